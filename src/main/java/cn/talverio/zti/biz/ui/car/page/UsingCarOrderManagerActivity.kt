/*
 * Shows the user's car orders in three tabs (all, unfinished, finished), each a
 * UsingCarOrderListFragment inside a ViewPager2 named by a TabLayout. A date picked from the time
 * view is stored in the view model and passed to every fragment as its query. Any fragment's
 * next-button action reloads all three lists. Returning RESULT_OK from the apply screen reloads
 * only the first tab.
 */
package cn.talverio.zti.biz.ui.car.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.talverio.zti.biz.ext.showCustomDateDialog
import cn.talverio.zti.biz.ui.car.driver.page.JobOfCarManagerActivity
import cn.talverio.zti.biz.ui.car.vm.UsingCarViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.formatDate
import cn.talverio.zti.core.utils.isBelongDate
import com.google.android.material.tabs.TabLayoutMediator
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivityUsingCarOrderManagerBinding
import app.dispatch.StatusFilter

class UsingCarOrderManagerActivity :
    BaseWithThemeActivity<UsingCarViewModel, ActivityUsingCarOrderManagerBinding>() {

    companion object Launcher {

        fun start(context: Context) {
            context.startActivity(Intent(context, UsingCarOrderManagerActivity::class.java))
        }
    }

    override fun initContent() {
        super.initContent()
        // A null time means no date filter, so the label falls back to the same text as the first
        // tab.
        viewBinding.timeView.text = viewModel.getTime()?.formatDate() ?: "全部"
    }

    /**
     * 更新下一步按钮状态
     */
    private fun updateNextBtn(show: Boolean?) {
        val nextView = navigationToolbarView?.nextView
        if (show == true) {
            enableNextButton()
            if (nextView is ImageButton) {
                nextView.visibility = View.VISIBLE
                nextView.setImageResource(R.drawable.image_car_driver_tag)
                // Each call with show true sets a new click listener, replacing the one set
                // before.
                nextView.onClick {
                    startActivity(Intent(this@UsingCarOrderManagerActivity, JobOfCarManagerActivity::class.java))
                }
            }
        } else {
            disableNextButton()
            nextView?.visibility = View.GONE
        }
    }


    override fun initUI() {
        super.initUI()

        setTitleText("我的用车")

        viewBinding.timeView.onClick {
            showCustomDateDialog(
                selectedTime = viewModel.getTime(),
                typeList = booleanArrayOf(true, true, true, false, false, false)
            ) {
                // A date equal to the current one, or one that isBelongDate places within the
                // current one, ends here without touching the view model or fragments.
                if (viewModel.getTime() == it) {//时间一样的话，不刷新
                    return@showCustomDateDialog
                }
                if (viewModel.getTime() != null && it != null && it.isBelongDate(viewModel.getTime()!!)) {
                    return@showCustomDateDialog
                }
                //更新数据
                viewModel.updateTime(it)
                viewBinding.timeView.text = it?.formatDate() ?: "全部"
                // Every fragment gets the new query, not just the visible one.
                fragments.forEach { content ->
                    content.updateQuery(it)
                }
            }
        }

        viewBinding.nextBtn.onClick {
            addJump.launch(ApplyForCarActivity.createIntent(this))
        }

        viewBinding.viewpager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Three covers every page, so all fragments stay alive and updateQuery and updateData
        // reach fragments that are still created.
        viewBinding.viewpager.offscreenPageLimit = 3//不销毁
        viewBinding.viewpager.adapter = fragmentAdapter
        viewBinding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
        TabLayoutMediator(viewBinding.tablayout, viewBinding.viewpager) { tab, position ->
            tab.text = nameList[position]
        }.attach()

        // Any fragment that fires its next-button action reloads all three tabs, so counts stay
        // consistent across them.
        fragments.forEach {
            it.updateNextBtnAction {
                fragments.forEach { content ->
                    content.updateData()
                }
            }
        }
    }

    private val nameList by lazy {
        mutableListOf("全部", "未完成", "已完成")
    }

    private val fragments by lazy {
        mutableListOf(
            UsingCarOrderListFragment.newInstance(StatusFilter.AllFilter.type),
            UsingCarOrderListFragment.newInstance(StatusFilter.UndoneFilter.type),
            UsingCarOrderListFragment.newInstance(StatusFilter.DoneFilter.type)
        ).mapIndexed { index, fragment ->
            supportFragmentManager.findFragmentByTag("f$index") as? UsingCarOrderListFragment ?: fragment
        }
    }

    private val fragmentAdapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity is started,
     * as registerForActivityResult requires.
     */
    private val addJump = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            fragments.forEachIndexed { index, fragment ->
                when (index) {
                    // Only the first tab is refreshed after a successful application.
                    0 -> {
                        fragment.updateData()
                    }
                }
            }
        }
    }
}
