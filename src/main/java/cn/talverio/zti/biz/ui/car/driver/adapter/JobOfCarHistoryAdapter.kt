package cn.talverio.zti.biz.ui.car.driver.adapter

import android.view.View
import app.dispatch.DriverReport
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.RecyclerViewAdapter
import com.talverio.zti.biz.databinding.ItemJobOfCarHistoryBinding

/**
 * The driver's reports: when, who used the car (a tap calls them), from and to, and the status.
 * A report still waiting for confirmation (101) can be edited; a tap on the row opens it.
 */
class JobOfCarHistoryAdapter(
    val arrayData: MutableList<DriverReport>,
    val call: (String?) -> Unit,
    val edit: (Int, DriverReport) -> Unit,
    val details: (Int, DriverReport) -> Unit,
) : RecyclerViewAdapter<ItemJobOfCarHistoryBinding, DriverReport>(arrayData) {

    override fun bindItem(viewBinding: ItemJobOfCarHistoryBinding, position: Int, item: DriverReport) {
        val job = item.dispatchCarDetailVo
        viewBinding.timeView.text = (job?.useCarTime ?: item.startTime)?.let { DateUtils.formatDateTime(it) } ?: "-"
        viewBinding.userKeyView.text = "用车人:${job?.staffName ?: item.staffName ?: "-"} ${job?.staffPhone ?: ""}"
        viewBinding.startView.text = "始发:${job?.origination ?: item.startPlace ?: "-"}"
        viewBinding.endView.text = "返程:${job?.destination ?: item.endPlace ?: "-"}"
        viewBinding.statusView.text = if (item.status == 109) "已完成" else "待确认"
        viewBinding.oneBtn.visibility = if (item.status == 101) View.VISIBLE else View.GONE
        viewBinding.userKeyView.onClick { call(job?.staffPhone) }
        viewBinding.oneBtn.onClick { edit(position, item) }
        viewBinding.root.onClick { details(position, item) }
    }
}
