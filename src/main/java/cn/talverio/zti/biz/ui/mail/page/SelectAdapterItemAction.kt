/*
 * Callback for label taps that forwards the chosen MailLabel's type to
 * MainEditActivity.selectLabelType for the bound activity.
 */
package cn.talverio.zti.biz.ui.mail.page

import cn.talverio.zti.biz.ui.mail.adapter.MailLabel

class SelectAdapterItemAction(private val activity: MainEditActivity) : (Int, MailLabel) -> Unit {
    override fun invoke(p1: Int, p2: MailLabel) {
        selectAdapterItem(p1, p2)
    }

    private fun selectAdapterItem(position: Int, item: MailLabel) {
        MainEditActivity.selectLabelType(activity, item.type)
    }

}
