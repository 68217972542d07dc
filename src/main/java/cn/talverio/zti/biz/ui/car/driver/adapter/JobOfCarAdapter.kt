/*
 * Binds each dispatch car detail to a task row showing a departure title from useCarTime, staff
 * name and phone, origin and return points, and buttons chosen by status. The adapter only
 * renders, and every tap goes to the optional constructor callbacks, so the host screen decides
 * what each action does.
 */
package cn.talverio.zti.biz.ui.car.driver.adapter

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemCarJobBinding
import app.dispatch.DispatchCarDetail
import app.dispatch.TaskStatus

/**
 * 车辆任务列表适配器
 */
class JobOfCarAdapter(
    val arrayData: MutableList<DispatchCarDetail>,
    val call: ((phone: String?) -> Unit)? = null,
    val unusual: ((position: Int, data: DispatchCarDetail) -> Unit)? = null,
    val details: ((oneBtn: Boolean, position: Int, data: DispatchCarDetail) -> Unit)? = null,
) : RecyclerViewAdapter<ItemCarJobBinding, DispatchCarDetail>(arrayData) {

    /**
     * Rows are reused, so both branches set every visibility, and a row never keeps buttons from
     * an item it showed earlier.
     */
    override fun bindItem(
        viewBinding: ItemCarJobBinding,
        position: Int,
        t: DispatchCarDetail
    ) {
        t.apply {
            // A null useCarTime is formatted as 0L, so the title still renders.
            viewBinding.titleView.text = "${DateUtils.formatDate(useCarTime ?: 0L)} ${
                DateUtils.formatTime(
                    useCarTime ?: 0L
                )
            }出发"
            viewBinding.userView.text = "$staffName $staffPhone"

            viewBinding.startView.text = "始发:$origination"
            viewBinding.endView.text = "返程:$destination"

            // Only Pending shows a button: secondBtn, restyled as a filled confirm button. Every
            // other status hides all three controls.
            if (status == TaskStatus.Pending.type) {
                viewBinding.unusualView.isVisible = false
                viewBinding.oneBtn.isVisible = false
                viewBinding.secondBtn.isVisible = true
                viewBinding.secondBtn.setBackgroundResource(R.drawable.drawable_solid_f2815f_r25)
                viewBinding.secondBtn.setTextColor(
                    ContextCompat.getColor(
                        viewBinding.secondBtn.context,
                        R.color.white
                    )
                )
                viewBinding.secondBtn.text = "任务确认"
            } else {
                viewBinding.unusualView.isVisible = false
                viewBinding.oneBtn.isVisible = false
                viewBinding.secondBtn.isVisible = false
            }
            // details gets true for oneBtn and false for secondBtn, with the position captured at
            // bind time. A null callback makes the tap do nothing.
            viewBinding.oneBtn.onClick {
                details?.invoke(true, position, t)
            }
            viewBinding.secondBtn.onClick {
                details?.invoke(false, position, t)
            }
            viewBinding.phoneCallView.onClick {
                call?.invoke(staffPhone)
            }
            viewBinding.unusualView.onClick {
                unusual?.invoke(position, t)
            }
        }
    }
}
