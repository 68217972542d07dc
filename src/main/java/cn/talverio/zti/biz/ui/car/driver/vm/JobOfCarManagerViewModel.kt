package cn.talverio.zti.biz.ui.car.driver.vm

import com.melmerix.android.ui.BaseViewModel

/**
 * The driver hub: which tab shows; -1 before the first.
 */
class JobOfCarManagerViewModel : BaseViewModel() {

    var currentPosition = -1
}
