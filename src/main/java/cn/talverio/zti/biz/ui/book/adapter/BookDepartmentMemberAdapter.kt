/*
 * Binds each organisation node of one level to a row with its display name and passes the tapped
 * row's position and node to the caller's click callback.
 */
package cn.talverio.zti.biz.ui.book.adapter

import android.view.View
import app.model.OrganizeNode
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemBookDepartmentBinding

/**
 * The departments of an organisation level; a tap opens the department.
 */
class BookDepartmentMemberAdapter(
    val arrayData: List<OrganizeNode>,
    val click: (position: Int, item: OrganizeNode) -> Unit
) : RecyclerViewAdapter<ItemBookDepartmentBinding, OrganizeNode>(arrayData) {

    override fun bindItem(viewBinding: ItemBookDepartmentBinding, position: Int, item: OrganizeNode) {
        viewBinding.nameView.text = item.displayName
        // The separator is made invisible rather than gone, so every row keeps the same height.
        // With three departments, only position 2 hides it.
        viewBinding.line.visibility = if (position == arrayData.lastIndex) View.INVISIBLE else View.VISIBLE
        viewBinding.root.onClick { click(position, item) }
    }
}
