/*
 * Drives the attendance clock-in screen: it asks for location permission, and once every
 * permission is granted it starts the view model's location listening. Location updates go to
 * `checkLocation`, and observed view-model data fill the status card, refresh the horizontal
 * record list, and show the success and location-failure dialogs. The clock button and record
 * items both go through `clockIn`, which checks location, attendance group and device token before
 * opening the field-work activity, a confirmation dialog or clocking in directly. The fragment is
 * also a `Runnable` posted on a main-thread handler between `onResume` and `onPause`, ticking the
 * clock label each second and refetching records at most once per five-second window.
 */
package cn.talverio.zti.biz.ui.attendance.page

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.ClockStatus
import app.model.SignRecord
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ext.showCenteredAlertDialog
import cn.talverio.zti.biz.ext.showClockInSuccessDialog
import cn.talverio.zti.biz.ext.showMessageDialog
import cn.talverio.zti.biz.ext.showPermissionRationale
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.biz.ui.attendance.adapter.AttendanceClockInAdapter
import cn.talverio.zti.biz.ui.attendance.vm.AttendanceClockInViewModel
import cn.talverio.zti.core.ui.BaseWithThemeFragment
import cn.talverio.zti.core.utils.DateUtils
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showFragmentToast
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.FragmentAttendanceClockInBinding
import kotlinx.coroutines.launch
import com.permissionx.guolindev.PermissionX

/**
 * 考勤打卡页面
 */
