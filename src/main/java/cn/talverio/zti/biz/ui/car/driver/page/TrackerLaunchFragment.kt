/*
 * Runs a driver's trip-tracking screen. It asks for location, phone-state and storage permissions,
 * then has TrackerSingleton start, query or stop trace collection for a driving record.
 * onViewReady observes the view model's LiveData and location flow, which bring records, start
 * states, stop flags and location fixes. TrackerSingleton calls back through TraceListener between
 * the addListener call in onResume and the removeListener call in onStop. Both buttons check
 * TrackerSingleton.isCollecting() to choose between starting work and finishing it, and
 * updateButtonStates relabels them whenever a trace starts or stops.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.talverio.zti.biz.ext.LocationDeniedTipHandler
import cn.talverio.zti.biz.ext.LocationForwardTipHandler
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ext.showCenteredAlertDialog
import cn.talverio.zti.biz.ext.toKilometers
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.biz.ui.car.driver.vm.TrackerLaunchViewModel
import cn.talverio.zti.biz.vendor.map.tracker.TraceListener
import cn.talverio.zti.biz.vendor.map.tracker.TrackerSingleton
import cn.talverio.zti.core.ui.BaseWithThemeFragment
import cn.talverio.zti.core.utils.DateUtils
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ForwardScope
import com.melmerix.android.startup.errorWithClassTag
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showFragmentToast
import com.tencent.map.geolocation.TencentLocation
import com.tencent.trackx.api.model.QueryResult
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.FragmentTrackerLaunchBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.dispatch.DrivingRecord

/**
 * @Description: 轨迹采集界面-点击出车开始记录或者上报异常
 */
