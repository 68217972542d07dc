/*
 * Shows one vehicle dispatch order. start() passes the order id as an intent extra. initData sets
 * the title and attaches the adapter to the RecyclerView. initContent subscribes to the view
 * model's order data and then asks it to load that id. Each order it emits fills the header text,
 * status and call button, replaces the item list and toggles the empty view.
 */
package cn.talverio.zti.biz.ui.car.approval.page

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.DispatchItem
import app.dispatch2.DispatchCarOrder
import cn.talverio.zti.biz.ext.applyStatusStyle
import cn.talverio.zti.biz.ext.dialPhone
import cn.talverio.zti.biz.ui.car.approval.adapter.DisplaySendCarAdpater
import cn.talverio.zti.biz.ui.car.approval.vm.ApprovalSendCarViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ActivitySendCarDetailsBinding

class SendCarDetailsActivity : BaseWithThemeActivity<ApprovalSendCarViewModel, ActivitySendCarDetailsBinding>() {

    companion object {
        fun start(context: Context, dispatchCarId: Long) {
            val intent = Intent(context, SendCarDetailsActivity::class.java)
            intent.putExtra("dispatchCarId", dispatchCarId)
            context.startActivity(intent)
        }
    }

    /**
     * The adapter is built over this same list instance, so showDetail changes it in place and
     * then notifies the adapter instead of handing over a new list.
     */
    private val list by lazy { mutableListOf<DispatchItem>() }

    private val adapter by lazy { DisplaySendCarAdpater(list) }

    /**
     * Read again on every access; if the extra is absent the value is 0, and that 0 is passed to
     * load unchanged.
     */
    private val dispatchCarId: Long
        get() = intent.getLongExtra("dispatchCarId", 0L)

    override fun initContent() {
        super.initContent()
        viewModel.approvalOrder
            .observe(this) { showDetail(it) }
        viewModel.load(dispatchCarId)
    }

    private fun showDetail(item: DispatchCarOrder?) {
        // A null order is ignored, so whatever was shown before stays on screen.
        item ?: return
        viewBinding.timeView.text = DateUtils.formatDateTime(item.useCarTime)
        viewBinding.userView.text = "${item.staffName} ${item.staffPhone}"
        viewBinding.startView.text = "始发地:${item.origination ?: "-"}"
        viewBinding.endView.text = "目的地:${item.destination ?: "-"}"
        viewBinding.remarkView.text = item.remark ?: "-"
        viewBinding.statusView.applyStatusStyle(item.status)
        // The listener is set again on each emission, so the call button always dials the phone
        // number of the most recent order.
        viewBinding.phoneCallView.onClick { dialPhone(item.staffPhone) }
        list.clear()
        // A null or empty detail list leaves the list cleared, which makes the empty view visible
        // below.
        item.detailVos?.takeIf { it.isNotEmpty() }?.let { list.addAll(it) }
        adapter.notifyDataSetChanged()
        if (list.isEmpty()) {
            viewBinding.emptyView.visibility = View.VISIBLE
        } else {
            viewBinding.emptyView.visibility = View.GONE
        }

    }


    override fun initData() {
        super.initData()
        setTitleText("车务详情")
        viewBinding.rv.apply {
            layoutManager = LinearLayoutManager(this@SendCarDetailsActivity)
            adapter = this@SendCarDetailsActivity.adapter
            isNestedScrollingEnabled = false
        }
    }

}