class AttendanceClockInFragment :
    BaseWithThemeFragment<AttendanceClockInViewModel, FragmentAttendanceClockInBinding>(),
    Runnable {

    /**
     * Time of the last `fetchRecordList` call made by `run`; null makes the next tick fetch at
     * once, and `onPause` resets it so every resume refetches immediately.
     */
    private var lastReloadDateTime: Long? = null
    /**
     * Main-looper handler, so `run` always updates views on the UI thread.
     */
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Mirrors `onHiddenChanged`; while true, `updateLocation` ignores incoming locations.
     */
    private var mHidden: Boolean = false
    private val mAdapter by lazy {
        // Item width is half of the screen width minus 50dp, e.g. 1080px at density 3 gives (1080
        // - 150) / 2 = 465px.
        val width = (requireActivity().resources.displayMetrics.widthPixels -
                (requireActivity().resources.displayMetrics.density * 50).toInt()) / 2

        // The adapter gets the same `recordList` instance the view model holds, so
        // `onRecordsUpdated` only needs to notify; a tap passes the record's id, which sends
        // `clockIn` into its update branch.
        AttendanceClockInAdapter(width, viewModel.recordList) { _, record ->
            clockIn(record.attendanceRecordId)
        }
    }

    private fun askLocationPermission() {
        val permissions = arrayListOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )
        // Nothing happens if the fragment is detached; the request itself is made only after the
        // rationale is confirmed.
        activity?.let {
            // 检测权限
            it.showPermissionRationale(
                permissions,
                getString(R.string.permission_ask_location),
                getString(R.string.permission_ask_location_content)
            ) {
                requestLocationPermissions(permissions)
            }
        }
    }

    /**
     * Checks run in order: location validity, attendance group present, device token match;
     * `force` is true only on the retry from the mismatch dialog, so that retry skips the device
     * check.
     */
    private fun clockIn(attendanceRecordId: Long?, force: Boolean? = false) {
        // A null location skips this check; only a present location that fails `isValid` blocks
        // clocking in.
        viewModel.location?.let {
            if (!it.isValid()) {
                showFragmentToast("获取位置失败，请稍后")
                return
            }
        }
        if (viewModel.checkAttendance == null) {
            showFragmentToast("未获取到考勤组信息，请稍后")
            return
        }
        val deviceId = PreferenceStore.getDeviceId()
        val lastDeviceId = viewModel.checkAttendance?.lastSignEquipToken
        // Runs only when both tokens are non-empty, e.g. stored "A" vs last "B" shows the warning;
        // "继续打卡" calls back with `force = true`.
        if (force != true && !deviceId.isNullOrEmpty() && !lastDeviceId.isNullOrEmpty()) {
            if (deviceId != lastDeviceId) {
                activity?.let {
                    it.showAlertDialog(
                        "检测到本次打卡环境可能存在异常，为保障打卡公平性请使用正常环境，本次打卡环境已存档，若误判请继续打卡！",
                        "继续打卡"
                    ) {
                        clockIn(attendanceRecordId, true)
                    }
                }
                return
            }
        }
        // Keeps the `!!` dereferences below from throwing.
        if (viewModel.checkAttendance == null) return
        // Field-work groups hand off to a separate activity with the current address, or an empty
        // string when there is no location.
        if (viewModel.checkAttendance!!.isFieldWorking) {
            AttendanceLegworkClockActivity.start(
                requireActivity(),
                viewModel.location?.addressText ?: ""
            )
        } else if (attendanceRecordId != null) {
            // A non-null record id means updating an existing punch, always confirmed with the
            // current time and the shown location text.
            val timeMsg = "打卡时间:${DateUtils.formatTime(System.currentTimeMillis())}"
            val tip = "打卡地点:${viewBinding.locationView.text}"
            activity?.let {
                it.showMessageDialog(
                    "确定要更新打卡吗?",
                    timeMsg,
                    tip,
                    "确定"
                ) {
                    viewModel.clockInFieldWork()
                }
            }
        } else {
            // Absent status asks to confirm a late punch and early status asks to confirm leaving
            // early; any other status yields an empty string and clocks in without a dialog.
            val personDesc: String =
                if (viewModel.checkAttendance!!.signStatus == ClockStatus.AbsentStatus.code) {
                    "确定要迟到打卡吗?"
                } else if (viewModel.checkAttendance!!.signStatus == ClockStatus.EarlyStatus.code) {
                    "确定要早退吗?"
                } else ""
            if (personDesc.isNotEmpty()) {
                val timeMsg = "打卡时间:${DateUtils.formatTime(System.currentTimeMillis())}"
                val tip = "打卡地点:${viewBinding.locationView.text}"
                activity?.let {
                    it.showMessageDialog(
                        personDesc,
                        timeMsg,
                        tip,
                        "确定"
                    ) {
                        viewModel.clockInFieldWork()
                    }
                }
            } else {
                viewModel.clockInFieldWork()
            }

        }
    }

    /**
     * The event payload is ignored; the state is read from `recordList`, and an empty list also
     * switches the card to the not-configured state.
     */
    private fun onRecordsUpdated(event: Any?) {
        if (viewModel.recordList.isEmpty()) showNotConfigured()
        mAdapter.notifyDataSetChanged()
    }

    private fun onClockInSuccess(status: Boolean?) {
        // Only an explicit true shows the dialog; false or null stays silent.
        if (status == true) {
            activity?.let {
                it.showClockInSuccessDialog(
                    "打卡成功 ${DateUtils.formatTime(System.currentTimeMillis())}"
                )
            }
        }
    }

    /**
     * `message` is unused; confirming the dialog restarts location listening.
     */
    private fun onLocationFailed(message: String?) {
        activity?.let {
            it.showCenteredAlertDialog(
                "定位失败\n无法获取位置，请打开定位开关后重试。",
                gravity = Gravity.LEFT,
                nextStr = "确定"
            ) {
                viewModel.startListening()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestLocationPermissions(permissions: List<String>) {
        // The explain callback does nothing, so no reason dialog is shown; permanently denied
        // permissions lead to the settings dialog, and the result goes to `onPermissionResult`.
        PermissionX.init(this)
            .permissions(permissions)
            .onExplainRequestReason { scope: ExplainScope, deniedList: List<String> ->
                onPermissionsExplained(
                    scope,
                    deniedList
                )
            }
            .onForwardToSettings { scope: ForwardScope, deniedList: List<String> -> showPermissionDenied(scope, deniedList) }
            .request { allGranted: Boolean, grantedList: List<String>, deniedList: List<String> ->
                onPermissionResult(
                    allGranted,
                    grantedList,
                    deniedList
                )
            }
    }

    private fun showPermissionDenied(scope: ForwardScope, deniedList: List<String>) {
        val sb = StringBuffer()
        // The message is the location tip followed by the settings tip formatted with the app
        // name.
        sb.append(getString(R.string.permission_tip_location))
        sb.append(getString(R.string.permission_tip_setting, getString(R.string.app_name)))
        scope.showForwardToSettingsDialog(deniedList, sb.toString(), getString(R.string.permission_to_setting), getString(R.string.cancel))
    }

    private fun onPermissionsExplained(scope: ExplainScope, deniedList: List<String>) {

    }

    /**
     * 权限检测回调
     *
     * @param all               是否全部授权
     * @param grantedList       被授权的权限
     * @param deniedPermissions 被拒绝的权限
     */
    private fun onPermissionResult(
        all: Boolean,
        grantedList: List<String>,
        deniedPermissions: List<String>
    ) {
        // A partial grant, e.g. coarse location only, does not start listening.
        if (all) viewModel.startListening()
    }

    /**
     * 未配置考勤组
     */
    private fun showNotConfigured() {
        // Disables the button and hides the location line so no punch can be attempted.
        viewBinding.clockView.isEnabled = false
        viewBinding.locationView.isVisible = false
        viewBinding.introView.apply {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_clock_in_off, 0, 0, 0)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.color_clock_in_special_text))
            text = "未配置考勤"
        }
    }
    private fun bindSignRecord(item: SignRecord?) {
        if (item == null) {
            showNotConfigured()
            return
        }
        viewBinding.locationView.isVisible = true
        // The server's sign place takes precedence; the current address is the fallback.
        viewBinding.locationView.text = item.signPlace ?: viewModel.location?.addressText
        viewBinding.introView.apply {
            if (item.isInSignScope) {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_clock_in_on, 0, 0, 0)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.core_color_99))
                text = "已进入考勤范围"
            } else {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_clock_in_off, 0, 0, 0)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.color_clock_in_special_text))
                text = "未进入考勤范围"
            }
        }
        // The button is enabled only when `isSigned`; field work and statuses other than normal or
        // late get the special background.
        if (item.isSigned) {
            viewBinding.clockView.isEnabled = true
            if (item.isFieldWorking) {
                viewBinding.clockView.setBackgroundResource(R.drawable.selector_drawable_clock_in_special)
            } else if (item.signStatus == ClockStatus.NormalStatus.code || item.signStatus == ClockStatus.LateStatus.code) {
                viewBinding.clockView.setBackgroundResource(R.drawable.selector_drawable_clcok_in)
            } else {
                viewBinding.clockView.setBackgroundResource(R.drawable.selector_drawable_clock_in_special)
            }
        } else {
            viewBinding.clockView.isEnabled = false
            viewBinding.clockView.setBackgroundResource(R.drawable.selector_drawable_clcok_in)
        }
        // 显示打卡文案
        if (item.isFieldWorking) {
            viewBinding.clockView.text = "外勤打卡"
        } else {
            viewBinding.clockView.text =
                when (item.signStatus) {
                    ClockStatus.NormalStatus.code, ClockStatus.LateStatus.code -> {
                        "打卡"
                    }
                    ClockStatus.AbsentStatus.code -> {
                        "迟到打卡"
                    }
                    ClockStatus.EarlyStatus.code -> {
                        "早退打卡"
                    }
                    ClockStatus.OutsideStatus.code -> {
                        "缺卡打卡"
                    }
                    else -> "打卡"
                }
        }
    }

    private fun updateLocation(item: Location?) {
        if (mHidden) return
        // A missing location disables the button; otherwise the coordinates go to
        // `viewModel.checkLocation`.
        if (item == null) {
            viewBinding.clockView.isEnabled = false
            return
        }
        viewModel.checkLocation(item.latitudeValue, item.longitudeValue)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        val locationFlow = viewModel.locationFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on each return
            // to STARTED.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                locationFlow.collect {
                    updateLocation(it)
                }
            }
        }
        // Each observer is tied to `viewLifecycleOwner`, so it is removed when the view is
        // destroyed.
        viewModel.attendanceRecordEvent.observeSticky(viewLifecycleOwner, ::onRecordsUpdated)
        viewModel.checkLiveData.observeSticky(viewLifecycleOwner, ::bindSignRecord)
        viewModel.clockInLiveData.observeSticky(viewLifecycleOwner, ::onClockInSuccess)
        viewModel.locationError.observeSticky(viewLifecycleOwner, ::onLocationFailed)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.rv.apply {
            layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = mAdapter
            // Every item gets a 10dp left gap and the last item also a 10dp right gap, e.g. 30px
            // each at density 3; with no adapter the comparison is against -1 and matches no
            // position.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.left = (view.context.resources.displayMetrics.density * 10).toInt()
                    if (parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1) {
                        outRect.right =
                            (view.context.resources.displayMetrics.density * 10).toInt()
                    } else {
                        outRect.right = 0
                    }
                }
            })
        }

        viewBinding.clockView.onClick {
            // Passes a null id, so the button never takes the update branch of `clockIn`.
            clockIn(null)
        }
        PreferenceStore.getUser()?.let { user ->
            viewBinding.nameView.text = user.name
            viewBinding.companyView.text = user.organizeName
            viewBinding.logoImage.setTextAndImage(user.name, user.avatar)
        }
        // Sets the time once so the label is not blank before the first `run` tick.
        viewBinding.timeView.text = DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss")
        // Runs on every `initViews`, so the rationale appears again each time the view is
        // recreated.
        askLocationPermission()
    }

    /**
     * 页面销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        // Listening stops only when the fragment is destroyed, not when its view is.
        viewModel.stopListening()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mHidden = hidden
    }

    override fun onPause() {
        super.onPause()
        lastReloadDateTime = null
        // Stops the tick loop; together with the reset above, the next resume starts with a fresh
        // fetch.
        mHandler.removeCallbacks(this)
    }

    override fun onResume() {
        super.onResume()
        // Starts the once-per-second loop in `run`.
        mHandler.post(this)
    }

    override fun run() {
        viewBinding.timeView.text = DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss")
        // Reschedules before the refetch check so the clock keeps ticking on early returns; after
        // a fetch at t=0, the ticks at 1–5s return (difference ≤ 5000) and the tick near 6s
        // fetches again.
        mHandler.postDelayed(this, 1000L)

        // 5秒钟刷新一次
        if (lastReloadDateTime != null && System.currentTimeMillis() - (lastReloadDateTime ?: 0L) <= 5000L) return
        lastReloadDateTime = System.currentTimeMillis()
        viewModel.fetchRecordList()
    }
}