class TrackerLaunchFragment : BaseWithThemeFragment<TrackerLaunchViewModel, FragmentTrackerLaunchBinding>(),
    TraceListener {

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires. An OK result from the abnormal report only calls
     * setNeedRefresh(true); stopping the trace is left to the needsRestart() check in onResume.
     */
    private val unusualJump = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.setNeedRefresh(true)
        }
    }

    /**
     * Called for each recordLiveData emission. After a 300 ms delay it requests the location
     * permission set again and starts the tracker only if every permission is granted. A record
     * with a positive drivingRecordId resumes collection for that record on this device. A null
     * record, or an id of zero or less, only runs init2 with the device id. The coroutine belongs
     * to the view lifecycle, so nothing is requested if the view is destroyed during the delay.
     */
    private fun initSdkWithRecord(record: DrivingRecord?) {
        errorWithClassTag("currentRecord===>back")
        viewLifecycleOwner.lifecycleScope.launch {
            delay(300)
            val permissions = arrayListOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
            )
            // The list depends on the API level: below 33 it adds WRITE_EXTERNAL_STORAGE, and from
            // 29 on it adds ACCESS_BACKGROUND_LOCATION. For example, API 30 asks for five
            // permissions, while API 28 and API 34 each ask for four.
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt < 33) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (sdkInt >= 29) {
                permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
            // When permissions are denied, PermissionX hands the denial to the two tip handlers. A
            // request that ends without all grants does nothing in this callback.
            PermissionX.init(this@TrackerLaunchFragment)
                .permissions(permissions)
                .onExplainRequestReason(LocationDeniedTipHandler(this@TrackerLaunchFragment))
                .onForwardToSettings(LocationForwardTipHandler(this@TrackerLaunchFragment))
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        if (record != null && record.drivingRecordId > 0) {
                            TrackerSingleton.startDrivingRecordWithDevice(
                                requireActivity(),
                                PreferenceStore.getDeviceId(), record.drivingRecordId
                            )
                        } else {
                            TrackerSingleton.init2(requireActivity(), PreferenceStore.getDeviceId())
                        }
                    }
                }
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // 界面处于 STARTED 状态时收集定位更新
        val locationFlow = viewModel.locationFlow
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts
            // it on return, so the address and time labels are not rewritten while the screen is
            // stopped.
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                locationFlow.collect {
                    updateLocationView(it)
                }
            }
        }

        viewModel.recordLiveData.observe(viewLifecycleOwner) {
            initSdkWithRecord(it)
        }
        // A non-null start state starts collection for its record id only when no trace is
        // running, so a repeated emission during collection makes no second start call.
        viewModel.startStateLiveData.observe(viewLifecycleOwner) {
            it?.let {
                if (!TrackerSingleton.isCollecting()) {
                    TrackerSingleton.startDrivingRecord(requireActivity(), it.drivingRecordId)
                }
            }
        }
        // Only a true flag stops the trace; a false flag is ignored.
        viewModel.flagLiveData.observe(viewLifecycleOwner) {
            if (it) {
                TrackerSingleton.stopTrace()
            }
        }
        // Builds the same API-dependent list as initSdkWithRecord. This request runs once per view
        // creation and, when everything is granted, moves on to the all-files access check, which
        // can end in viewModel.refresh().
        val permissions = arrayListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
        )
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt < 33) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (sdkInt >= 29) {
            permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        PermissionX.init(this)
            .permissions(permissions)
            .onExplainRequestReason(LocationDeniedTipHandler(this))
            .onForwardToSettings(LocationForwardTipHandler(this))
            .request { allGranted, _, _ ->
                if (allGranted) {
                    requestManageStoragePermission()
                }
            }

    }

    /**
     * On API 33 and above without all-files access, it requests MANAGE_EXTERNAL_STORAGE. The
     * explain-reason step of that request opens the system settings page through manageFileJump,
     * and its forward-to-settings step shows the rationale dialog. In every other case it
     * refreshes the view model directly.
     */
    private fun requestManageStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!Environment.isExternalStorageManager()) {
                PermissionX.init(this).permissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    .onExplainRequestReason { _, permissions ->
                        launchManageSettings(permissions)
                    }.onForwardToSettings { scope, permissions ->
                        showPermissionRationale(scope, permissions)
                    }.request { allGranted, _, _ ->
                        onManageStoragePermissionResult(allGranted)
                    }
            } else {
                viewModel.refresh()
            }
        } else {
            viewModel.refresh()
        }

    }

    /**
     * Opens the app's own all-files access settings page, addressed by a package: URI. The outcome
     * comes back to manageFileJump, not to the PermissionX callback.
     */
    private fun launchManageSettings(deniedList: List<String>) {
        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
        intent.data = Uri.parse("package:${requireActivity().packageName}")
        manageFileJump.launch(intent)
    }

    /**
     * Builds the settings-dialog message: one storage tip for each MANAGE_EXTERNAL_STORAGE entry,
     * nothing for other permissions, then the settings tip formatted with the app name. For a list
     * holding only that permission, the message is the storage tip followed by the settings tip.
     */
    private fun showPermissionRationale(scope: ForwardScope, permissions: List<String>) {
        /*---------分析权限逻辑--------------*/
        val sb = StringBuffer()
        permissions.forEach {
            when (it) {
                Manifest.permission.MANAGE_EXTERNAL_STORAGE -> {
                    sb.append(getString(R.string.permission_tip_manager_storage))
                }

                else -> {}
            }
        }
        sb.append(getString(R.string.permission_tip_setting, getString(R.string.app_name)))
        val message = sb.toString()
        val toSettings = getString(R.string.permission_to_setting)
        scope.showForwardToSettingsDialog(permissions, message, toSettings, getString(R.string.cancel))
    }

    /**
     * A refused grant leaves the screen without a refresh.
     */
    private fun onManageStoragePermissionResult(granted: Boolean) {
        if (granted) {
            viewModel.refresh()
        }
    }

    /**
     * Runs when the user comes back from the settings page. It ignores the result code and
     * re-reads isExternalStorageManager(), refreshing when access is held. Otherwise it shows a
     * one-button dialog built from fixed text plus the settings tip.
     */
    private val manageFileJump = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            viewModel.refresh()
        } else {
            getActivity()?.let {
                it.showAlertDialog(
                    "获取文件管理权限失败，应用功能无法正常使用，${getString(
                        R.string.permission_tip_setting,
                        getString(R.string.app_name)
                    )}",
                    "确定"
                ) {}
            }
        }
    }

    /**
     * Wires both buttons and sets their labels once from the current collecting state; later
     * changes arrive through onTraceDidStart and onTraceDidStop.
     */
    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.startBtn.onClick {
            onStartClick(it)
        }
        viewBinding.recordBtn.onClick {
            onRecordClick(it)
        }
        updateButtonStates()
    }

    /**
     * While idle, the record button opens RecordOfCarManagerActivity with a null argument. While
     * collecting, it opens the abnormal report for the current record, but only when that record
     * has a positive id. It launches through unusualJump so that an OK result can be recorded.
     */
    private fun onRecordClick(button: Button) {
        if (!TrackerSingleton.isCollecting()) {
            RecordOfCarManagerActivity.start(requireActivity(),null)
        } else {
            viewModel.currentRecord?.let {
                if (it.drivingRecordId > 0) {
                    unusualJump.launch(AbnormalReportActivity.createIntent(requireActivity(), it))
                }
            }
        }
    }

    /**
     * While idle, this button calls retryLocating() when isLocating() is true and otherwise shows
     * a wait dialog. While collecting, it does not stop the trace itself. It queries the trace
     * from the current record's start time up to now and hands the distance on, returning silently
     * when no record is held.
     */
    private fun onStartClick(button: Button) {
        if (!TrackerSingleton.isCollecting()) {
            if (viewModel.isLocating()) {
                viewModel.retryLocating()
            } else {
                getActivity()?.let {
                    it.showCenteredAlertDialog("正在定位中，请稍后") {}
                }
            }
        } else {
            val nowStamp = System.currentTimeMillis()
            val currentRecord = viewModel.currentRecord
            if (currentRecord == null) {
                return
            }
            TrackerSingleton.queryTrace(currentRecord.startTime, nowStamp) {
                onDistanceResult(it)
            }
        }
    }

    /**
     * Converts the queried distance with toKilometers() before passing it to the view model; the
     * log line records which thread delivered the query callback.
     */
    private fun onDistanceResult(result: QueryResult) {
        val distance = result.queryInfo.result.distance
        viewModel.updateDistance(distance.toKilometers())
        errorWithClassTag("distance=>${Thread.currentThread()}==$result")
    }

    /**
     * The two label sets follow isCollecting(). While collecting, the start button shows the end
     * labels with the outlined background. While idle, that outline moves to the record button and
     * the start button takes the semicircle selector.
     */
    private fun updateButtonStates() {
        if (TrackerSingleton.isCollecting()) {
            viewBinding.startBtn.text = "点击结束"
            viewBinding.startBtn.setTextColor(ContextCompat.getColor(requireActivity(), R.color.appColorPrimary))
            viewBinding.startBtn.setBackgroundResource(R.drawable.drawable_solid_white_stroke_app_r25)
            viewBinding.recordBtn.text = "异常结束"
            viewBinding.recordBtn.setBackgroundResource(0)
        } else {
            viewBinding.startBtn.text = "点击出车"
            viewBinding.startBtn.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            viewBinding.startBtn.setBackgroundResource(com.talverio.zti.core.R.drawable.core_selector_button_semicircle)
            viewBinding.recordBtn.text = "记录上报"
            viewBinding.recordBtn.setBackgroundResource(R.drawable.drawable_solid_white_stroke_app_r25)
        }
    }

    /**
     * Code 2 gets a left-aligned dialog with a confirm button. Every other code gets only a
     * fragment toast, and the message argument is never used.
     */
    override fun onError2(code: Int, message: String?) {
        if (code == 2) {
            getActivity()?.let {
                it.showCenteredAlertDialog(
                    "定位失败\n无法获取位置，请打开定位开关后重试。",
                    gravity = Gravity.LEFT,
                    nextStr = "确定"
                ) {}
            }
        } else {
            showFragmentToast("定位失败")
        }
    }

    /**
     * Only passes the fix to the view model; the address and time labels are updated from
     * locationFlow, not from here.
     */
    override fun onLocation(location: TencentLocation) {
        viewModel.updateLocation(location)
    }

    /**
     * Null or empty status messages are dropped instead of showing a blank toast.
     */
    override fun onStatus(message: String?) {
        if (!message.isNullOrEmpty()) {
            showFragmentToast(message)
        }
    }

    /**
     * Does nothing while the fragment is hidden. The address label uses the location name and
     * falls back to the address when the name is null or empty. The time label shows the current
     * clock as HH:mm:ss, not the time of the fix.
     */
    private fun updateLocationView(location: TencentLocation?) {
        if (!isHidden) {
            errorWithClassTag("xxx=>TrackerLaunchFragment==>${location?.name}\n-----------------------")
            viewBinding.addressView.text = if (!location?.name.isNullOrEmpty()) location?.name else location?.address
            viewBinding.timeView.text = DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss")
        }
    }

    /**
     * Tracer release is tied to the fragment's own onDestroy rather than to its view lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        errorWithClassTag("currentRecord===>onDestroy")
        TrackerSingleton.releaseTracer()
    }

    /**
     * Both trace callbacks only refresh the button labels so they match isCollecting().
     */
    override fun onTraceDidStart() {
        updateButtonStates()
    }

    override fun onTraceDidStop() {
        updateButtonStates()
    }

    /**
     * The addListener call here pairs with removeListener in onStop, so TraceListener callbacks
     * reach this fragment only between resume and stop. Coming back from an abnormal report passes
     * through here, which is where the trace is stopped and the flag reset when needsRestart()
     * holds.
     */
    override fun onResume() {
        super.onResume()
        TrackerSingleton.addListener(this)
        if (viewModel.needsRestart()) {
            TrackerSingleton.stopTrace()
            viewModel.setNeedRefresh(false)
        }
    }

    override fun onStop() {
        super.onStop()
        errorWithClassTag("currentRecord===>onStop")
        TrackerSingleton.removeListener(this)
    }

    /**
     * A factory without arguments; the fragment takes all of its data from the view model and
     * TrackerSingleton.
     */
    companion object {
        fun newInstance(): TrackerLaunchFragment {
            return TrackerLaunchFragment()
        }
    }


}
