package cn.talverio.zti.biz.ui.car.driver.vm

import androidx.lifecycle.viewModelScope
import app.dispatch.DrivingRecord
import app.dispatchcar.api.DispatchCarApi
import cn.talverio.zti.biz.vendor.oss.OssService
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import com.tencent.map.geolocation.TencentLocation
import kotlinx.coroutines.launch
import retrofit2.await

/**
 * The driver's trip: the running record, where the driver is, starting and finishing the trip and
 * reporting it ended abnormally (with pictures uploaded first).
 */
class TrackerLaunchViewModel : BaseViewModel() {
    private val jobService by lazy { createService(DispatchCarApi::class.java) }
    private val ossService by lazy { createService(OssService::class.java) }

    /** The trip running at refresh; null or id 0 when there is none. */
    val recordLiveData = TrackerLaunchViewModelDrivingRecord()

    /** The trip started by retryLocating. */
    val startStateLiveData = TrackerLaunchViewModelStartState()

    /** True once the trip is finished. */
    val flagLiveData = TrackerLaunchViewModelFlag()

    /** True once the abnormal report is sent. */
    val reportResult = TrackerLaunchViewModelReportResult()

    val locationFlow = TrackerLaunchViewModelLocationFlow()

    val ossToken = TrackerLaunchViewModelTokenEvents()

    val attachments = TrackerLaunchViewModelDownloadFiles()

    var currentRecord: DrivingRecord? = null
        private set

    var currentLocation: TencentLocation? = null
        private set

    private var needRefresh = false

    /** Whether a fix has come, so that a trip can start where the driver is. */
    fun isLocating() = currentLocation != null

    fun updateLocation(location: TencentLocation) {
        currentLocation = location
        viewModelScope.launch { locationFlow.emit(location) }
    }

    fun refresh() {
        request({ jobService.getCurrentDrivingRecordCall().await() }, {
            currentRecord = it?.takeIf { record -> record.drivingRecordId > 0 }
            recordLiveData.value = it
        })
    }

    /** Starts a trip at the current fix. */
    fun retryLocating() {
        val location = currentLocation ?: return
        request({ jobService.addDrivingRecord(location.latitude, location.longitude, location.address) }, {
            currentRecord = it
            startStateLiveData.value = it
        })
    }

    /** Finishes the current trip at the current fix with the distance driven (km). */
    fun updateDistance(distance: Double) {
        val record = currentRecord ?: return
        val location = currentLocation
        request({
            jobService.completeDrivingRecord(record.drivingRecordId, location?.latitude, location?.longitude, location?.address, distance)
        }, {
            currentRecord = null
            flagLiveData.value = true
        })
    }

    fun requestOssToken() {
        request({ ossService.getOssToken() }, { ossToken.post(it) })
    }

    fun reportAbnormal(
        drivingRecordId: Long, content: String, tripTracks: String,
        latitude: Double?, longitude: Double?, address: String?, distance: Double
    ) {
        request({
            jobService.submitAbnormalReport(drivingRecordId, content, tripTracks, latitude, longitude, address, distance)
        }, { reportResult.value = true }, {
            reportResult.value = false
            false
        })
    }

    fun needsRestart() = needRefresh

    fun setNeedRefresh(value: Boolean) {
        needRefresh = value
    }
}
