/*
 * Requests one fresh Tencent location and handles the failure cases itself. The listener runs on
 * the main looper, so the toast and the dialog can be shown directly from it. The caller's success
 * callback is invoked only on ERROR_OK; every other code ends with a message to the user and no
 * callback.
 */
package cn.talverio.zti.biz.vendor.map.tracker

import android.content.Context
import android.os.Looper
import android.widget.Toast
import cn.talverio.zti.biz.ext.showCenteredAlertDialog
import com.melmerix.android.startup.errorWithClassTag
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest

/**
 * 请求单次定位，失败时提示用户
 */
fun Context.requestSingleLocation(success: (TencentLocation?) -> Unit) {

  TencentLocationManager.getInstance(this).requestSingleFreshLocation(
    TencentLocationRequest.create(),
    object : TencentLocationListener {
      override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        errorWithClassTag("onLocationChanged single==>$reason")
        when (error) {
          //定位成功
          TencentLocation.ERROR_OK -> {
            // The location is nullable here and is passed on unchanged, so callers must handle
            // null.
            success(location)
          }
          //  网络异常
          TencentLocation.ERROR_NETWORK -> {
            Toast.makeText(this@requestSingleLocation, "网络异常", Toast.LENGTH_SHORT).show()
          }
          //  定位开关未打开
          2 -> {
            // This branch shows a centered dialog asking the user to turn on location, instead of
            // a toast.
            this@requestSingleLocation.showCenteredAlertDialog(
              "定位失败\n无法获取位置，请打开定位开关后重试。",
              3, "确定"
            ) {}
          }
          else -> {
            // Every code not matched above lands here.
            errorWithClassTag("onLocationChanged error==>$error")
            Toast.makeText(this@requestSingleLocation, "定位失败", Toast.LENGTH_SHORT).show()
          }
        }
      }

      override fun onStatusUpdate(name: String?, status: Int, desc: String?) {

      }

    }, Looper.getMainLooper())
}
