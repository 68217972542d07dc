/*
 * Renders a breadcrumb trail of organizations, passing each tapped row's position and item to
 * click. The first row gets extra left padding, and only the last row, the current level, is
 * disabled and shown without the next arrow.
 */
package cn.talverio.zti.biz.ui.book.adapter

import app.model.Organization
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemBookNavigationBinding

class BookNavigationAdapter(val arrayData: List<Organization>, val click: (pos: Int, item: Organization) -> Unit): RecyclerViewAdapter<ItemBookNavigationBinding, Organization>(arrayData) {

    override fun bindItem(viewBinding: ItemBookNavigationBinding, position: Int, item: Organization) {
        viewBinding.titleView.text = item.name
        // m is 5dp in pixels: at density 3.0 it is 15, so the first row gets 60px left padding and
        // every row gets 45px top and bottom and 15px right.
        val m = (viewBinding.titleView.context.resources.displayMetrics.density * 5).toInt()
        if(position == 0) {
            viewBinding.titleView.setPadding(m * 4, m * 3, m, m * 3)
        }else {
            viewBinding.titleView.setPadding(0, m * 3, m, m * 3)
        }
        // The last breadcrumb is the current level and is not clickable
        if(position == arrayData.lastIndex) {
            viewBinding.titleView.isEnabled = false
            viewBinding.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }else {
            viewBinding.titleView.isEnabled = true
            viewBinding.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_next, 0)
        }
        viewBinding.titleView.onClick {
            click(position, item)
        }
    }

}
