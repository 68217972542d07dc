/*
 * Hosts a set of tab fragments in one container and switches between them, keeping the selected
 * index in MainViewModel and the saved instance state so it survives recreation. Subclasses fill
 * `fragments` in initFragments and react through onFragmentChanged. At start it queues background
 * work, and when the car worker succeeds with a device id it asks for location and phone
 * permissions before starting driving records. It also shows the morning news once per day, a
 * clock-in success dialog and notification prompts, and it sends the user to login when the
 * EventBus error code arrives.
 */
package com.talverio.android.zti.ui.main.page

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.catalog.HomeMenuType
import app.model.IntHolder
import com.permissionx.guolindev.PermissionX
import cn.talverio.zti.biz.config.getEventViewModel
import cn.talverio.zti.biz.ext.openAppSettings
import cn.talverio.zti.biz.ext.requestCameraPermission
import cn.talverio.zti.biz.ext.requestNotificationPermission
import cn.talverio.zti.biz.ext.showClockInSuccessDialog
import cn.talverio.zti.biz.ext.showMorningNewsDialog
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.biz.ui.attendance.vm.AttendanceQuickClockViewModel
import cn.talverio.zti.biz.ui.home.vm.MorningNewsViewModel
import cn.talverio.zti.biz.ui.transfer.page.TransferJumpActivity
import cn.talverio.zti.biz.vendor.map.tracker.JobOfCarWorker
import cn.talverio.zti.biz.vendor.map.tracker.TrackerSingleton
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.DateUtils
import com.gyf.immersionbar.ImmersionBar
import com.smart.android.fpush.kit.FPushKit
import com.melmerix.android.networkbiz.event.EventCodes
import com.melmerix.android.startup.errorWithClassTag
import com.melmerix.android.ui.ActivityStack
import com.melmerix.android.ui.extension.showToast
import com.umeng.analytics.MobclickAgent
import com.talverio.android.zti.app.ApplicationScopeViewModelProvider
import com.talverio.android.zti.ui.login.page.LoginActivity
import com.talverio.android.zti.ui.login.page.ScannerActivity
import com.talverio.android.zti.ui.main.vm.MainViewModel
import com.talverio.android.zti.ui.push.PushStartWorker
import com.talverio.zti.biz.R
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseMainActivity<VB:ViewBinding> : BaseWithThemeActivity<MainViewModel,VB>() {

    /**
     * Each back press stores the current time, and the observer compares it with the previous
     * press: presses at 10000 and 11500 differ by 1500 ms, so the activity finishes, while a gap
     * of 2000 ms or more only shows the toast. The first press compares against 0, so it always
     * shows the toast.
     */
    private var backPressTime: Long by Delegates.observable(0L) { _, oldValue, newValue ->
        if (newValue - oldValue < 2000) {
            //doubleClick
            finish()
            MobclickAgent.onKillProcess(this@BaseMainActivity)
        } else {
            showToast("再按一次退出应用")
        }
    }

    /**
     * Starts as a placeholder instance so that the first switchFragment call has something to hide
     * before any tab is shown.
     */
    protected var currentFragment: Fragment? = Fragment()

    protected val fragments: MutableList<Fragment?> = ArrayList()

    private val morningNewsViewModel: MorningNewsViewModel by lazy {
        ViewModelProvider(this)[MorningNewsViewModel::class.java]
    }

    abstract fun initFragments()

    /**
     * Posts a single flag to the event view model: true only when the badge value is above zero,
     * and a null badge counts as 0.
     */
    private fun updateBadgeCount(badge: IntHolder?) {
        val eventViewModel = getEventViewModel()
        eventViewModel?.postMsgFlow((badge?.value ?: 0) > 0)
    }

    /**
     * Only a push extra "type" of 100 with a positive "noticeId" opens the notice screen; for any
     * other extras nothing happens.
     */
    private fun handlePushIntent(intent: Intent?) {
        if (intent != null && intent.extras != null) {
            val type = intent.extras?.getInt("type")
            if (type == 100) {
                val noticeId = intent.extras?.getLong("noticeId")
                if (noticeId != null && noticeId > 0) {
                    errorWithClassTag("push url==$noticeId")
                    TransferJumpActivity.start(this, noticeId.toString(), HomeMenuType.MessageNotice)
                }
            }
        }
    }

    private fun setupFragments() {
        fragments.removeAll(fragments)
        initFragments()
        if (viewModel.currentPosition >= 0) {
            refreshFragments()
        } else {
            switchFragment(0)
        }
    }

    /**
     * 刷新所有的fragment界面
     */
    fun refreshFragments() {
        // Shows only the fragment at currentPosition and hides every other fragment that is
        // already added. currentPosition must be a valid index into `fragments`, or the lookup
        // after the commit throws.
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { index, fragment ->
            if (index == viewModel.currentPosition) {
                if (fragment != null && fragment.isAdded) {
                    transaction.show(fragment)
                }
            } else {
                if (fragment != null && fragment.isAdded) {
                    transaction.hide(fragment)
                }
            }
        }
        transaction.commit()
        currentFragment = fragments[viewModel.currentPosition]
        onFragmentChanged(viewModel.currentPosition)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the list before initFragments refills it, so recreation does not append duplicate
        // entries.
        fragments.removeAll(fragments)
        initFragments()
        if (savedInstanceState != null) {
            // A missing key reads as 0. A negative position falls back to the first tab, and any
            // other position is shown with the fragments the manager restored.
            val pos = savedInstanceState.getInt(KEY_POSITION)
            viewModel.currentPosition = pos
            errorWithClassTag("pos==>$pos")
            if (pos < 0) {
                switchFragment(0)
            } else {
                refreshFragments()
            }
        } else {
            switchFragment(0)
        }
    }

    override fun initContent() {
        super.initContent()
        // Paired with the unregister call in onDestroy so that onCodeChanged gets events only
        // while this activity exists.
        EventBus.getDefault().register(this)
        viewModel.badgeCountEvent.observe(this) {
            updateBadgeCount(it)
        }
        viewModel.loadBadgeCount()
        //创建workManager用于程序启动后执行
        val oneTimeWorkJob = JobOfCarWorker.createWorkRequest()
        // Both requests start the chain together. Only the car worker's result is observed below.
        WorkManager.getInstance(this)
            .beginWith(listOf(PushStartWorker.buildRequest(), oneTimeWorkJob))
            .enqueue()
        val status = WorkManager.getInstance(this)
            .getWorkInfoByIdLiveData(oneTimeWorkJob.id)
        status.observe(this) {
            if (it == null) return@observe
            errorWithClassTag("JobOfCarWorker==>${it.state}....")
            if (it.state == WorkInfo.State.SUCCEEDED) {
                // The worker reports its device id under "id", and 0 means there is none, so no
                // permissions are requested.
                val deviceId = it.outputData.getLong("id", 0L)
                if (deviceId == 0L) {
                    return@observe
                }
                val permissions = arrayListOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    // 读写存储卡的权限
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // Background location is a separate permission from Android 10 (Q) onward, so it
                // is added only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }
                PermissionX.init(this).permissions(permissions).onExplainRequestReason { scope, permissionList ->
                    scope.showRequestReasonDialog(permissionList, getString(R.string.permission_tip_app_2, getString(R.string.app_name)), getString(R.string.ensure), getString(R.string.cancel))
                }.onForwardToSettings { scope, permissionList ->
                    val tip = StringBuffer()
                        .append(getString(R.string.permission_tip_location))
                        .append(getString(R.string.permission_tip_setting, getString(R.string.app_name)))
                        .toString()
                    scope.showForwardToSettingsDialog(permissionList, tip, getString(R.string.permission_to_setting), getString(R.string.cancel))
                }
                    .request { allGranted, grantedList, deniedList ->
                        if (allGranted) {
                            // Driving records start only if every requested permission was
                            // granted. This pairs the stored device id with the worker's id.
                            TrackerSingleton.startDrivingRecordWithDevice(this, PreferenceStore.getDeviceId(), deviceId)
                        }
                    }
            }
        }
        errorWithClassTag("push url==initData")
        handlePushIntent(intent)
        val queryNews = morningNewsViewModel.morningNews
        // Fires whenever queryMorningNews loads news. Saving today's date here stops onResume from
        // querying again until the formatted date changes.
        queryNews.observe(this) {
            PreferenceStore.setAppMorning(DateUtils.formatDate(System.currentTimeMillis()))
            showMorningNewsDialog(it.content)
            morningNewsViewModel.readMorningNews(it.morningNewsId)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        errorWithClassTag("push url==onNewIntent")
        handlePushIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so the index is in the bundle that onCreate reads back under
        // KEY_POSITION.
        outState.putInt(KEY_POSITION, viewModel.currentPosition)
        super.onSaveInstanceState(outState)
    }

    fun switchFragment(position: Int) {
        // Negative positions and an empty list are ignored, but a position past the end of the
        // list throws.
        if (position < 0) {
            return
        }
        if (fragments.isEmpty()) {
            return
        }
        val ft = supportFragmentManager.beginTransaction()
        val addFragment = fragments[position]

        if (addFragment == null) {
            errorWithClassTag("fragment is null")
            return
        }

        // A fragment is added to the container the first time it is chosen, tagged with its index,
        // and is only shown on later switches. The previous fragment is hidden either way.
        if (!addFragment.isAdded) {
            //如果Fragment没有添加，则隐藏当前并添加Fragment
            ft.hide(currentFragment!!).add(com.talverio.android.zti.R.id.fragment, addFragment, "$position")
        } else {
            ft.hide(currentFragment!!).show(addFragment)
        }
        currentFragment = fragments[position]
        // Allows state loss so that a switch that happens after state is saved does not throw.
        ft.commitAllowingStateLoss()
        // Called before currentPosition is updated, so during this callback
        // viewModel.currentPosition still holds the old tab.
        onFragmentChanged(position)
        viewModel.currentPosition = position
    }

    open fun onFragmentChanged(position: Int) {
        //子类实现
    }

    /**
     * 启动扫码页面
     */
    fun startScanner() {
        // The scanner opens only when the camera permission callback reports true.
        requestCameraPermission {
            if (it) {
                startActivity(Intent(this, ScannerActivity::class.java))
            }
        }
    }

    override fun setLightStatusBar() {
        super.setLightStatusBar()
        // Uses a transparent status bar with light (non-dark) icons.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .init()
    }

    override fun initData() {
        super.initData()
        /**
         * 检测通知权限
         */
        if (!FPushKit.isNotificationEnabled(this)) {
            // If the user declines notifications, the app settings screen opens instead.
            requestNotificationPermission {
                if (!it) {
                    openAppSettings()
                }
            }
        }
        // The view model is scoped to the application rather than this activity, so clock-in
        // results posted elsewhere still reach this observer.
        val quickClockViewModel = ApplicationScopeViewModelProvider.get(AttendanceQuickClockViewModel::class.java)
        quickClockViewModel
            .quickResultEvent
            .observe(this) {
                // The dialog shows the time at which the event arrived, not a time carried by the
                // event.
                showClockInSuccessDialog("打卡成功 ${DateUtils.formatTime(System.currentTimeMillis())}")
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCodeChanged(changeEvent: EventCodes.CodeSupplier) {
        // Only this error code is handled: stored preferences are cleared, the login screen opens,
        // and then the activity stack is told to remove LoginActivity by class.
        if (changeEvent == EventCodes.ERROR_40001_SUPPLIER) {
            PreferenceStore.clear()
            LoginActivity.start(this)
            ActivityStack
                .getInstance()
                .removeActivityByClass(LoginActivity::class.java)
        }
    }

    protected fun refreshMorningNews() {
        morningNewsViewModel.queryMorningNews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Compares today's formatted date with the date saved when news was last shown, so news is
        // queried at most once per calendar day unless refreshMorningNews is called directly.
        if (DateUtils.formatDate(System.currentTimeMillis()) != PreferenceStore.getAppMorning()) {
            refreshMorningNews()
        }
    }

    override fun onBackPressed() {
        // Replaces the default back handling. The observable on backPressTime decides whether to
        // exit.
        backPressTime = System.currentTimeMillis()
    }

    companion object {
        const val KEY_POSITION = "key_position"
    }
}
