/*
 * Extension helpers that launch an app by package name and send a member's contact text to a share
 * target through a chooser.
 */
package cn.talverio.zti.biz.vendor.share

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.model.StaffInfo

/**启动应用**/
fun Context.launchApp(packageName: String): Boolean {
    // Returns false when the package has no launch intent or its activity cannot be started.
    val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return false
    return try {
        startActivity(intent)
        true
    } catch (_: ActivityNotFoundException) {
        false
    }
}

/**分享第三方应用**/
fun Context.shareToApp(info: StaffInfo?, type: ShareTarget) {
    // 1、创建Intent
    info ?: return
    val shareIntent = Intent()
    // WeChat is addressed by an explicit component and needs shareClassName to be set; DingTalk is
    // only restricted to its package.
    if (type == ShareTarget.WeChatTarget) {
        shareIntent.component =
            ComponentName(type.packageName, type.shareClassName!!)//指定包名+要跳转的Activity
    } else if (type == ShareTarget.DingTalkTarget) {
        shareIntent.setPackage(type.packageName)//指定包名
    }
    shareIntent.action = Intent.ACTION_SEND
    shareIntent.type = "text/plain"
    shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText(info))
    startActivity(Intent.createChooser(shareIntent, "分享员工信息 "))
}

fun buildShareText(info: StaffInfo?): String {
    // Null info gives an empty string.
    return info?.run {
        "【姓名】${info.name}【公司】${info.companyName}【岗位】${info.postName}【联系电话】${info.phone}"
    } ?: ""
}
