/*
 * Shows a dispatch car order for approval and lets the user pass or reject it, with cars chosen in
 * an embedded SelectAndAddToCarFragment. The order id arrives as an Intent extra from createIntent
 * and goes to the view model's load. The view model's approvalOrder then feeds fillInfoList, which
 * rewrites the list shared with the adapter. Both buttons open a confirmation dialog whose
 * callback sends the fragment's cars, its validation error, the id and the pass flag to submit. A
 * true resultEvent returns RESULT_OK and closes the screen, and error messages appear as toasts.
 */
package cn.talverio.zti.biz.ui.car.approval.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ui.car.adapter.CarLicenseOfDetailAdapter
import cn.talverio.zti.biz.ui.car.approval.vm.ApprovalSendCarViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showToast
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivityApprovalSendCarBinding
import app.dispatch.DispatchItem
import app.dispatch2.DispatchCarOrder

class ApprovalSendCarActivity : BaseWithThemeActivity<ApprovalSendCarViewModel, ActivityApprovalSendCarBinding>() {

    companion object {

        /**
         * The extra key must match the one read by dispatchCarId, whose getter falls back to 0
         * when the extra is absent.
         */
        fun createIntent(context: Context, dispatchCarId: Long) =
            Intent(context, ApprovalSendCarActivity::class.java).apply {
                putExtra("dispatchCarId", dispatchCarId)
            }
    }

    /**
     * The adapter holds viewModel.infoList itself, so fillInfoList changes the rows by mutating
     * that list rather than handing over a new one.
     */
    private val infoAdapter by lazy {
        CarLicenseOfDetailAdapter(viewModel.infoList, 15)
    }

    private val dispatchCarId: Long
        get() = intent.getLongExtra("dispatchCarId", 0L)

    private var fragment: SelectAndAddToCarFragment? = null

    /**
     * A null order leaves the current rows untouched; otherwise the list is cleared first so
     * repeated emissions never stack duplicate rows, and null text fields show as empty strings.
     */
    private fun fillInfoList(item: DispatchCarOrder?) {
        if (item == null) return
        with(viewModel.infoList) {
            clear()
            add(DispatchItem("申请人", "${item.organizeName} ${item.staffName}"))
            add(DispatchItem("乘车人数", "${item.amount}"))
            add(DispatchItem("始发地", item.origination ?: ""))
            add(DispatchItem("目的地", item.destination ?: ""))
            add(DispatchItem("用车日期", "${DateUtils.formatDate(item.useCarTime)} ${DateUtils.formatTime(item.useCarTime)}"))
            add(DispatchItem("返程日期", "${DateUtils.formatDate(item.returnTime)} ${DateUtils.formatTime(item.returnTime)}"))
            add(DispatchItem("用车事由", item.remark ?: ""))
        }
        // The list was changed in place, so the adapter has to be told explicitly to redraw.
        infoAdapter.notifyDataSetChanged()
    }

    /**
     * If no fragment is attached, both the cars and the validation error reach submit as null.
     */
    private fun showSubmitDialog(pass: Boolean) {
        showAlertDialog(if (pass) "确定提交通过申请" else "确定驳回申请？", "确定") {
            viewModel.submit(fragment?.getCars(), fragment?.getValidationError(), dispatchCarId, pass)
        }
    }

    override fun initContent() {
        super.initContent()
        // Observers are attached before load so the order, errors and result it produces reach
        // this screen.
        viewModel.errorMessage.observe(this) {
            if (!it.isNullOrEmpty()) {
                showToast(it)
            }
        }
        viewModel.approvalOrder.observe(this) {
            fillInfoList(it)
        }
        viewModel.resultEvent.observe(this) {
            if (it) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        viewModel.load(dispatchCarId)
    }

    override fun initData() {
        super.initData()
        setTitleText("用车审批")
        with(viewBinding) {
            infoRV.layoutManager = LinearLayoutManager(this@ApprovalSendCarActivity)
            infoRV.adapter = infoAdapter
            // Looking up the tag first reuses a fragment the manager already restored, for example
            // after a configuration change, instead of creating a second one.
            var fragment = supportFragmentManager.findFragmentByTag("add")
            fragment = fragment ?: SelectAndAddToCarFragment.newInstance()
            this@ApprovalSendCarActivity.fragment = fragment as SelectAndAddToCarFragment?
            fragment?.apply {
                supportFragmentManager.beginTransaction().replace(R.id.fragment, this, "add").commit()
            }
            cancelBtn.onClick {
                showSubmitDialog(false)
            }
            confirmBtn.onClick {
                showSubmitDialog(true)
            }
        }
    }
}
