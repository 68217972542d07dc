package cn.talverio.zti.biz.ui.attendance.adapter

import android.view.View
import app.model.AttendanceRecord
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemAttendanceClockInBinding

/**
 * The day's clock-in cards, each width pixels wide: the due time, the time clocked (or 未打卡) and
 * the update button of a record that can be clocked again.
 */
class AttendanceClockInAdapter(
    private val width: Int,
    arrayData: List<AttendanceRecord>,
    val updateClick: (Int, AttendanceRecord) -> Unit
) : RecyclerViewAdapter<ItemAttendanceClockInBinding, AttendanceRecord>(arrayData) {

    override fun bindItem(viewBinding: ItemAttendanceClockInBinding, position: Int, item: AttendanceRecord) {
        viewBinding.root.layoutParams = viewBinding.root.layoutParams.apply { width = this@AttendanceClockInAdapter.width }
        viewBinding.titleView.text = item.getDisplaySignTime()
        val signTime = item.getRealSignTimeText()
        viewBinding.statusView.text = if (signTime.isEmpty()) "未打卡" else "$signTime ${item.SignStatusIntro.orEmpty()}"
        viewBinding.updateView.visibility = if (item.isUpdated) View.VISIBLE else View.GONE
        viewBinding.updateView.onClick { updateClick(position, item) }
    }
}
