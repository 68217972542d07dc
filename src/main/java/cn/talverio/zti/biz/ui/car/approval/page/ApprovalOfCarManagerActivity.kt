/*
 * Hosts a four-tab pager of car approval lists, a date filter shared by every tab, and a toolbar
 * button whose label and target depend on whether the view model reports the user as a driver. The
 * fragment list is built once; for each position it reuses any fragment already registered under
 * the pager's "f<index>" tag, so after recreation the pager and this list point to the same
 * instances. A chosen date is stored in the view model and pushed to all fragments. Any fragment's
 * update listener refreshes every tab, and an OK result from the send-car screen refreshes only
 * the first two tabs.
 */
package cn.talverio.zti.biz.ui.car.approval.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.dispatch.StatusFilter
import cn.talverio.zti.biz.ext.showCustomDateDialog
import cn.talverio.zti.biz.ui.car.approval.vm.ApprovalCarManagerViewModel
import cn.talverio.zti.biz.ui.car.driver.page.JobOfCarManagerActivity
import cn.talverio.zti.biz.ui.car.page.UsingCarOrderManagerActivity
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.DateUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivityApprovalOfCarManagerBinding

class ApprovalOfCarManagerActivity : BaseWithThemeActivity<ApprovalCarManagerViewModel, ActivityApprovalOfCarManagerBinding>() {

    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context, ApprovalOfCarManagerActivity::class.java))
        }
    }

    /**
     * Order must match fragments, because the tab mediator labels each tab by looking up its
     * position here.
     */
    private val nameList by lazy { listOf("全部","未完成","已完成","已撤销") }
    /**
     * Reusing the tagged fragment matters: a fresh instance would not be attached, so refresh and
     * onTimeChanged calls would miss the page on screen.
     */
    private val fragments by lazy {
        listOf(
            ApprovalOfCarListFragment.newInstance(null,null),
            ApprovalOfCarListFragment.newInstance(StatusFilter.UndoneFilter.type,null),
            ApprovalOfCarListFragment.newInstance(StatusFilter.DoneFilter.type,null),
            ApprovalOfCarListFragment.newInstance(null,109),//109 代表已撤销
        ).mapIndexed { index, fragment ->
            supportFragmentManager.findFragmentByTag("f$index") as? ApprovalOfCarListFragment ?: fragment
        }
    }

    private val fragmentAdapter by lazy {
        FragmentListAdapter()
    }

    /**
     * Only the all and unfinished tabs (indices 0 and 1) are refreshed; the done and revoked tabs
     * keep their current data.
     */
    private val addJump = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode == Activity.RESULT_OK){
            fragments.forEachIndexed { index, approvalListFragment ->
                if(index == 0 || index == 1){
                    approvalListFragment.refresh()
                }
            }
        }
    }

    inner class FragmentListAdapter : FragmentStateAdapter(this) {

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int = fragments.size
    }

    override fun initContent() {
        super.initContent()
        // A null selectTime means no date filter, shown as 全部, matching the label the date dialog
        // callback sets.
        viewBinding.timeView.text = viewModel.selectTime?.let {
            DateUtils.formatDate(it)
        } ?: "全部"

        viewModel.judgeDriverLiveData.observe(this){
            applyBeDriver(it)
        }

        // The answer comes back through judgeDriverLiveData; applyBeDriver ignores null, so the
        // toolbar button stays unchanged until a real value arrives.
        viewModel.judgeDriver()
    }

    private fun applyBeDriver(beDriver: Boolean?){
        beDriver ?: return
        val nextView = navigationToolbarView?.nextView
        enableNextButton()
        nextView?.visibility = View.VISIBLE
        // If nextView is not a TextView, it is only made visible and enabled, with no label or
        // click handler.
        if (nextView is TextView){
            nextView.setTextColor(ContextCompat.getColor(this, R.color.appColorPrimary))
            nextView.text = if (beDriver) "司机" else "用户"
            nextView.onClick {
                if (beDriver){
                    JobOfCarManagerActivity.start(this@ApprovalOfCarManagerActivity)
                }else{
                    UsingCarOrderManagerActivity.start(this@ApprovalOfCarManagerActivity)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        setTitleText("车务管理")

        viewBinding.timeView.onClick {
            showCustomDateDialog(viewModel.selectTime, typeList =
                booleanArrayOf(true,true,true,false,false,false)
            ) {
                // Skips when nothing changed: both null is equal, and two times on the same day
                // count as equal. Null against a date, or a different day, goes through and
                // reloads every tab.
                if (it == viewModel.selectTime || (viewModel.selectTime !=null && it != null && DateUtils.isSameDay(it,viewModel.selectTime!!))){
                    return@showCustomDateDialog
                }
                viewModel.selectTime = it
                viewBinding.timeView.text = if (it == null) "全部" else DateUtils.formatDate(it)
                fragments.forEach {  approvalListFragment  ->
                    approvalListFragment.onTimeChanged(it)
                }
            }
        }

        viewBinding.nextBtn.onClick {
            // Launched through addJump so that an OK result reaches the refresh handler.
            addJump.launch(DirectSendCarActivity.createIntent(this))
        }


        viewBinding.viewpager.run {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // A limit of 4 covers all pages, so every tab's fragment stays alive to receive date
            // changes and refreshes.
            offscreenPageLimit = 4
            adapter = fragmentAdapter

        }
        TabLayoutMediator(viewBinding.tablayout,viewBinding.viewpager){
            tab,position ->
            tab.text = nameList[position]
        }.attach()


        // Whichever fragment reports an update, all four tabs reload, including the one that
        // reported.
        fragments.forEach {f ->
            f.updateDataListener = {
                fragments.forEach {
                    it.refresh()
                }
            }
        }

    }
}
