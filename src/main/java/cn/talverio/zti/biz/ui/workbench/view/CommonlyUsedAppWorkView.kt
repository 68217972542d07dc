/*
 * Shows a titled board of apps as a horizontally paged banner, eight apps to a page. bindData
 * refills the group list that the lazily built adapter reads, refreshes the adapter, sets the
 * banner height from the app count and shows or hides the empty view. Tapping an app opens
 * TransferJumpActivity only when the app has a non-null code.
 */
package cn.talverio.zti.biz.ui.workbench.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.catalog.HomeMenuType
import app.model.AppGroup
import app.model.CustomApp
import cn.talverio.zti.biz.ui.home.view.BaseBoardView
import cn.talverio.zti.biz.ui.transfer.page.TransferJumpActivity
import cn.talverio.zti.biz.ui.workbench.adapter.CommonlyUsedAdapter
import cn.talverio.zti.biz.widget.pager2banner.Banner
import cn.talverio.zti.biz.widget.pager2banner.IndicatorView
import com.talverio.zti.biz.R
import com.talverio.zti.core.R as CoreR

class CommonlyUsedAppWorkView(context: Context, viewId: Int) :
    BaseBoardView<MutableList<CustomApp>?>(context) {
    private val banner: Banner = findViewById(R.id.banner)
    private val titleView: TextView = findViewById(R.id.titleView)

    /**
     * The adapter holds this same list instance, so bindData must clear and refill it in place;
     * assigning a new list would leave the adapter showing stale pages.
     */
    private val list: MutableList<AppGroup> by lazy {
        mutableListOf()
    }

    /**
     * Created on first access, which happens in initBanner during construction.
     */
    private val mAdapter: CommonlyUsedAdapter by lazy {
        CommonlyUsedAdapter(list) { _, app ->
            val appCode = app.code
            val appName = app.name
            if (appCode != null) {
                TransferJumpActivity.start(context, appCode, HomeMenuType.HomePage, appName)
            }
        }
    }

    init {
        id = viewId
        initBanner()
        // Ids other than the two workbench ids fall back to the generic title.
        when (viewId) {
            R.id.id_work_app_self -> {
                titleView.text = "办公应用"
            }
            R.id.id_work_app_integration -> {
                titleView.text = "业务中心"
            }
            else -> {
                titleView.text = "常用应用"
            }
        }
    }

    private fun initBanner() {
        val indicator = IndicatorView(getContext())
            .setIndicatorRatio(1f)
            .setIndicatorRadius(2f)
            .setIndicatorSelectedRatio(3f)
            .setIndicatorSelectedRadius(2f)
            .setIndicatorSpacing(1f)
            .setIndicatorStyle(4)
            .setIndicatorColor(ContextCompat.getColor(getContext(), R.color.color_e6))
            .setIndicatorSelectorColor(ContextCompat.getColor(getContext(), R.color.color_e6))
        banner
            .setAutoPlay(false)
            .setIndicator(indicator)
            .setStartPosition(0)
            .setAutoTurningTime(800)
            .setPageMargin(0, 0)
            .setOuterPageChangeListener(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {

                }
            })
        banner.setAdapter(mAdapter)
    }

    override fun onMoreClick(v: View) {
        super.onMoreClick(v)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_work_commonly_used_view
    }

    /**
     * Sets the network-empty message and icon; bindData swaps in the no-data message when it finds
     * nothing to show.
     */
    override fun onReset() {
        super.onReset()
        emptyView?.text = context.resources.getString(CoreR.string.empty_net)
        emptyView?.setCompoundDrawablesWithIntrinsicBounds(
            0, CoreR.drawable.core_ic_default_net_empty, 0, 0
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun bindData(list: MutableList<CustomApp>?) {
        this.list.clear()
        // A null or empty input leaves the list cleared. For 10 apps, indices 0–7 fall in group 0
        // and 8–9 in group 1, giving two AppGroups with empty titles.
        if (!list.isNullOrEmpty()) {
            // Split the apps into pages of eight
           list.withIndex()
               .groupBy { it.index / 8 }
               .map { it.value.map { app -> app.value } }
               .forEach { appList ->
                   this.list.add(AppGroup("", appList))
               }
        }
        // A full refresh is used because the whole group list was rebuilt.
        mAdapter.notifyDataSetChanged()
        val params = banner.layoutParams
        // Height follows the raw app count, not the page count.
        val size = list?.size ?: 0
        val context = getContext()
        // Height in dp is scaled to pixels and truncated; for example, 6 apps give 180 dp, which
        // is 540 px at density 3.
        params.height = (when {
            size > 8 -> 210
            size > 4 -> 180
            else -> 90
        } * context.resources.displayMetrics.density).toInt()
        banner.layoutParams = params
        // Empty means the input was null or had no apps.
        if (this.list.isEmpty()) {
            emptyView?.text = context.resources.getString(CoreR.string.empty_data)
            emptyView?.setCompoundDrawablesWithIntrinsicBounds(
                0, CoreR.drawable.core_ic_default_data_empty, 0, 0
            )
            showEmptyView()
        } else {
            hideEmptyView()
        }
    }

    override fun getBoardId(): Int {
        return 0
    }
}
