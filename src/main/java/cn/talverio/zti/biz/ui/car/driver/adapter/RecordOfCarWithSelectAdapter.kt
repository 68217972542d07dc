/*
 * Shows each driving record with its time span, places and estimated mileage, plus a selection
 * mark that is visible only in select mode. Taps and long presses both depend on selectMode. A tap
 * in select mode flips the record's own isSelected flag, redraws that row and then calls select. A
 * long press outside select mode calls delete, and the caller decides what to do.
 */
package cn.talverio.zti.biz.ui.car.driver.adapter

import android.view.View
import app.dispatch.DrivingRecord
import cn.talverio.zti.biz.ext.formatDistance
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemCarRecordWithSelectBinding

/**
 * Driving records. In select mode a tap toggles the record's selection and reports it; otherwise
 * a long press asks to delete it.
 */
class RecordOfCarWithSelectAdapter(
    val arrayData: MutableList<DrivingRecord>,
    val select: (Int, DrivingRecord) -> Unit,
    val delete: (Int, DrivingRecord) -> Unit,
) : RecyclerViewAdapter<ItemCarRecordWithSelectBinding, DrivingRecord>(arrayData) {

    private var selectMode = false

    /**
     * This only sets the flag. Rows already bound keep their mark and their behaviour until they
     * are bound again.
     */
    fun setSelectMode(select: Boolean) {
        selectMode = select
    }

    override fun bindItem(viewBinding: ItemCarRecordWithSelectBinding, position: Int, item: DrivingRecord) {
        // The start shows date and time, the end only its time.
        viewBinding.timeView.text = "${DateUtils.formatDateTime(item.startTime)} 至 ${DateUtils.formatTime(item.endTime)}"
        viewBinding.startView.text = item.startPlace ?: "-"
        viewBinding.endView.text = item.endPlace ?: "-"
        viewBinding.mileageView.text = item.estimateMileage.formatDistance()
        viewBinding.selectImage.visibility = if (selectMode) View.VISIBLE else View.GONE
        viewBinding.selectImage.setImageResource(
            if (item.isSelected) R.drawable.image_select_job_car_on else R.drawable.image_select_job_car_off
        )
        viewBinding.root.onClick {
            if (selectMode) {
                // The flag is stored on the record itself, so the choice survives rebinding and
                // the select callback sees the new value.
                item.isSelected = !item.isSelected
                notifyItemChanged(position)
                select(position, item)
            }
        }
        viewBinding.root.setOnLongClickListener {
            if (!selectMode) delete(position, item)
            // The press is consumed only outside select mode. In select mode this returns false
            // and nothing here handles it.
            !selectMode
        }
    }
}
