/*
 * Hosts four tabs behind a bottom navigation bar: launch, job, history and upkeep. Their fragments
 * sit in a list indexed by tab position and are tagged with that index in the fragment manager, so
 * they can be found again after recreation. `viewModel.currentPosition` holds the selected tab;
 * `onSaveInstanceState` stores it and `initFragments` reads it back. A tab switch hides the
 * current fragment and adds or shows the target, then updates the toolbar. The toolbar shows an
 * apply button only on the upkeep tab; it launches a form for result, and an OK result refreshes
 * the maintenance list.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.dispatch.CarOtherItemType
import cn.talverio.zti.biz.ext.showApplyTypeDialog
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.biz.ui.car.driver.vm.JobOfCarManagerViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.melmerix.android.startup.errorWithClassTag
import com.melmerix.android.ui.extension.onClick
import com.tencent.map.geolocation.TencentLocationManager
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivityJobOfCarManagerBinding

class JobOfCarManagerActivity :
    BaseWithThemeActivity<JobOfCarManagerViewModel, ActivityJobOfCarManagerBinding>() {

    /**
     * Starts as a bare, unadded `Fragment` so the first hide in `switchToTab` has a non-null
     * target. Each switch replaces it with a list entry.
     */
    private var currentFragment: Fragment? = Fragment()
    /**
     * Index 0 to 3 matches both the fragment tags "0" to "3" and the menu mapping in `initData`.
     */
    private val fragments = mutableListOf<Fragment>()
    private val formLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                // The last entry is the upkeep tab's fragment, which is the only tab whose toolbar
                // launches this form. The type check skips the refresh if it is anything else.
                val childFragment = fragments.last()
                if (childFragment is MaintenanceCarFragment) {
                    childFragment.refreshCarLists()
                }
            }
        }

    override fun initData() {
        super.initData()
        setTitleText("车务管理")
        viewBinding.bottomNavigationView.itemIconTintList = null

        // The four menu ids map to positions 0 to 3, and an unknown id gives -1, which
        // `switchToTab` ignores. Reselecting the current tab skips the switch, and returning true
        // keeps the item highlighted.
        viewBinding.bottomNavigationView.setOnItemSelectedListener { item ->
            val position = when (item.itemId) {
                R.id.nav_car_launch -> 0
                R.id.nav_car_job -> 1
                R.id.nav_car_history -> 2
                R.id.nav_car_upkeep -> 3
                else -> -1
            }
            if (position != viewModel.currentPosition) {
                switchToTab(position)
            }
            true
        }
        // Privacy consent is set before the location manager instance is fetched and given the
        // stored device id.
        TencentLocationManager.setUserAgreePrivacy(true)
        val locationManager = TencentLocationManager.getInstance(this)
        locationManager.setDeviceID(this, PreferenceStore.getDeviceId())
    }

    private fun initFragments(savedInstanceState: Bundle?) {
        // Empties the list, so a repeated call does not grow it beyond four entries.
        fragments.removeAll(fragments)
        // Reuses a fragment the manager restored under this tag, otherwise creates a new one. This
        // way a recreated activity does not add a duplicate.
        fragments.add(supportFragmentManager.findFragmentByTag("0") ?: TrackerLaunchFragment.newInstance())
        fragments.add(supportFragmentManager.findFragmentByTag("1") ?: JobOfCarOrderParentFragment.newInstance())
        fragments.add(supportFragmentManager.findFragmentByTag("2") ?: JobOfCarOrderHistoryFragment.newInstance())
        fragments.add(supportFragmentManager.findFragmentByTag("3") ?: MaintenanceCarFragment.newInstance())

        // `getInt` returns 0 when the key is absent. A negative saved position means no tab was
        // ever chosen, so tab 0 is opened. Otherwise the restored fragments only need showing or
        // hiding.
        if (savedInstanceState != null) {
            val position = savedInstanceState.getInt(KEY_POSITION)
            viewModel.currentPosition = position
            if (position < 0) {
                switchToTab(0)
            } else {
                showCurrentFragment()
            }
        } else {
            switchToTab(0)
        }
    }

    private fun updateToolbar(index: Int) {
        // 更新导航栏状态
        val nextView = navigationToolbarView?.nextView
        // Index 3 is the upkeep tab.
        if (index == 3) {
            // 显示按钮
            enableNextButton()
            if (nextView is TextView) {
                nextView.visibility = View.VISIBLE
                nextView.text = "申请"
                nextView.setTextColor(ContextCompat.getColor(this, R.color.appColorPrimary))

                // Offers four item types. The chosen code goes through `fromCode`, and an unknown
                // code is ignored. Launching through `formLauncher` lets an OK result refresh the
                // maintenance list.
                nextView.onClick {
                    val itemTypeIds = listOf(
                        CarOtherItemType.Repair.type,
                        CarOtherItemType.Refueling.type,
                        CarOtherItemType.Maintenance.type,
                        CarOtherItemType.OtherItem.type,
                    )
                    showApplyTypeDialog(itemTypeIds.toMutableList()) {
                        val itemType = CarOtherItemType.fromCode(it)
                        if (itemType != null) {
                            val intent = DriverApplyFormActivity.launcher.createIntent(this, itemType)
                            formLauncher.launch(intent)
                        }
                    }
                }
            }
        } else {
            // 隐藏按钮
            disableNextButton()
            nextView?.visibility = View.GONE
        }
    }

    /**
     * Used after restoration, when the manager has already re-added the fragments. It only toggles
     * visibility and uses a plain commit.
     */
    fun showCurrentFragment() {
        val ft = supportFragmentManager.beginTransaction()
        // 隐藏其他Fragment，显示当前选中的Fragment
        for (i in 0 until fragments.size) {
            val targetFragment = fragments[i]
            if (i == viewModel.currentPosition) {
                if (targetFragment != null && targetFragment.isAdded) {
                    ft.show(targetFragment)
                }
            } else {
                // 隐藏其他的Fragment
                if (targetFragment != null && targetFragment.isAdded) {
                    ft.hide(targetFragment)
                }
            }
        }
        ft.commit()

        // Requires `currentPosition` to be 0 to 3, otherwise indexing throws.
        currentFragment = fragments[viewModel.currentPosition]
        updateToolbar(viewModel.currentPosition)
    }

    /**
     * 切换tab
     */
    fun switchToTab(index: Int) {
        if (index < 0) return
        if (fragments.isEmpty()) return
        val ft = supportFragmentManager.beginTransaction()
        val targetFragment = fragments[index]
        if (targetFragment == null) {
            errorWithClassTag("fragment is null")
            return
        }
        // On the first visit the fragment is added to the container under its index tag, which
        // `initFragments` later looks up. Later visits just show it again.
        if (!targetFragment.isAdded) {
            // 隐藏当前fragment在目标
            ft.hide(currentFragment!!).add(R.id.fragment, targetFragment, index.toString())
        } else {
            ft.hide(currentFragment!!).show(targetFragment)
        }
        currentFragment = fragments[index]
        // Tolerates a switch made after state was saved, at the cost of that transaction possibly
        // not being restored.
        ft.commitAllowingStateLoss()
        updateToolbar(index)
        // The position is recorded last, after the transaction and toolbar update.
        viewModel.currentPosition = index
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after `super.onCreate`, so fragments restored by the manager can be found by tag.
        initFragments(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved before `super` so the position is in the bundle that `initFragments` reads back.
        outState.putInt(KEY_POSITION, viewModel.currentPosition)
        super.onSaveInstanceState(outState)
    }

    companion object JobOfCarManagerActivityFactory {
        const val KEY_POSITION = "key_position"

        fun start(context: Context) {
            // Plain intent with no extras; the screen always opens on the default tab unless
            // restored.
            val intent = Intent(context, JobOfCarManagerActivity::class.java)
            context.startActivity(intent)
        }
    }



}
