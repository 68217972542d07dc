/*
 * Shows two pages of driving records in a tab pager and lets the user pick records on the first
 * page to submit. Select mode is held in selectStatus and applied by updateSelectMode, which locks
 * the pager on page 0, swaps the bottom controls and tells page 0 to enter or leave selection.
 * Page 0 reports its checked records through selectChangedListener into viewModel.selectedRecords,
 * which the submit button reads. In result-jump mode the picked ids and summed mileage go back to
 * the caller; otherwise they go to RecordOfCarReportActivity.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.talverio.zti.biz.ext.showDateFilterDialog
import cn.talverio.zti.biz.ui.car.driver.vm.RecordOfCarViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showToast
import com.talverio.zti.biz.databinding.ActivityRecordOfCarManagerBinding

class RecordOfCarManagerActivity : BaseWithThemeActivity<RecordOfCarViewModel, ActivityRecordOfCarManagerBinding>() {
    companion object {
        /**
         * 启动出车记录管理
         */
        fun start(context: Context, carArchiveIds: ArrayList<Long>?) {
            context.startActivity(createIntent(context, carArchiveIds, false))
        }

        /**
         * Ids are put only when the list is non-empty, so an empty list and null both arrive as a
         * missing "ids" extra. The default resultJump = true marks launches that expect a result;
         * start() passes false.
         */
        fun createIntent(context: Context, carArchiveIds: ArrayList<Long>?, resultJump: Boolean = true): Intent {
            return Intent(context, RecordOfCarManagerActivity::class.java).apply {
                if (!carArchiveIds.isNullOrEmpty()) {
                    putExtra("ids", carArchiveIds)
                }
                putExtra("resultJump", resultJump)
            }
        }
    }


    private val nameList by lazy { listOf("未上报", "已上报") }

    private var selectStatus = false
    private val fragments by lazy {
        // A missing "ids" extra gives page 0 an empty list in result-jump mode and null otherwise,
        // e.g. createIntent(ctx, arrayListOf()) yields an empty list while start(ctx, null) yields
        // null; page 1 never gets ids.
        val archivedIds: ArrayList<Long>? = intent?.getSerializableExtra("ids") as ArrayList<Long>?
        listOf(
            // After recreation the adapter keeps the pages the fragment manager restored, so reuse them.
            supportFragmentManager.findFragmentByTag("f0") as? RecordOfCarListFragment
                ?: RecordOfCarListFragment.newInstance(0, archivedIds ?: if (resultJump) arrayListOf() else null),
            supportFragmentManager.findFragmentByTag("f1") as? RecordOfCarListFragment
                ?: RecordOfCarListFragment.newInstance(1, null)
        )
    }
    private val fragmentAdapter by lazy {
        // createFragment hands out the cached instances, so fragments[0] is the very page shown at
        // position 0 and wired to the listeners below.
        object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
    }

    /**
     * Read from the intent on each access, false when the extra is absent.
     */
    private val resultJump: Boolean get() = intent.getBooleanExtra("resultJump", false)

    override fun initContent() {
        super.initContent()
        // A result-jump launch opens straight in select mode; a plain start opens in browse mode.
        selectStatus = resultJump

        // first = true skips setSelectMode, because fragments[0] is not attached yet; that page
        // starts in select mode from the ids it is given.
        updateSelectMode(true)
    }

    override fun initData() {
        super.initData()
        setTitleText("出车记录")

        viewBinding.timeView.onClick {
            showDateFilterDialog(
                viewModel.timeRange,
                selectErrorBack = { showToast(it) },
                selectBack = {
                    // 同一类型且非自定义范围时无需刷新
                    if (viewModel.timeRange.type != it.type || it.type == 4) {
                        viewModel.timeRange.apply {
                            type = it.type
                            startTime = it.startTime
                            endTime = it.endTime
                            intro = it.intro
                        }
                        viewBinding.timeView.text = it.intro
                        // Pages not yet added are skipped, so only pages already created receive
                        // the new range here.
                        fragments.filter { it.isAdded }.forEach {
                            it.setDateRange(viewModel.timeRange.startTime, viewModel.timeRange.endTime)
                        }
                    }
                }
            )
        }

        viewBinding.nextBtn.onClick {
            // nextBtn is hidden while selecting, so this toggle only turns select mode on.
            selectStatus = !selectStatus
            updateSelectMode(false)
        }

        viewBinding.cancelBtn.onClick {
            // In result-jump mode cancel closes without setResult, so the caller gets the default
            // cancelled result; otherwise it leaves select mode and clears page 0's checks.
            if (resultJump) {
                finish()
            } else {
                selectStatus = !selectStatus
                updateSelectMode(false)

                fragments[0].selectAllItems(false)
            }
        }

        viewBinding.upBtn.onClick {
            if (viewModel.selectedRecords.isEmpty()) {
                showToast("请选择要上报的记录")
            } else {
                // selectedRecords is filled by selectChangedListener below. A record without
                // mileage counts as 0.0, e.g. 12.5, null and 3.0 sum to 15.5.
                val ids = viewModel.selectedRecords.map { it.drivingRecordId } as ArrayList<Long>
                val distance = viewModel.selectedRecords.sumOf { it.estimateMileage ?: 0.0 }
                if (resultJump) {
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("distance", distance)
                        putExtra("ids", ids)
                    })
                } else {
                    RecordOfCarReportActivity.start(this, ids, distance)
                }
                // Finishes in both branches, so this screen closes once the records are handed on.
                finish()
            }
        }


        viewBinding.viewpager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // With only two pages, a limit of 2 keeps both created, so both can take date changes.
            offscreenPageLimit = 2
            adapter = fragmentAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                }
            })
        }

        TabLayoutMediator(viewBinding.tablayout, viewBinding.viewpager) { tab, position ->
            setTabText(tab, position)
        }.apply {
            attach()
        }

        viewBinding.tablayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val tabLayoutWidth = viewBinding.tablayout.measuredWidth
                // Half the tab strip width, e.g. 1080 px gives 540 px, sizes the cover to one tab.
                // Reassigning layoutParams on the next line makes the view request a new layout,
                // and the listener is then removed so this runs once.
                viewBinding.coverView.layoutParams.width = tabLayoutWidth / 2
                viewBinding.coverView.layoutParams = viewBinding.coverView.layoutParams
                viewBinding.tablayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })


        viewBinding.allCbView.setOnCheckedChangeListener { button, checked ->
            if (button.isPressed) {
                fragments[0].selectAllItems(checked)
            }
        }

        // Each callback replaces the whole selection; a null or empty result clears it and shows
        // 0.
        fragments[0].selectChangedListener = { result, _ ->
            viewModel.selectedRecords.clear()
            if (!result.isNullOrEmpty()) {
                viewModel.selectedRecords.addAll(result)
            }

            viewBinding.numView.text = (result?.size ?: 0).toString()
        }

    }

    private fun setTabText(tab: TabLayout.Tab, position: Int) {
        tab.text = nameList[position]
    }

    /**
     * Entering select mode jumps to page 0 and disables swiping so selection stays on that page;
     * both branches reset the select-all box and the counter.
     */
    private fun updateSelectMode(first: Boolean) {
        if (selectStatus) {
            viewBinding.viewpager.setCurrentItem(0, true)
            viewBinding.viewpager.isUserInputEnabled = false
            viewBinding.coverView.visibility = View.VISIBLE
            viewBinding.selectLayout.visibility = View.VISIBLE
            viewBinding.nextBtn.visibility = View.GONE
        } else {
            viewBinding.viewpager.isUserInputEnabled = true
            viewBinding.coverView.visibility = View.GONE
            viewBinding.selectLayout.visibility = View.GONE
            viewBinding.nextBtn.visibility = View.VISIBLE
        }
        viewBinding.allCbView.isChecked = false
        viewBinding.numView.text = "0"
        // first skips the call during initContent, and isAdded guards against a page not yet
        // attached.
        if (!first && fragments[0].isAdded) {
            fragments[0].setSelectMode(selectStatus)
        }
    }

}
