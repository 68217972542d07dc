/*
 * Shows a list of integer type codes as single-choice chips, labelling each with the matching
 * CarOtherItemType name, or an empty label for an unmatched code. The chosen code is kept in
 * selectType, not in the data: each bind compares against it to pick colours and the check image,
 * and a tap stores the new code and redraws every row so the old highlight clears.
 */
package cn.talverio.zti.biz.ui.car.driver.adapter

import android.view.View
import androidx.core.content.ContextCompat
import app.dispatch.CarOtherItemType
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemSelectApplyTypeBinding

class SelectApplyTypeAdapter(
    val arrayData: MutableList<Int>
) : RecyclerViewAdapter<ItemSelectApplyTypeBinding, Int>(arrayData) {

    /**
     * Starts at 0, so before any tap a row is highlighted only if its code is 0; duplicate codes
     * highlight together.
     */
    var selectType = 0

    override fun bindItem(viewBinding: ItemSelectApplyTypeBinding, position: Int, item: Int) {
        viewBinding.apply {
            nameView.text = if (item == CarOtherItemType.Repair.type) {
                CarOtherItemType.Repair.name
            } else if (item == CarOtherItemType.Maintenance.type) {
                CarOtherItemType.Maintenance.name
            } else if (item == CarOtherItemType.Refueling.type) {
                CarOtherItemType.Refueling.name
            } else if (item == CarOtherItemType.Insurance.type) {
                CarOtherItemType.Insurance.name
            } else if (item == CarOtherItemType.OtherItem.type) {
                CarOtherItemType.OtherItem.name
            } else {
                ""
            }
            if (item == selectType) {
                nameView.setTextColor(ContextCompat.getColor(nameView.context, R.color.appColorPrimary))
                nameView.setBackgroundResource(R.drawable.drawable_stroke_app_r5)
                selectImage.visibility = View.VISIBLE
            } else {
                nameView.setTextColor(ContextCompat.getColor(nameView.context, R.color.core_color_33))
                nameView.setBackgroundResource(R.drawable.drawable_solid_f2f2f5_r5)
                selectImage.visibility = View.GONE
            }

            root.onClick {
                // Re-tapping the chosen row does nothing, so a selection can't be cleared this
                // way.
                if (item == selectType) return@onClick
                selectType = item
                notifyDataSetChanged()
            }
        }
    }

}
