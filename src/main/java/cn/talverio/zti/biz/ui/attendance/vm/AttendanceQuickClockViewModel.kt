/*
 * Runs a quick clock-in flow. It fetches the quick-clock config, and if sign-in or sign-out
 * auditing is on, it takes one location fix and sends a clock request with its coordinates. The
 * private isClocking flag stops autoClock runs from overlapping, and every end of that chain
 * clears it. requestQuickClockConfig caches the fetched model so that requestSetQuickClock can
 * send its staffAttendanceConfigId. If the config was never fetched, null is sent.
 */
package cn.talverio.zti.biz.ui.attendance.vm

import androidx.lifecycle.MutableLiveData
import api.AttendanceService
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.biz.ui.attendance.page.Location
import cn.talverio.zti.biz.ui.attendance.page.ZTLocationManager
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request

class AttendanceQuickClockViewModel : BaseViewModel() {
    private val service: AttendanceService by lazy { createService(AttendanceService::class.java) }

    /** 快速打卡配置(是否开启/关闭快速打卡功能) 数据 */
    val quickClockConfig: MutableLiveData<QuickClockModel> by lazy { MutableLiveData<QuickClockModel>() }

    /** 快速打卡配置(是否关闭快速打卡功能) 数据 */
    private var quickClockModel: QuickClockModel? = null

    /** 快速打卡 结果 */
    val quickResultEvent: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /** 当前是否正在快速打卡 */
    private var isClocking: Boolean = false

    /**
     * Runs only after a location fix arrives. Both outcomes clear isClocking, but only success
     * posts true to quickResultEvent.
     */
    private fun performClock(location: Location) {
        request(
            block = { service.clock(location.latitudeValue, location.longitudeValue) },
            success = {
                isClocking = false
                quickResultEvent.value = true
            },
            error = {
                isClocking = false
                true
            },
            show = Loading.DefaultLoading
        )
    }

    /** 自动执行快速打卡逻辑 */
    fun autoClock() {
        val sid = PreferenceStore.getSessionId()
        // Without a session id nothing is requested and isClocking is left as it was.
        if (sid.isNullOrEmpty()) return
        if (isClocking) return
        // The flag is set before the asynchronous request, so a second call made while it runs
        // returns early.
        isClocking = true

        request(
            block = { service.getQuickClock() },
            success = {
                if (it != null && (it.auditSignIn == 1 || it.auditSignOut == 1)) {
                    //是否开启/关闭快速打卡功能查询 成功，并且开启这个功能了才进行快速打卡 请求
                    ZTLocationManager.requestSingleLocation { location, _ ->
                        if (location != null) {
                            performClock(location)
                        } else {
                            // With no location fix the flag is cleared, so a later autoClock can
                            // try again.
                            isClocking = false
                        }
                    }
                } else {
                    // A null config, or auditSignIn 0 with auditSignOut 0, ends the run here
                    // without clocking.
                    isClocking = false
                }
            },
            error = {
                isClocking = false
                true
            },
            show = Loading.DefaultLoading
        )
    }

    /** 请求快速打卡配置 */
    fun requestQuickClockConfig() {
        request(
            block = { service.getQuickClock() },
            success = {
                quickClockConfig.value = it
                quickClockModel = it
            },
            show = Loading.DefaultLoading
        )
    }

    /** 设置快速打卡 */
    fun requestSetQuickClock(auditSignIn: Boolean, auditSignOut: Boolean) {
        // The booleans are sent as 1 or 0. There is no success handler, so quickClockConfig is not
        // refreshed after saving.
        request(
            block = {
                service.setQuickClock(
                    if (auditSignIn) 1 else 0,
                    if (auditSignOut) 1 else 0,
                    PreferenceStore.getUser()?.userId,
                    quickClockModel?.staffAttendanceConfigId
                )
            }
        )
    }

    /**
     * Lets the owner clear the guard without waiting for the request chain to finish.
     */
    fun resetClocking() {
        isClocking = false
    }
}
