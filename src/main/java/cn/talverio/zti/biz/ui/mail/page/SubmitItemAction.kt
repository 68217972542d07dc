/*
 * Callback that submits a tapped file for watermarking through the activity's view model.
 */
package cn.talverio.zti.biz.ui.mail.page

import app.model.FileInfo

class SubmitItemAction(private val activity: MainEditActivity) : (Int, FileInfo) -> Unit {
    override fun invoke(p1: Int, p2: FileInfo) {
        submitItem(p1, p2)
    }

    private fun submitItem(position: Int, item: FileInfo) {
        // A null file name is sent as an empty string.
        MainEditActivity.getViewModel(activity).waterMarkFile(item.url, item.name ?: "", item.suffix, 101)
    }

}
