/*
 * Shows the details of one car dispatch order, opened through start with a dispatchCarDetailId
 * extra. initContent wires up the view model: each historyChanged emission redraws the whole
 * operation-history list, and then details are requested for the id taken from the intent. The
 * history adapter reads the view model's operateHistory list directly, and its image callback
 * opens a full-height bottom sheet that previews that entry's picture URLs.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talverio.zti.biz.ui.car.driver.adapter.JobOfCarOperateHistoryAdapter
import cn.talverio.zti.biz.ui.car.driver.vm.JobOfCarOrderViewModel
import cn.talverio.zti.biz.widget.dialog.BaseFullBottomSheetFragment
import cn.talverio.zti.biz.widget.image.MultipleImageBottomSheetFragment
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.talverio.zti.biz.databinding.ActivityJobOfCarOrderDetailsBinding

@Deprecated("")
class JobOfCarOrderDetailsActivity :
    BaseWithThemeActivity<JobOfCarOrderViewModel, ActivityJobOfCarOrderDetailsBinding>() {
    companion object Launcher {
        /**
         * The extra key must match the one read back in initContent.
         */
        fun start(context: Context, dispatchCarDetailId: Long) {
            context.startActivity(Intent(context, JobOfCarOrderDetailsActivity::class.java).apply {
                putExtra("dispatchCarDetailId", dispatchCarDetailId)
            })
        }
    }

    override fun initContent() {
        super.initContent()

        viewModel.apply {
            historyChanged().observe(this@JobOfCarOrderDetailsActivity) {
                operateAdapter.notifyDataSetChanged()
            }
            // If the extra is missing, loadDetails receives 0L, the default given here.
            loadDetails(intent?.getLongExtra("dispatchCarDetailId", 0L))
        }
    }

    private val operateAdapter: JobOfCarOperateHistoryAdapter by lazy {
        // Taps with a null or empty image list are ignored, and entries without a url are dropped
        // before the preview opens.
        JobOfCarOperateHistoryAdapter(viewModel.operateHistory()) { id, list ->
            if (!list.isNullOrEmpty()) {
                multipleImagePreview(list.mapNotNull { it.url }, id)
            }
        }
    }

    override fun initData() {
        super.initData()

        setTitleText("车务管理")

        viewBinding.apply {
            // Both lists scroll vertically, but only rv2 is bound to the history adapter here.
            rv1.layoutManager = LinearLayoutManager(this@JobOfCarOrderDetailsActivity)
            rv2.apply {
                layoutManager = LinearLayoutManager(this@JobOfCarOrderDetailsActivity)
                adapter = operateAdapter
            }
        }
    }

    private fun multipleImagePreview(fileUrls: List<String>, id: Int) {
        val imageBottomSheetFragment = MultipleImageBottomSheetFragment.newInstance(ArrayList(fileUrls), id)
        imageBottomSheetFragment.withHeightType(BaseFullBottomSheetFragment.HeightType.MaxHeight)
        imageBottomSheetFragment.show(supportFragmentManager, "preview")
    }
}
