/*
 * Lets a driver fill in or revise a car-use report made of a form list, a set of driving record
 * ids with their summed distance, and an optional linked dispatch job. A positive driverReportId
 * extra opens an existing report, which the view model loads; otherwise the ids and distance in
 * the launch intent seed a new one. The activity observes view model events to show pickers,
 * toasts and loaded data, and the picker callbacks write the choices back into view model state.
 * Submitting, cancelling and closing all go through the view model, and closing sets RESULT_OK
 * only when a report id is present.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.DispatchCarDetail
import app.dispatch.DriverReport
import app.model.PositionedItem
import app.model.SelectableOption
import cn.talverio.zti.biz.ext.formatDistance
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ui.car.adapter.ApplyForCarFormAdapter
import cn.talverio.zti.biz.ui.car.driver.vm.RecordOfCarViewModel
import cn.talverio.zti.biz.widget.dialog.DataSelectDialogFragment
import cn.talverio.zti.biz.widget.dialog.SelectJobOfCarDialogFragment
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showToast
import com.talverio.zti.biz.databinding.ActivityRecordOfCarReportBinding

/**
 * 用车记录填报
 */
class RecordOfCarReportActivity : BaseWithThemeActivity<RecordOfCarViewModel, ActivityRecordOfCarReportBinding>() {

    /**
     * The adapter shares the view model's formItems list, so the items changed in
     * showCarSelectDialog appear after notifyItemChanged, and each row edit is passed back with
     * its index to updateFormItem.
     */
    private val adapter: ApplyForCarFormAdapter by lazy {
        ApplyForCarFormAdapter(viewModel.formItems, { index, item -> viewModel.updateFormItem(index, item) })
    }

    /**
     * Null and empty messages are dropped, so an empty string posted to toastMessage shows
     * nothing.
     */
    private fun showToast(msg: String?) {
        msg?.takeIf { it.isNotEmpty() }?.let {
            applicationContext.showToast(it)
        }
    }

    /**
     * The item carries the tapped form position, and a null item does nothing. The dialog returns
     * an index into filterItems, and that entry's value and title are copied into the form item's
     * value and introStr before the row is redrawn.
     */
    private fun showCarSelectDialog(it: PositionedItem?) {
        it ?: return
        if (viewModel.filterItems.isEmpty()) {
            showToast("暂无可选车辆")
            return
        }
        // The field's current title and value make up the preselected option, with the value put
        // through a string template to fit the option's text field.
        val option = SelectableOption(
            title = it.item.title,
            value = "${it.item.value}"
        )
        val df = DataSelectDialogFragment.newInstance(ArrayList(viewModel.filterItems), option)
        df.selectListener = { index ->
            viewModel.formItems[it.position].let { field ->
                field.value = viewModel.filterItems[index].value
                field.introStr = viewModel.filterItems[index].title
                adapter.notifyItemChanged(it.position)
            }
        }
        df.show(supportFragmentManager, "select_car")
    }

