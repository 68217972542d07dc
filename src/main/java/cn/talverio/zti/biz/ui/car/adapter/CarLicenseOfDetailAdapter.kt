/*
 * Binds DispatchItem rows showing driverStaffName and carNumber, with a top padding in dp that the
 * caller sets and that defaults to 26. Items with isNextClick show the image_next drawable at the
 * end of the intro text. Tapping a row passes its position and item to the details callback, if
 * one was given.
 */
package cn.talverio.zti.biz.ui.car.adapter

import app.dispatch.DispatchItem
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemCarLicenseOfDetailBinding

class CarLicenseOfDetailAdapter(
    val arrayData: MutableList<DispatchItem>,
    val paddingTop: Int = 26,
    val details: ((position: Int, bean: DispatchItem) -> Unit)? = null
) :
    RecyclerViewAdapter<ItemCarLicenseOfDetailBinding, DispatchItem>(arrayData) {
    override fun bindItem(viewBinding: ItemCarLicenseOfDetailBinding, position: Int, item: DispatchItem) {
        // Left, right and bottom padding are forced to zero; at density 2.0 the default of 26
        // gives 52px of top padding.
        viewBinding.root.setPadding(0, (paddingTop * viewBinding.root.context.resources.displayMetrics.density).toInt(), 0, 0)
        if (position == 0) {
            viewBinding.root.top = (20 * viewBinding.root.context.resources.displayMetrics.density).toInt()
        } else {
            viewBinding.root.top = (26 * viewBinding.root.context.resources.displayMetrics.density).toInt()
        }
        if (item.isNextClick) {
            // The else branch clears the drawable because a recycled view would otherwise keep the
            // previous row's drawable.
            viewBinding.introView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_next, 0)
        } else {
            viewBinding.introView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        viewBinding.root.onClick {
            details?.invoke(position, item)
        }
        viewBinding.nameView.text = item.driverStaffName
        viewBinding.introView.text = item.carNumber
    }

}
