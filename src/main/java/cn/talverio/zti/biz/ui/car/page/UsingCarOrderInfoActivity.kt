/*
 * Shows one dispatch-car order from UsingCarViewModel, with its id taken from the start intent.
 * Each order posted rebuilds two lists: the application's labelled rows and the cars sent. Each
 * list is drawn by its own CarLicenseOfDetailAdapter. Withdrawing asks for confirmation first and
 * then calls withdraw. Any withdrawResult emission sets RESULT_OK and closes the page.
 */
package cn.talverio.zti.biz.ui.car.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.DispatchCar
import app.dispatch.DispatchItem
import cn.talverio.zti.biz.ext.applyStatusStyle
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ui.car.adapter.CarLicenseOfDetailAdapter
import cn.talverio.zti.biz.ui.car.vm.UsingCarViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ActivityUsingCarOrderInfoBinding

/**
 * One of the user's car orders: the application, the cars sent, and withdrawing it while it waits
 * for review (the caller gets RESULT_OK then).
 */
class UsingCarOrderInfoActivity : BaseWithThemeActivity<UsingCarViewModel, ActivityUsingCarOrderInfoBinding>() {

    companion object {
        fun start(context: Context, dispatchCarId: Long) {
            context.startActivity(createIntent(context, dispatchCarId))
        }

        /**
         * A caller that launches this intent for a result sees RESULT_OK after a withdrawal. start
         * gives no result back.
         */
        fun createIntent(context: Context, dispatchCarId: Long): Intent =
            Intent(context, UsingCarOrderInfoActivity::class.java).putExtra("dispatchCarId", dispatchCarId)
    }

    /**
     * Read from the intent on every access. A missing extra gives 0, which is passed to loadOrder
     * and withdraw as is.
     */
    private val dispatchCarId: Long get() = intent.getLongExtra("dispatchCarId", 0L)

    private val infoList = mutableListOf<DispatchItem>()

    private val carList = mutableListOf<DispatchItem>()

    private val infoAdapter by lazy { CarLicenseOfDetailAdapter(infoList, 15) }

    private val carAdapter by lazy { CarLicenseOfDetailAdapter(carList, 15) }

    override fun initData() {
        super.initData()
        setTitleText("用车详情")
        viewBinding.rv1.layoutManager = LinearLayoutManager(this)
        viewBinding.rv1.adapter = infoAdapter
        viewBinding.rv2.layoutManager = LinearLayoutManager(this)
        viewBinding.rv2.adapter = carAdapter
        viewBinding.cancelBtn.onClick {
            showAlertDialog("确定撤回用车申请?", "确定") { viewModel.withdraw(dispatchCarId) }
        }
    }

    override fun initContent() {
        super.initContent()
        viewModel.order.observe(this) { showOrder(it) }
        // Any emitted value counts as success; the value itself is not read.
        viewModel.withdrawResult.observe(this) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        viewModel.loadOrder(dispatchCarId)
    }

    private fun showOrder(order: DispatchCar?) {
        // A null order leaves whatever was shown before.
        order ?: return
        viewBinding.statusView.applyStatusStyle(order.status)
        // Both lists are rebuilt from scratch on every order, so a later load does not duplicate
        // rows.
        infoList.clear()
        infoList.add(DispatchItem("申请人", "${order.staffName} ${order.staffPhone}"))
        infoList.add(DispatchItem("乘车人数", "${order.amount}"))
        infoList.add(DispatchItem("始发地", order.origination))
        infoList.add(DispatchItem("目的地", order.destination))
        infoList.add(DispatchItem("用车日期", DateUtils.formatDateTime(order.useCarTime)))
        infoList.add(DispatchItem("返程日期", DateUtils.formatDateTime(order.returnTime)))
        infoList.add(DispatchItem("用车事由", order.remark ?: "-"))
        infoAdapter.notifyDataSetChanged()
        carList.clear()
        // A null detailVos leaves the car list empty, which shows emptyView below.
        order.detailVos?.let { carList.addAll(it) }
        carAdapter.notifyDataSetChanged()
        viewBinding.emptyView.visibility = if (carList.isEmpty()) View.VISIBLE else View.GONE
        // The withdraw button shows only while isPendingReview is true, so the confirmation dialog
        // can be reached only then.
        viewBinding.cancelBtn.visibility = if (order.isPendingReview) View.VISIBLE else View.GONE
    }
}
