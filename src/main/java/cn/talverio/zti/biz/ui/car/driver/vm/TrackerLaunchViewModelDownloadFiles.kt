/*
 * Each call returns a new mutable list that already holds one DownloadFileInfo built from three
 * nulls and zero.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import app.dispatch.DownloadFileInfo

internal object TrackerLaunchViewModelDownloadFiles : () -> MutableList<DownloadFileInfo> {
    override fun invoke()= mutableListOf<DownloadFileInfo>(DownloadFileInfo(null, null, null, 0))
}
