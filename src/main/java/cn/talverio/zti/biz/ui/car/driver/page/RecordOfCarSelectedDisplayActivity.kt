/*
 * Shows the driving records of a report passed in through the intent, in a list. The list is
 * filled from the intent extra straight away. The view model is then asked for that report again,
 * and each value on recordJobLiveData refills the list. Both paths go through updateRecords, which
 * changes viewModel.recordList in place. The adapter was built on that same list.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.DriverReport
import cn.talverio.zti.biz.ui.car.driver.adapter.RecordOfCarWithSelectAdapter
import cn.talverio.zti.biz.ui.car.driver.vm.RecordJobViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.talverio.zti.biz.databinding.ActivityRecordOfCarSelectedDisplayBinding

class RecordOfCarSelectedDisplayActivity :
    BaseWithThemeActivity<RecordJobViewModel, ActivityRecordOfCarSelectedDisplayBinding>() {

    private val adapter by lazy {
        // Both row callbacks are empty, so tapping or acting on a row does nothing on this screen.
        RecordOfCarWithSelectAdapter(viewModel.recordList, { holder, s ->

        }, { holder, s ->

        })
    }

    /**
     * Read again from the intent on every access; it is null when the extra or the intent is
     * missing.
     */
    private val record: DriverReport?
        get() = intent?.getSerializableExtra("record") as DriverReport?

    private fun updateRecords(s: DriverReport?) {
        /**
         * The list is cleared in place rather than replaced, because the adapter holds this same
         * instance. A null report, or one with no records, leaves the list empty.
         */
        viewModel.recordList.clear()
        if (!s?.drivingRecordVos.isNullOrEmpty()) {
            viewModel.recordList.addAll(s!!.drivingRecordVos!!)
        }
        adapter.notifyDataSetChanged()
    }

    override fun initContent() {
        super.initContent()
        viewModel.recordJobLiveData.observe(this) {
            updateRecords(it)
        }
        updateRecords(record)
        // The id may be null if the extra was missing. The answer comes back through
        // recordJobLiveData, observed above.
        viewModel.reportRecordInfo(record?.driverReportId, true);
    }

    override fun initData() {
        super.initData()
        setTitleText("已选记录")
        viewBinding.rv.layoutManager = LinearLayoutManager(this)
        viewBinding.rv.adapter = adapter
    }

    companion object {

        /**
         * The key "record" must match the one read by the record getter. The item travels as a
         * Serializable extra.
         */
        fun start(context: Context, item: DriverReport) {
            context.startActivity(
                Intent(context, RecordOfCarSelectedDisplayActivity::class.java).apply {
                    putExtra("record", item)
                },
            )
        }

    }

}
