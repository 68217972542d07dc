/*
 * Each call returns a new, empty ArrayList for holding Long values.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

internal object RecordOfCarViewModelIds : () -> ArrayList<Long> {
    override fun invoke()= ArrayList<Long>()
}
