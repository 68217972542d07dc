/*
 * Each call builds a new TimeRange constructed with the argument 3.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import app.dispatch.TimeRange

internal object RecordOfCarViewModelTimeRange : () -> TimeRange {
    override fun invoke()= TimeRange(3)
}
