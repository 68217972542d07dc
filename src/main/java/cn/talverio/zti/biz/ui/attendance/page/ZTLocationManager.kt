/*
 * Wraps a lazily created Tencent location manager in a singleton that serves both one-shot fixes
 * and continuous updates. The manager is built on first use, after the privacy agreement flag is
 * set, with the stored device id and mock locations disabled. Continuous updates are started and
 * stopped behind an isListening guard. Each fix is turned into a Location (latitude, longitude and
 * address or name) and passed on the main looper to every registered AttendanceCallback. Single
 * requests go through a private listener that hands the result or an error message to one
 * caller-supplied block.
 */
package cn.talverio.zti.biz.ui.attendance.page

import android.os.Looper
import cn.talverio.zti.biz.store.PreferenceStore
import com.melmerix.android.startup.StartupManager
import com.melmerix.android.startup.errorWithClassTag
import com.melmerix.android.startup.infoWithClassTag
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest

object ZTLocationManager : TencentLocationListener {

    /**
     * Runs once, on the first read of locationManager; setUserAgreePrivacy is called before
     * getInstance so consent is recorded before the instance is obtained.
     */
    private val lazyLoader = object : ()  -> TencentLocationManager {
        override fun invoke(): TencentLocationManager {
            val context = StartupManager.application
            // 隐私政策
            TencentLocationManager.setUserAgreePrivacy(true)
            val mLocationManager = TencentLocationManager.getInstance(context)
            mLocationManager?.setDeviceID(context, PreferenceStore.getDeviceId())
            mLocationManager?.setMockEnable(false)
            return mLocationManager
        }
    }
    /**
     * Kotlin's default lazy mode synchronizes the first initialization, so concurrent first calls
     * build the manager only once.
     */
    private val locationManager: TencentLocationManager by lazy(lazyLoader)
    private val listeners: MutableList<AttendanceCallback> = mutableListOf()


    /**
     * Produces a flat comma-separated key=value dump of the fix, ending in a trailing comma, used
     * only for log output.
     */
    private fun buildLocationString(location: TencentLocation): String {
        return "latitude=" + location.latitude + ",longitude=" + location.longitude +
                ",altitude=" + location.altitude +
                ",name=" + location.name +
                ",address=" + location.address +
                ",accuracy=" + location.accuracy + ",provider=" + location.provider +
                ",nation=" + location.nation +
                ",province=" + location.province + ",city=" + location.city +
                ",district=" + location.district + ",town=" + location.town + ",village=" + location.village +
                ",street=" + location.street + ",streetNo=" + location.streetNo + ",citycode=" + location.cityCode + ","
    }

    /**
     * A duplicate registration is ignored, so a callback receives each update once even if it is
     * added twice.
     */
    fun addListener(listener: AttendanceCallback) {
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    /**
     * Each call wraps block in a new SingleLocationListener and gets its result on the main
     * looper; the request settings match those in startLocationUpdates.
     */
    fun requestSingleLocation(block: (result: Location?, message: String?) -> Unit) {
        val request = TencentLocationRequest.create()
        request.setInterval(10000)
        request.setRequestLevel(1)
        request.isAllowGPS = true
        request.isIndoorLocationMode = true
        request.setLocMode(10);

        locationManager.requestSingleFreshLocation(request, SingleLocationListener(block), Looper.getMainLooper());
    }

    /**
     * The isListening flag makes repeated calls a no-op, so this object is registered as the SDK
     * listener at most once until stopped.
     */
    fun startLocationUpdates() {
        if (isListening) {
            return
        }
        isListening = true
        val request = TencentLocationRequest.create()
        request.setInterval(10000)
        request.setRequestLevel(1)
        request.isAllowGPS = true
        request.isIndoorLocationMode = true
        request.setLocMode(10);
        // 开始定位
        locationManager.requestLocationUpdates(request, this, Looper.getMainLooper())
    }

    /**
     * Returns early if updates were never started; otherwise clears the flag so a later
     * startLocationUpdates can register again.
     */
    fun stopLocationUpdates() {
        if (isListening.not()) {
            return
        }
        isListening = false
        // 停止上报
        locationManager.removeUpdates(this)
    }

    fun removeListener(listener: AttendanceCallback) {
        listeners.remove(listener)
    }

    /**
     * Changed only by startLocationUpdates and stopLocationUpdates.
     */
    private var isListening = false

    override fun onLocationChanged(
        location: TencentLocation?,
        error: Int,
        reason: String?
    ) {
        // The same fix goes to every listener in registration order; with no listeners nothing is
        // delivered but the fix is still logged below.
        listeners.forEach {
            if (TencentLocation.ERROR_OK == error && location != null) {
                // The display name prefers the address, then the place name, then "", so an empty
                // address and a name of "Gate A" gives "Gate A".
                var name: String?
                if (location.address.isNullOrEmpty()) {
                    name = location.name
                } else {
                    name = location.address
                }
                it.onResult(
                    Location(
                        location.latitude,
                        location.longitude,
                        name?:""
                    ),
                    null
                )
            } else {
                // On an error code or a null location the message joins code and reason, so error
                // 1 with reason "x" gives "(1)x".
                it.onResult(null, "($error)$reason")
            }
        }
        // A null location is logged as null.
        infoWithClassTag(if (location != null) buildLocationString(location) else null)
    }

    /**
     * Status changes are only logged, at error level.
     */
    override fun onStatusUpdate(name: String?, status: Int, reason: String?) {
        errorWithClassTag("onStatusUpdate==>$name;$status;$reason")
    }

    /**
     * Used only for requestSingleFreshLocation; it logs the fix or the error with a 单次定位 prefix
     * and reports to one block.
     */
    private class SingleLocationListener(private val block: (result: Location?, message: String?) -> Unit) :
        TencentLocationListener {
        override fun onLocationChanged(
            location: TencentLocation?,
            error: Int,
            reason: String?
        ) {

            if (location != null) {
                val str = "单次定位： " + buildLocationString(location)
                infoWithClassTag(str)
            } else {
                val status = "单次定位： error: $error reason: $reason"
                infoWithClassTag(status)
            }
            if (TencentLocation.ERROR_OK == error && location != null) {
                var name: String?
                if (location.address.isNullOrEmpty()) {
                    name = location.name
                } else {
                    name = location.address
                }
                block.invoke(
                    Location(
                        location.latitude,
                        location.longitude,
                        name?:""
                    ),
                    null
                )
            } else {
                block.invoke(null, "($error)$reason")
            }


        }

        /**
         * Status updates are ignored for single requests.
         */
        override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
        }
    }
}
