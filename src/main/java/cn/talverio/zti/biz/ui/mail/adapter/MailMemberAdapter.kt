/*
 * Shows staff rows for a mail with avatar, name, post and organisation. In check mode (onClick
 * true) the check box is visible, and a tap flips the StaffInfo's own isChecked, redraws the row
 * and then calls onSelect with the new state. The delete button shows only when onDelete is given.
 */
package cn.talverio.zti.biz.ui.mail.adapter

import android.view.View
import app.model.StaffInfo
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemMailMemberBinding

/**
 * People of a mail. With onClick a tap checks or unchecks the row before onSelect hears of it;
 * with onDelete each row has a delete button.
 */
class MailMemberAdapter(
    val arrayData: List<StaffInfo>,
    val onClick: Boolean,
    val onSelect: ((position: Int, item: StaffInfo) -> Unit)?,
    val onDelete: ((position: Int, item: StaffInfo) -> Unit)?
) : RecyclerViewAdapter<ItemMailMemberBinding, StaffInfo>(arrayData) {

    override fun bindItem(viewBinding: ItemMailMemberBinding, position: Int, item: StaffInfo) {
        viewBinding.logoImage.setTextAndImage(item.displayName, item.avatar)
        viewBinding.nameView.text = item.displayName
        viewBinding.postView.text = item.postName
        // The company name fills in when the organisation name is null.
        viewBinding.companyView.text = item.organizeName ?: item.companyName
        viewBinding.checkImage.visibility = if (onClick) View.VISIBLE else View.GONE
        viewBinding.checkImage.setImageResource(
            if (item.isChecked) R.drawable.image_select_member_on else R.drawable.image_select_job_car_off
        )
        viewBinding.delImage.visibility = if (onDelete == null) View.GONE else View.VISIBLE
        viewBinding.delImage.onClick { onDelete?.invoke(position, item) }
        viewBinding.root.onClick {
            if (onClick) {
                // The flag is written on the shared item, so any list holding the same StaffInfo
                // sees the change.
                item.isChecked = !item.isChecked
                notifyItemChanged(position)
            }
            onSelect?.invoke(position, item)
        }
    }
}
