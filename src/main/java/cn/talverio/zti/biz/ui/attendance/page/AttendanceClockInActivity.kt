/*
 * Hosts two attendance pages in one container and switches between them with a radio group: a
 * clock-in page at position 0 and a statistics page at position 1. The view model keeps the chosen
 * position. On recreation, setupFragments reuses the fragments the manager restored under tags "0"
 * and "1" and shows the saved page again. The toolbar's next text opens the quick clock setting
 * screen, and the date view is visible only on the statistics page.
 */
package cn.talverio.zti.biz.ui.attendance.page

import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import cn.talverio.zti.biz.ui.attendance.vm.AttendanceClockInViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivityAttendanceClockInBinding

class AttendanceClockInActivity : BaseWithThemeActivity<AttendanceClockInViewModel,
        ActivityAttendanceClockInBinding>() {

    /**
     * Indexed by page position: index 0 is the clock-in page and index 1 the statistics page,
     * matching the tags used when a page is added.
     */
    private val pageFragments: MutableList<Fragment> = mutableListOf()
    /**
     * The page last shown, which switchFragment hides before showing another; it is updated on
     * each show or switch.
     */
    private var currentFragment: Fragment? = Fragment()

    override fun initContent() {
        super.initContent()
        setupFragments()
    }

    override fun initData() {
        super.initData()
        setTitleText("今日打卡")
        navigationToolbarView?.nextTextView?.setOnClickListener {
            openQuickClockSetting()
        }

        viewBinding.rGroup.setOnCheckedChangeListener { radioGroup, i ->
            onDateModeChecked(radioGroup, i)
        }

        viewBinding.selectDateView.onClick {
            // Copied to a local so the type check below can smart-cast the mutable property.
            val currentFragment = currentFragment
            if (currentFragment != null && currentFragment is StatisticsAttendanceFragment) {
                currentFragment.showDateSelectDialog()
            }
        }
    }

    private fun openQuickClockSetting() {
        val intent = Intent(this, AttendanceQuickClockSettingActivity::class.java)
        startActivity(intent)
    }

    /**
     * Maps the checked button to a position: rb1 gives 0 with the day title and a hidden date
     * view, and rb2 gives 1 with an empty title and a visible date view. Any other id leaves the
     * position unchanged before switching.
     */
    private fun onDateModeChecked(radioGroup: RadioGroup, i: Int) {
        if (i == R.id.rb1) {
            viewModel.mCurrentPosition = 0
            setTitleText("今日打卡")
            viewBinding.selectDateView.visibility = View.GONE
        } else if (i == R.id.rb2) {
            viewModel.mCurrentPosition = 1
            setTitleText("")
            viewBinding.selectDateView.visibility = View.VISIBLE
        }
        switchFragment(viewModel.mCurrentPosition)
    }

    private fun setupFragments() {
        // 因为重建，导致activity会自动重新创建fragments，这里先清空方便处置
        pageFragments.removeAll(pageFragments)
        // Reuses the fragment restored under tag "0" if there is one, otherwise creates a new one,
        // so recreation does not add a second copy.
        pageFragments.add(supportFragmentManager.findFragmentByTag("0")
            ?: AttendanceClockInFragment())

        val statisticsAttendanceFragment = supportFragmentManager.findFragmentByTag("1")
            ?: StatisticsAttendanceFragment()
        if (statisticsAttendanceFragment is StatisticsAttendanceFragment) {
            // Puts each month label the statistics page reports into the date view; this is set on
            // restored instances as well as new ones.
            statisticsAttendanceFragment.monthChangedListener = {
                viewBinding.selectDateView.text = it
            }
        }
        pageFragments.add(statisticsAttendanceFragment)

        // A non-negative position means a page was already chosen, so the existing fragments are
        // only shown or hidden; otherwise the clock-in page is added as the first page.
        if (viewModel.mCurrentPosition >= 0) {
            showCurrentFragment()
        } else {
            viewModel.mCurrentPosition = 0
            switchFragment(0)
        }
    }

    /**
     * Shows the page at the saved position and hides the other, touching only fragments already
     * added; for example, position 1 shows statistics and hides clock-in.
     */
    private fun showCurrentFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        for (index in pageFragments.indices) {
            val fragment = pageFragments[index]
            if (index == viewModel.mCurrentPosition) {
                if (fragment.isAdded) {
                    transaction.show(fragment)
                }
            } else {
                if (fragment.isAdded) {
                    transaction.hide(fragment)
                }
            }
        }
        transaction.commit()
        currentFragment = pageFragments[viewModel.mCurrentPosition]
    }

    private fun switchFragment(index: Int) {
        // Returns without changes if called before setupFragments has filled the list.
        if (pageFragments.isEmpty()) return
        val transaction = supportFragmentManager.beginTransaction()
        // The first visit adds the page with its index as tag, which setupFragments looks up
        // later; later visits only show it.
        if (!pageFragments[index].isAdded) {
            transaction.hide(currentFragment!!)
                .add(R.id.fragment, pageFragments[index], index.toString())
        } else {
            transaction.hide(currentFragment!!).show(pageFragments[index])
        }
        currentFragment = pageFragments[index]
        transaction.commit()
    }
}
