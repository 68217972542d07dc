package cn.talverio.zti.biz.ext

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX

/**
 * Runtime permissions through PermissionX: the callback gets whether all were granted.
 */
private fun FragmentActivity.requestAll(permissions: List<String>, callback: (Boolean) -> Unit) {
    PermissionX.init(this).permissions(permissions).request { allGranted, _, _ -> callback(allGranted) }
}

fun FragmentActivity.requestCameraPermission(callback: (Boolean) -> Unit) =
    requestAll(listOf(Manifest.permission.CAMERA), callback)

fun FragmentActivity.requestStoragePermission(callback: (Boolean) -> Unit) =
    requestAll(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), callback)

/** Before Android 13 notifications need no permission: the callback gets whether they are on. */
fun FragmentActivity.requestNotificationPermission(callback: (Boolean) -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        requestAll(listOf(Manifest.permission.POST_NOTIFICATIONS), callback)
    } else {
        callback(NotificationManagerCompat.from(this).areNotificationsEnabled())
    }
}

/** This app's page of the system settings. */
fun Activity.openAppSettings() {
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
}
