/*
 * Shows the details of one driver report passed in as the serializable extra "record". The details
 * appear in two non-scrolling recycler lists backed by the view model's detailList1 and
 * detailList2. initContent fills both lists from the intent's report at once, then asks the view
 * model for report info by driverReportId. Each later recordJobLiveData emission re-notifies both
 * adapters.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talverio.zti.biz.ui.car.adapter.CarLicenseOfDetailAdapter
import cn.talverio.zti.biz.ui.car.driver.vm.RecordJobViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.talverio.zti.biz.databinding.ActivityRecordContactJobDetailsBinding
import app.dispatch.DriverReport

class RecordContactJobDetailsActivity :
    BaseWithThemeActivity<RecordJobViewModel, ActivityRecordContactJobDetailsBinding>() {

    companion object {
        fun start(context: Context, item: DriverReport) {
            val intent = Intent(context, RecordContactJobDetailsActivity::class.java)
            // Read back with getSerializableExtra under the same key, so the key must match
            // recordJob().
            intent.putExtra("record", item)
            context.startActivity(intent)
        }

    }

    /**
     * The click handler ignores the tapped row and always opens the display screen for the whole
     * report; it does nothing when the extra is absent.
     */
    private val infoAdapter1: CarLicenseOfDetailAdapter by lazy {
        CarLicenseOfDetailAdapter(viewModel.detailList1, 15) { v, item ->
            recordJob()?.let {
                RecordOfCarSelectedDisplayActivity.start(this, it)
            }
        }
    }

    private val infoAdapter2: CarLicenseOfDetailAdapter by lazy {
        CarLicenseOfDetailAdapter(viewModel.detailList2, 15)
    }

    override fun initContent() {
        super.initContent()

        viewModel.recordJobLiveData.observe(this) {
            infoAdapter1.notifyDataSetChanged()
            infoAdapter2.notifyDataSetChanged()
        }
        // Filled synchronously from the intent so both lists show content before the remote info
        // arrives, hence the explicit notifies below.
        viewModel.fillDetailLists(recordJob())

        infoAdapter1.notifyDataSetChanged()
        infoAdapter2.notifyDataSetChanged()

        // A missing extra passes a null id straight through.
        viewModel.reportRecordInfo(recordJob()?.driverReportId)
    }

    override fun initData() {
        super.initData()
        setTitleText("出车详情")

        viewBinding.rv1.run {
            layoutManager = LinearLayoutManager(this@RecordContactJobDetailsActivity)
            adapter = infoAdapter1
            isNestedScrollingEnabled = false
        }

        viewBinding.rv2.run {
            layoutManager = LinearLayoutManager(this@RecordContactJobDetailsActivity)
            adapter = infoAdapter2
            isNestedScrollingEnabled = false
        }
    }

    private fun recordJob(): DriverReport? {
        // The nullable cast yields null instead of throwing when the extra is absent.
        return intent?.getSerializableExtra("record") as DriverReport?
    }
}
