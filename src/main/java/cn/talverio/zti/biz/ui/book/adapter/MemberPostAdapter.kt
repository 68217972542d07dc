/*
 * Binds each organization post into a row showing the post name and a company/organization label,
 * with "--" in place of missing values, and adds bottom spacing to every row except the last.
 */
package cn.talverio.zti.biz.ui.book.adapter

import app.model.OrganizationPost
import com.melmerix.android.ui.RecyclerViewAdapter
import com.talverio.zti.biz.databinding.ItemBookMemberPostBinding

class MemberPostAdapter(val arrayData: MutableList<OrganizationPost>) :
    RecyclerViewAdapter<ItemBookMemberPostBinding, OrganizationPost>(arrayData) {
    override fun bindItem(
        viewBinding: ItemBookMemberPostBinding,
        position: Int,
        item: OrganizationPost
    ) {
        item.run {
            viewBinding.nameView.text = if (postName.isNullOrEmpty()) "--" else postName
            viewBinding.departmentView.text =
                if (companyName.isNullOrEmpty()) "--" else "${companyName}${(if (organizeName.isNullOrEmpty()) "" else "/${organizeName}")}"
            viewBinding.departmentView.apply {
                // 10dp bottom spacing for every item except the last one
                setPadding(
                    0,
                    0,
                    0,
                    if (position != arrayData.size - 1) {
                        // Converts 10dp to pixels, truncating, so a density of 2.75 gives 27.
                        context.resources.displayMetrics.density.times(10).toInt()
                    } else {
                        0
                    }
                )
            }
        }
    }
}