    /**
     * A non-OK result, such as the user backing out, leaves the current record selection and
     * distance unchanged.
     */
    val recordJump = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            applyIntentIds(it.data)
        }
    }

    private fun showJobSelectDialog() {
        if (viewModel.jobs.isEmpty()) {
            showToast("暂无关联任务")
        } else {
            SelectJobOfCarDialogFragment.newInstance(
                viewModel.jobs as ArrayList<DispatchCarDetail>,
                viewModel.selectedJob?.dispatchCarDetailId
            ).run {
                // Converts 10 dp to pixels, so on a screen with density 3.0 the spacing is 30 px.
                setItemSpacing((10 * this@RecordOfCarReportActivity.resources.displayMetrics.density).toInt())
                selectListener = {
                    viewModel.selectedJob = it
                    this@RecordOfCarReportActivity.viewBinding.jobView.text = "${it.staffName} ${DateUtils.formatDate(it.useCarTime ?: 0)} ${it.origination}"
                }
                show(supportFragmentManager, "dialog")
            }
        }
    }

    /**
     * Replaces the selection as a whole: a missing or empty "ids" extra clears it, and a missing
     * distance gives 0.0. The count label reads "3条" for three ids.
     */
    private fun applyIntentIds(data: Intent?) {
        val ids: ArrayList<Long>? = data?.getSerializableExtra("ids") as ArrayList<Long>?
        viewModel.selectedIds.clear()
        if (!ids.isNullOrEmpty()) {
            viewModel.selectedIds.addAll(ids)
        }
        viewModel.distance = data?.getDoubleExtra("distance", 0.0) ?: 0.0
        viewBinding.recordView.text = "${viewModel.selectedIds.size}条"
        viewBinding.distanceView.text = viewModel.distance.formatDistance()
    }

    /**
     * The form is made editable and redrawn even when the report is null, but a null report leaves
     * the selection and labels unchanged. The job label joins staff name, formatted use time (0
     * when absent) and origin, or shows "-" when no job is linked.
     */
    private fun applyReportData(it: DriverReport?) {
        adapter.setEditable(true)
        adapter.notifyDataSetChanged()
        it ?: return
        viewModel.selectedIds.clear()
        if (!it.drivingRecordIds.isNullOrEmpty()) {
            viewModel.selectedIds.addAll(it.drivingRecordIds!!)
        }
        viewModel.distance = it.estimateMileageSum ?: 0.0
        viewBinding.recordView.text = "${viewModel.selectedIds.size}条"
        viewBinding.distanceView.text = viewModel.distance.formatDistance()
        viewModel.selectedJob = it.dispatchCarDetailVo
        if (it.dispatchCarDetailVo != null) {
            viewBinding.jobView.text = "${it.dispatchCarDetailVo!!.staffName} ${DateUtils.formatDate(it.dispatchCarDetailVo!!.useCarTime ?: 0)} ${it.dispatchCarDetailVo?.origination}"
        } else {
            viewBinding.jobView.text = "-"
        }
    }

    override fun initContent() {
        super.initContent()
        viewModel.toastMessage.observe(this) { showToast(it) }
        viewModel.jobSelectEvent.observe(this) { showJobSelectDialog() }
        viewModel.carSelectEvent.observe(this) { showCarSelectDialog(it) }
        viewModel.reportData.observe(this) { applyReportData(it) }
        // Both finish observers handle the event the same way. finishNullable treats null as
        // false.
        viewModel.finishEvent.observe(this) {
            if (it) {
                readDriverReportId().let { id ->
                    if (id > 0) {
                        setResult(Activity.RESULT_OK)
                    }
                }
                finish()
            }
        }
        viewModel.finishNullable.observe(this) {
            if (it == true) {
                readDriverReportId().let { id ->
                    if (id > 0) {
                        setResult(Activity.RESULT_OK)
                    }
                }
                finish()
            }
        }
        // A positive id selects edit mode, where the report is loaded; otherwise new mode seeds
        // data from the intent. The cancel button's text follows the chosen mode.
        if (readDriverReportId() > 0) {
            viewModel.loadDriverReport(readDriverReportId())
            viewBinding.cancelBtn.text = "取消上报"
        } else {
            applyIntentIds(intent)
            viewModel.resetReport(null)
            adapter.setEditable(true)
            adapter.notifyDataSetChanged()
            viewBinding.cancelBtn.text = "取消"
        }
    }

    override fun initData() {
        super.initData()
        setTitleText("出车记录")
        viewBinding.selectRecordView.onClick {
            // The manager opens with the current ids, and its result comes back through
            // recordJump.
            recordJump.launch(RecordOfCarManagerActivity.createIntent(this, viewModel.selectedIds))
        }
        viewBinding.selectJobView.onClick {
            // Only asks for the list; the dialog opens when the view model fires jobSelectEvent.
            viewModel.requestJobList()
        }
        viewBinding.rv
            .also {
                it.layoutManager = LinearLayoutManager(this)
                it.adapter = adapter
            }
        // For an existing report, cancel asks for confirmation and then calls cancelReport; for a
        // new one it just closes.
        viewBinding.cancelBtn.onClick {
            if (readDriverReportId() > 0) {
                showAlertDialog("确定取消上报?", "确定") {
                    viewModel.cancelReport(readDriverReportId())
                }
            } else {
                finish()
            }
        }
        viewBinding.confirmBtn.onClick {
            // Passes 0 when the report is new.
            viewModel.submitReport(readDriverReportId())
        }
    }

    /**
     * 0, the default when the extra is absent, means a new report; callers treat any id of 0 or
     * less the same way.
     */
    private fun readDriverReportId(): Long {
        return intent?.getLongExtra("driverReportId", 0L) ?: 0L
    }

    companion object {
        /**
         * start opens a new report from chosen ids and a distance; createIntent opens an existing
         * report by id.
         */
        fun start(context: Context, ids: ArrayList<Long>, distance: Double) {
            Intent(context, RecordOfCarReportActivity::class.java).apply {
                putExtra("ids", ids)
                putExtra("distance", distance)
            }.run(context::startActivity)
        }

        fun createIntent(context: Context, driverReportId: Long): Intent {
            return Intent(context, RecordOfCarReportActivity::class.java).apply {
                putExtra("driverReportId", driverReportId)
            }
        }
    }
}
