/*
 * Shows an editable list of driver cars followed by one extra row holding an add button, all
 * backed by the caller's own mutable list. Row types come from position: indexes below the list
 * size use the car row binding (type 0) and the single index after them uses the button binding
 * (type 1). Binding is done in the onBindViewHolder override rather than in onBindView. Taps on
 * the car or driver field report the row and which field was hit, the button calls addClick, and
 * the delete icon removes the entry from the shared list in place.
 */
package cn.talverio.zti.biz.ui.car.approval.adapter

import android.view.View
import androidx.viewbinding.ViewBinding
import com.smart.android.dialog.R
import com.melmerix.android.ui.RecyclerViewMultiAdapter
import com.melmerix.android.ui.RecyclerViewMultiHolder
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemApprovalSelectCarBinding
import com.talverio.zti.biz.databinding.ItemApprovalSelectCarBtnBinding
import app.dispatch2.DriverCar

class AddToCarAdapter(
    val arrayData: MutableList<DriverCar>,
    val select: (position: Int, selectCar: Boolean) -> Unit,
    val addClick: () -> Unit
) : RecyclerViewMultiAdapter<DriverCar>(arrayData) {


    /**
     * Keys here must match the values returned by getItemViewType: 0 for car rows, 1 for the
     * trailing button row.
     */
    override fun viewBindingMap(): MutableMap<Int, Class<out ViewBinding>> {
        return mutableMapOf<Int, Class<out ViewBinding>>().apply {
            this[0] = ItemApprovalSelectCarBinding::class.java
            this[1] = ItemApprovalSelectCarBtnBinding::class.java
        }
    }

    override fun onBindView(viewBinding: ViewBinding, position: Int, item: DriverCar) {

    }

    override fun onBindViewHolder(holder: RecyclerViewMultiHolder, position: Int) {
        val viewBinding = holder.viewBinding
        if (viewBinding is ItemApprovalSelectCarBinding) {
            val item = arrayData[position]
            // Only the last car row gets the rounded-bottom background and hides its divider, so
            // removals must rebind the new last row.
            if (position == arrayData.size - 1) {
                viewBinding.root.setBackgroundResource(
                    R.drawable.cd_drawable_bg_white_bottom_r_10
                )
                viewBinding.line2.visibility = View.GONE
            } else {
                viewBinding.root.setBackgroundResource(
                    R.drawable.cd_drawable_bg_white
                )
                viewBinding.line2.visibility = View.VISIBLE
            }

            viewBinding.selectCarView.text = item.carNumber
            viewBinding.selectDiverView.text = item.staffName
            // The true flag marks a tap on the car number and false a tap on the driver name, with
            // the position captured when the row was bound.
            viewBinding.selectCarView.onClick {
                select(position, true)
            }
            viewBinding.selectDiverView.onClick {
                select(position, false)
            }
            viewBinding.delImage.onClick {
                // The old last index is read before removal so that deleting the last row can also
                // refresh the row above, which becomes the new last row.
                val lastPosition = arrayData.size - 1
                arrayData.removeAt(position)
                notifyItemRemoved(position)
                // For example, with 3 cars, deleting index 2 gives notifiPos 1 and rebinds row 1
                // with the bottom style, while deleting index 0 gives notifiPos 0 and rebinds rows
                // 0 and 1 so their captured positions shift down.
                val notifiPos = if (position == lastPosition) {
                    if (position - 1 >= 0) position - 1 else 0
                } else position
                notifyItemRangeChanged(notifiPos, arrayData.size)
            }
        } else if (viewBinding is ItemApprovalSelectCarBtnBinding) {
            viewBinding.addbtn.onClick {
                addClick()
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra item is the add button row.
        return arrayData.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < arrayData.size) 0 else 1
    }
}
