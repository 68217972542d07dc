/*
 * Shows department rows on the member picker. Tapping the check box flips the node's isChecked,
 * redraws the row and then calls check with the node in its new state; tapping the name calls
 * open.
 */
package cn.talverio.zti.biz.ui.mail.adapter

import app.model.OrganizeNode
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemMailOrgBinding

/**
 * Departments on the member picker: the check box chooses the whole department, the name opens it.
 */
class MailOrgAdapter(
    val arrayData: List<OrganizeNode>,
    val check: (item: OrganizeNode) -> Unit,
    val open: (item: OrganizeNode) -> Unit
) : RecyclerViewAdapter<ItemMailOrgBinding, OrganizeNode>(arrayData) {

    override fun bindItem(viewBinding: ItemMailOrgBinding, position: Int, item: OrganizeNode) {
        viewBinding.nameView.text = item.displayName
        viewBinding.checkImage.setImageResource(
            if (item.isChecked) R.drawable.image_select_member_on else R.drawable.image_select_job_car_off
        )
        viewBinding.checkImage.onClick {
            item.isChecked = !item.isChecked
            // The image is not set here directly: notifyItemChanged rebinds the row, and the
            // rebind picks the image from isChecked.
            notifyItemChanged(position)
            check(item)
        }
        viewBinding.nameView.onClick { open(item) }
    }
}
