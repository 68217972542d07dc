package cn.talverio.zti.biz.ui.attendance.vm

import androidx.lifecycle.viewModelScope
import cn.talverio.zti.biz.ui.attendance.page.AttendanceCallback
import cn.talverio.zti.biz.ui.attendance.page.Location
import cn.talverio.zti.biz.ui.attendance.page.ZTLocationManager
import com.smart.android.eventbus.LiveEventChannel
import com.melmerix.android.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

open class LocationViewModel: BaseViewModel(), AttendanceCallback {

    val locationError by lazy { LiveEventChannel<String>() }
    /**
     * No replay or buffer, so locations emitted while nothing collects are dropped; location
     * still holds the latest result.
     */
    val locationFlow by lazy { MutableSharedFlow<Location>() }
    var location: Location? = null

    fun startListening() {
        ZTLocationManager.addListener(this)
        ZTLocationManager.startLocationUpdates()
    }

    fun stopListening() {
        ZTLocationManager.removeListener(this)
        ZTLocationManager.stopLocationUpdates()
    }

    override fun onResult(location: Location?, error: String?) {
        // Runs on the main thread so location and both channels are updated in one order,
        // whatever thread calls back.
        viewModelScope.launch(Dispatchers.Main) {
            // Set before the error check, so an error result also replaces the stored location,
            // with null if none came.
            this@LocationViewModel.location = location
            if (error != null) {
                locationError.post(error)
            } else if(location != null) {
                locationFlow.emit(location)
            }
        }
    }

}
