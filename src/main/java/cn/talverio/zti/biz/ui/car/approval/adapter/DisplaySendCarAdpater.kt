/*
 * Binds a read-only list of dispatched cars, showing each car's number, the driver with the car
 * type in brackets, and whether the car has been reported. Reported rows show the status in the
 * app's primary color along with the formatted operate time. Unreported rows show a grey status
 * and a blank time.
 */
package cn.talverio.zti.biz.ui.car.approval.adapter

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.RecyclerViewAdapter
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemDisplaySendCarBinding
import app.dispatch.DispatchItem

class DisplaySendCarAdpater(
    val arrayData: MutableList<DispatchItem>
) : RecyclerViewAdapter<ItemDisplaySendCarBinding, DispatchItem>(arrayData) {


    override fun bindItem(
        viewBinding: ItemDisplaySendCarBinding,
        position: Int,
        item: DispatchItem
    ) {
        // INVISIBLE hides the divider under the last row but keeps its space, so row heights stay
        // equal.
        if (position == arrayData.size - 1) {
            viewBinding.line.visibility = View.INVISIBLE
        } else {
            viewBinding.line.visibility = View.VISIBLE
        }
        viewBinding.carNumView.text = item.carNumber
        viewBinding.staffNameView.text = "${item.driverStaffName}(${item.carTypeIntro})"
        if (item.isReported) {
            viewBinding.statusView.text = "已上报"
            viewBinding.statusView.setTextColor(
                ContextCompat.getColor(
                    viewBinding.statusView.context,
                    R.color.appColorPrimary
                )
            )
            // A reported item with a null operateTime shows an empty time rather than failing.
            viewBinding.timeView.text = item.operateTime?.let {
                DateUtils.formatDateTime(it)
            } ?: ""
        } else {
            viewBinding.statusView.text = "未上报"
            viewBinding.statusView.setTextColor(Color.parseColor("#B3BED6"))
            // The time is cleared explicitly because a recycled view may still hold the time from
            // a reported row.
            viewBinding.timeView.text = ""
        }
    }
}
