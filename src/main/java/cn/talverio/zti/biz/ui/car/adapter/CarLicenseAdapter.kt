/*
 * Binds each DispatchItem into a row showing driverStaffName and carNumber. The first row gets
 * 13dp of top padding and every later row gets 10dp, while the left, right and bottom padding stay
 * as they are.
 */
package cn.talverio.zti.biz.ui.car.adapter

import app.dispatch.DispatchItem
import com.melmerix.android.ui.RecyclerViewAdapter
import com.talverio.zti.biz.databinding.ItemCarLicenseBinding

@Deprecated(message = "")
class CarLicenseAdapter(val arrayData: MutableList<DispatchItem>) :
    RecyclerViewAdapter<ItemCarLicenseBinding, DispatchItem>(arrayData) {
    override fun bindItem(viewBinding: ItemCarLicenseBinding, position: Int, item: DispatchItem) {
        if (position == 0) {
            // Multiplying by density turns dp into pixels; at density 3.0, 13dp becomes 39px.
            viewBinding.root.setPadding(viewBinding.root.paddingLeft, (13 * viewBinding.root.context.resources.displayMetrics.density).toInt(), viewBinding.root.paddingRight, viewBinding.root.paddingBottom)
        } else {
            viewBinding.root.setPadding(viewBinding.root.paddingLeft, (10 * viewBinding.root.context.resources.displayMetrics.density).toInt(), viewBinding.root.paddingRight, viewBinding.root.paddingBottom)
        }
        viewBinding.nameView.text = item.driverStaffName
        viewBinding.introView.text = item.carNumber
    }

}
