/*
 * Binds attendance records as a vertical timeline. Each record's sign status picks the dot
 * drawable, the title text and whether the sign place is shown, and the update button passes the
 * position and record to the caller's `updateClick`. The connector lines are trimmed at both ends
 * of the list using `arrayData.lastIndex`, so `arrayData` must be the same list the adapter
 * displays.
 */
package cn.talverio.zti.biz.ui.attendance.adapter

import android.view.View
import app.catalog.ClockStatus
import app.model.AttendanceRecord
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemClockInfoBinding

class ClockInfoAdapter(
    val arrayData: List<AttendanceRecord>,
    val updateClick: (position: Int, AttendanceRecord) -> Unit
) : RecyclerViewAdapter<ItemClockInfoBinding, AttendanceRecord>(arrayData) {

    override fun bindItem(viewBinding: ItemClockInfoBinding, position: Int, item: AttendanceRecord) {
        when {
            // Absent and early records share the yellow dot. The label is picked by comparing
            // against `AbsentStatus` only, so every other status in this branch gets the second
            // label.
            item.signStatus == ClockStatus.AbsentStatus.code || item.signStatus == ClockStatus.EarlyStatus.code -> {
                viewBinding.ovalImage.setImageResource(R.drawable.drawable_yellow_oval)
                viewBinding.titleView.text =
                    (if (ClockStatus.AbsentStatus.code == item.signStatus) "迟到" else "早退") + "打卡 " + item.getRealSignTimeText()
                viewBinding.addressView.visibility = View.VISIBLE
                viewBinding.addressView.text = item.signPlace
            }
            item.signStatus == ClockStatus.OutsideStatus.code -> {
                viewBinding.ovalImage.setImageResource(R.drawable.drawable_f2815f_oval)
                // `orEmpty` means a null intro leaves just the leading space before the label.
                viewBinding.titleView.text = item.attendanceRecordTypeIntro.orEmpty() + " 缺卡"
                viewBinding.addressView.visibility = View.GONE
            }
            // This is checked after the status codes, so a status match wins even with no sign
            // time. A null time and 0 are both treated as not clocked in.
            item.realSignTime == null || item.realSignTime == 0L -> {
                viewBinding.ovalImage.setImageResource(R.drawable.drawable_dd_oval)
                viewBinding.titleView.text = item.attendanceRecordTypeIntro.orEmpty() + " 未打卡"
                viewBinding.addressView.visibility = View.GONE
            }
            else -> {
                viewBinding.ovalImage.setImageResource(R.drawable.drawable_app_oval)
                viewBinding.titleView.text = item.attendanceRecordTypeIntro.orEmpty() + " " + item.getRealSignTimeText()
                viewBinding.addressView.visibility = View.VISIBLE
                viewBinding.addressView.text = item.signPlace
            }
        }
        // The listener is replaced on each bind so it captures the position and record of this
        // bind.
        viewBinding.updateView.onClick {
            updateClick(position, item)
        }
        // In a one-item list this first branch wins, so `line2` stays visible.
        if (position == 0) {
            viewBinding.line1.visibility = View.INVISIBLE
            viewBinding.line2.visibility = View.VISIBLE
        } else if (position == arrayData.lastIndex) {
            viewBinding.line1.visibility = View.VISIBLE
            viewBinding.line2.visibility = View.INVISIBLE
        } else {
            viewBinding.line1.visibility = View.VISIBLE
            viewBinding.line2.visibility = View.VISIBLE
        }
    }

}
