package cn.talverio.zti.biz.ext

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX
import com.smart.android.dialog.TraditionalDialog
import com.talverio.zti.biz.R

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

/**
 * Tells why the permissions are asked (title and content) before confirm asks for them; when they
 * are all granted already, confirm runs at once.
 */
fun FragmentActivity.showPermissionRationale(permissions: List<String>, title: String, content: String, confirm: () -> Unit) {
    if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
        confirm()
        return
    }
    TraditionalDialog.Builder(this)
        .setTitle(title)
        .setMessage(content)
        .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        .setPositiveButton(getString(R.string.ensure)) { dialog, _ ->
            dialog.dismiss()
            confirm()
        }
        .create()
        .show()
}
