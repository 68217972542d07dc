/*
 * Attendance clock-in state: runs AttendanceService and OssService calls through request and
 * reports results to observers as LiveEventChannel events. checkLocation stores the returned
 * SignRecord in checkAttendance, which clockInFieldWork later reads to decide whether to send an
 * address. Both clock-in paths need location from LocationViewModel and return early while it is
 * null. After a successful clock-in, checkLocation runs again so checkAttendance is refreshed.
 */
package cn.talverio.zti.biz.ui.attendance.vm

import api.AttendanceService
import cn.talverio.zti.biz.vendor.oss.OssService
import com.smart.android.eventbus.LiveEventChannel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import app.model.AttendanceRecord
import app.model.OssToken
import app.model.SignRecord

class AttendanceClockInViewModel : LocationViewModel() {
    private val ossService by lazy { createService(OssService::class.java) }
    val service by lazy { createService(AttendanceService::class.java) }
    val ossLiveData by lazy {
        LiveEventChannel<OssToken?>()
    }
    var mCurrentPosition = -1

    /**
     * Filled in place by fetchRecordList; attendanceRecordEvent carries no payload, so observers
     * reread this list.
     */
    val recordList by lazy { mutableListOf<AttendanceRecord>() }
    val checkLiveData by lazy {
        LiveEventChannel<SignRecord?>()
    }
    val clockInLiveData by lazy {
        LiveEventChannel<Boolean>()
    }
    var checkAttendance: SignRecord? = null
    val attendanceRecordEvent by lazy {
        LiveEventChannel<Any?>()
    }

    fun uploadFile(path: String) {
        request({
            ossService.getOssToken()
        }, {
            // The local path is stored on the token, so ossLiveData observers get both together;
            // failure posts null instead.
            it?.path = path
            ossLiveData.post(it)
        }, {
            ossLiveData.post(null)
            false
        })
    }

    fun fetchRecordList() {
        request({
            service.getAttendanceRecords(null)
        }, {
            recordList.clear()
            // After clear, a null or empty array leaves recordList empty.
            it?.array?.takeIf { array -> array.isNotEmpty() }?.let { array -> recordList.addAll(array) }
            attendanceRecordEvent.post(null)
        }, { true }, Loading.DefaultLoading)
    }

    fun checkLocation(latitude: Double, longitude: Double) {
        request({
            service.check(latitude, longitude)
        }, {
            checkAttendance = it
            checkLiveData.post(checkAttendance)
        }, {
            // Only errCode 55002 posts a null record; other errors post nothing on checkLiveData.
            if (it.errCode == 55002) checkLiveData.post(null)
            true
        }, Loading.DefaultLoading)
    }

    fun clockInFieldWork() {
        if (location == null) return
        // the place is only sent when clocking in outside the sign scope
        val fieldWorkPlace = if (checkAttendance?.isSigned == true && checkAttendance?.isFieldWorking == true) {
            if (checkAttendance?.isInSignScope == false) {
                location!!.addressText
            } else null
        }else null
        request({
            service.clockIn(location!!.latitudeValue, location!!.longitudeValue, fieldWorkPlace)
        }, {
            // Rechecking with the same coordinates refreshes checkAttendance before the next
            // clock-in.
            checkLocation(location!!.latitudeValue, location!!.longitudeValue)
            fetchRecordList()
            clockInLiveData.post(true)
        }, { clockInLiveData.post(false);false })
    }

    fun clockIn(image: String, remark: String) {
        // Coordinates are captured once and reused for the follow-up check, while addressText
        // reads this.location again when the request block runs.
        val location = location ?: return
        val latitude = location.latitudeValue
        val longitude = location.longitudeValue
        request({
            service.clockIn(latitude, longitude, this.location?.addressText, image, remark)
        }, {
            checkLocation(latitude, longitude)
            clockInLiveData.post(true)
        }, { clockInLiveData.post(false);false })
    }
}
