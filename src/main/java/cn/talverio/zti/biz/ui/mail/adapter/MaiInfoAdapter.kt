/*
 * Binds MailInfoBean rows of a RecyclerView, showing names, subject, time, attachment icon, read
 * counts in the sent folder and an unread dot in the inbox. The FolderType held in type drives
 * these folder-dependent choices and is changed through updateMailType. Clicks and long clicks
 * report to the click callback with false or true, plus position and item. Rebinding with
 * UPDATE_READ_PAYLOAD refreshes only the unread dot.
 */
package cn.talverio.zti.biz.ui.mail.adapter

import android.view.View
import android.widget.TextView
import app.model.FolderType
import app.model.MailInfoBean
import cn.talverio.zti.biz.ext.formatRelativeDate
import cn.talverio.zti.biz.ext.getSubjectOrDefault
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemMailInfoBinding

class MaiInfoAdapter(
    val arrayData: List<MailInfoBean>, val click: (Boolean, Int, MailInfoBean) -> Unit
) :
    RecyclerViewAdapter<ItemMailInfoBinding, MailInfoBean>(arrayData) {
    companion object {
        const val UPDATE_READ_PAYLOAD = "update_read"

        /**
         * Returning true consumes the long press, so no normal click follows it.
         */
        private fun onItemLongClick(
            adapter: MaiInfoAdapter,
            position: Int,
            item: MailInfoBean,
            v: View
        ): Boolean {
            adapter.click(true, position, item)
            return true
        }
    }

    /** 当前邮件类型   */
    var type: FolderType = FolderType.InboxFolder()

    override fun bindItem(
        viewBinding: ItemMailInfoBinding,
        i: Int,
        item: MailInfoBean
    ) {
        // Compared with the row index so only the last row hides its divider; INVISIBLE keeps the
        // row height unchanged.
        val size: Int = arrayData.lastIndex

        viewBinding.line.visibility = if (i == size) View.INVISIBLE else View.VISIBLE

        // Compares the type value of a fresh SentFolder instance, so any FolderType whose type
        // matches is treated as sent.
        if (type.type == FolderType.SentFolder().type) {
            viewBinding.readView.visibility = View.VISIBLE
            viewBinding.allView.visibility = View.VISIBLE
            viewBinding.readView.text = "${item.readNum}"
            // For readNum 3 and unreadNum 2 this shows "3" and "/5".
            viewBinding.allView.text = "/${item.readNum + item.unreadNum}"
        } else {
            viewBinding.readView.visibility = View.GONE
            viewBinding.allView.visibility = View.GONE
        }

        // name only feeds the avatar text and can differ from the label, e.g. recipientNames is
        // shown while the avatar uses the first recipient's staffName.
        val name: String?
        if (!item.senderName.isNullOrEmpty()) {
            name = item.senderName
            viewBinding.nameView.text = item.senderName
        } else if (!item.recipientNames.isNullOrEmpty()) {
            name = item.recipients?.get(0)?.staffName
            viewBinding.nameView.text = item.recipientNames
        } else {
            name = ""
            val mailType = this.type

            // Inbox always gets the missing-sender text, sent and draft the missing-recipient
            // text; other folders choose by whether emailType is 102.
            viewBinding.nameView.text =
                if (mailType is FolderType.InboxFolder) {
                    "(未填写发件人)"
                } else if (mailType is FolderType.SentFolder || mailType is FolderType.DraftFolder) {
                    "(未填写收件人)"
                } else {
                    if (item.emailType == 102) "(未填写发件人)" else "(未填写收件人)"
                }
        }
        viewBinding.logoImage.setTextAndImage(name, "")

        // Resource id 0 clears the icon, so a recycled view does not keep the previous row's
        // attachment tag.
        viewBinding.fileTagImage.setImageResource(
            if (item.attachs.isNullOrEmpty()) 0 else com.talverio.zti.biz.R.drawable.image_mail_details_file_tag
        )

        viewBinding.introView.text = item.title.getSubjectOrDefault()

        // pushTime wins and updateTime is the fallback; if both are null the time text is set to
        // null.
        val s = item.pushTime ?: item.updateTime

        viewBinding.timeView.text = s?.formatRelativeDate()

        updateNameDrawable(item.isRead, viewBinding.nameView)

        // Listeners are reset on every bind with this row's i and item, so a recycled view reports
        // its current row.
        viewBinding.root.onClick { click(false, i, item) }
        viewBinding.root.setOnLongClickListener { v -> onItemLongClick(this, i, item, v) }
    }

    override fun onBindViewHolder(
        holder: RecyclerViewAdapter.RecyclerViewHolder<ItemMailInfoBinding>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A partial rebind from notifyItemChanged with this payload only redraws the unread dot
        // and skips bindItem; any other payloads fall through to a full bind.
        if (payloads.contains(UPDATE_READ_PAYLOAD)) {
            val data = arrayData[position]
            updateNameDrawable(data.isRead, holder.viewBinding.nameView)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * 刷新读取状态
     */
    private fun updateNameDrawable(isRead: Boolean, view: TextView) {
        // The dot appears only for unread mail while the inbox is shown; every other case clears
        // the left drawable so recycled views lose it.
        if (!isRead && type is FolderType.InboxFolder) {
            view.setCompoundDrawablesWithIntrinsicBounds(
                com.talverio.zti.biz.R.drawable.drawable_app_oval, 0, 0, 0
            )
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * 切换邮件类型
     */
    fun updateMailType(mType: FolderType) {
        // Only stores the type; rows already on screen keep their old look until they are rebound.
        type = mType
    }

}
