/*
 * Callback for file-item taps that hands the position and FileInfo to
 * MainEditActivity.selectFileItem for the bound activity.
 */
package cn.talverio.zti.biz.ui.mail.page

import app.model.FileInfo

class SelectItemAction(private val activity: MainEditActivity) : (Int, FileInfo) -> Unit {
    override fun invoke(p1: Int, p2: FileInfo) {
        selectItem(p1, p2)
    }

    private fun selectItem(position: Int, item: FileInfo) {
        MainEditActivity.selectFileItem(activity, position, item)
    }

}
