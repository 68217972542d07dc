/*
 * Binds key-value pairs as rows showing the name and value, and hides the divider on every third
 * cell (positions 2, 5, 8 …).
 */
package cn.talverio.zti.biz.ui.attendance.adapter

import android.view.View
import app.model.KeyValue
import com.melmerix.android.ui.RecyclerViewAdapter
import com.talverio.zti.biz.databinding.ItemAttendanceSummaryBinding

class AttendanceSummaryAdapter(datas: List<KeyValue>) :
    RecyclerViewAdapter<ItemAttendanceSummaryBinding, KeyValue>(datas) {

    override fun bindItem(viewBinding: ItemAttendanceSummaryBinding, position: Int, item: KeyValue) {
        // Hide the divider after every third item
        if ((position + 1) % 3 == 0) {
            viewBinding.line.visibility = View.INVISIBLE
        } else {
            // Set explicitly so a view that was hidden at a third position does not stay hidden
            // when it is bound to another position.
            viewBinding.line.visibility = View.VISIBLE
        }
        viewBinding.titleView.text = item.name
        viewBinding.numView.text = item.value
    }

}
