/*
 * Binds DispatchCar orders into rows showing the use time, origin, destination and status. When
 * detailVos is non-empty, the row also lists each carNumber with its driverStaffName. A completed
 * order shows the comment view only while no detail has hadEvaluate equal to 1. Tapping a row
 * calls click with the row's position and order.
 */
package cn.talverio.zti.biz.ui.car.adapter

import android.view.View
import app.dispatch.DispatchCar
import cn.talverio.zti.biz.ext.applyStatusStyle
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemCarUseOrderBinding

class UsingCarOrderAdapter(val arrayData: MutableList<DispatchCar>,
                               val click: (position: Int, bean: DispatchCar) -> Unit) :
    RecyclerViewAdapter<ItemCarUseOrderBinding, DispatchCar>(arrayData) {

    override fun bindItem(viewBinding: ItemCarUseOrderBinding, position: Int, item: DispatchCar) {
        viewBinding.startTimeView.text = DateUtils.formatDate(item.useCarTime) + " " + DateUtils.formatTime(item.useCarTime);
        viewBinding.startView.text = "始发:" + item.origination
        viewBinding.endView.text = "返程:" + item.destination

        if (!item.detailVos.isNullOrEmpty()) {
            viewBinding.carNumberKeyView.visibility = View.VISIBLE
            viewBinding.carNumberView.visibility = View.VISIBLE
            // Each entry is the car number, two spaces, the name and four spaces, so the text ends
            // in trailing spaces; two cars give "A1  X    B2  Y    ".
            val builder = StringBuilder()
            item.detailVos!!.forEach {
                builder.append(it.carNumber)
                builder.append("  ")
                builder.append(it.driverStaffName)
                builder.append("    ")
            }
            viewBinding.carNumberView.text = builder.toString()
        } else {
            // The label and the value are hidden together so a recycled row does not keep stale
            // car text.
            viewBinding.carNumberKeyView.visibility = View.GONE
            viewBinding.carNumberView.visibility = View.GONE
        }
        val textView = viewBinding.statusView
        textView.applyStatusStyle(item.status)
        if (item.isCompleted) {
            // A single evaluated detail is enough to hide the comment view for the whole order.
            val needEvaluates = item.detailVos?.firstOrNull { it.hadEvaluate == 1 }
            if (needEvaluates != null) {
                viewBinding.commentView.visibility = View.GONE
            } else {
                viewBinding.commentView.visibility = View.VISIBLE
            }
        } else {
            viewBinding.commentView.visibility = View.GONE
        }
        viewBinding.root.onClick {
            click.invoke(position,item)
        }
    }

}
