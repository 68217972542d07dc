/*
 * Binds each dispatch car order row with its use time, origin, destination, assigned cars with
 * drivers, and a styled status label. The approval button is shown only for orders that are not of
 * the special type and report isDone. Button taps and whole-row taps are passed back through the
 * two callbacks together with the bound position and order.
 */
package cn.talverio.zti.biz.ui.car.approval.adapter

import android.view.View
import cn.talverio.zti.biz.ext.applyStatusStyle
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemApprovalCarOrderBinding
import app.dispatch2.DispatchCarOrder

class ApprovalCarOrderAdapter(
    val arrayData: MutableList<DispatchCarOrder>,
    val approvalClick: (position: Int, item: DispatchCarOrder) -> Unit,
    val click: (position: Int, item: DispatchCarOrder) -> Unit,
) : RecyclerViewAdapter<ItemApprovalCarOrderBinding, DispatchCarOrder>(arrayData) {
    override fun bindItem(viewBinding: ItemApprovalCarOrderBinding, position: Int, item: DispatchCarOrder) {
        // The same useCarTime is formatted twice, once as a date and once as a time, joined by a
        // space.
        viewBinding.startTimeView.text = "${DateUtils.formatDate(item.useCarTime)} ${DateUtils.formatTime(item.useCarTime)}"
        // A null origin or destination is shown as "-" after the label.
        viewBinding.startView.text = "始发地:${item.origination ?: "-"}"
        viewBinding.endView.text = "目的地:${item.destination ?: "-"}"
        if (!item.detailVos.isNullOrEmpty()) {
            viewBinding.carNumberKeyView.visibility = View.VISIBLE
            viewBinding.carNumberView.visibility = View.VISIBLE
            // Each detail entry appends its car number, two spaces, the driver name and four
            // spaces, so the text ends with trailing spaces.
            val sb = StringBuilder()
            item.detailVos!!.forEach {
                sb.append("${it.carNumber}")
                sb.append("  ")
                sb.append(it.driverStaffName)
                sb.append("    ")
            }
            viewBinding.carNumberView.text = sb.toString()
        } else {
            // Both the label and the value are hidden when the detail list is null or empty,
            // leaving no empty label behind.
            viewBinding.carNumberKeyView.visibility = View.GONE
            viewBinding.carNumberView.visibility = View.GONE
        }

        viewBinding.statusView.applyStatusStyle(item.status)
        // The special-type check wins: such orders never show the button, whatever their done
        // state.
        if (item.isSpecialType()) {
            viewBinding.approvalBtn.visibility = View.GONE
        } else {
            if (item.isDone()) {
                viewBinding.approvalBtn.visibility = View.VISIBLE
            } else {
                viewBinding.approvalBtn.visibility = View.GONE
            }
        }

        viewBinding.approvalBtn.onClick {
            approvalClick(position, item)
        }
        viewBinding.root.onClick {
            click(position, item)
        }
    }
}
