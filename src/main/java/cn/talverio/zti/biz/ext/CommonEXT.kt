/*
 * Holds stateless top-level helpers and extensions for the Android UI layer: file-name checks that
 * spot images or pick icons by lowercase suffix, phone and length validators, phone spacing,
 * dialer and clipboard shortcuts, activity-result registration, a child-view lookup, a
 * lifecycle-bound Flow collector and an arrow rotation animation. The functions share no mutable
 * state; the only file-level value is the constant day length exposed through getDayMillis.
 * Callers can use the helpers in any order, except that the result launchers must be registered
 * while the activity or fragment is being created.
 */
package cn.talverio.zti.biz.ext

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.webkit.URLUtil
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.talverio.zti.biz.R
import cn.talverio.zti.core.utils.DateUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import map.android.com.lib.FileUtils

/**
 * Equals 86,400,000 ms.
 */
private val dayMillis: Long = 24 * 3600 * 1000

/**
 * 检测是不是为图片文件
 * @param fileName 文件名称包含扩展名
 */
fun isImageFileName(fileName: String?): Boolean {
    // Lowercasing first lets "PHOTO.JPG" match; both null and "" return false.
    val name = fileName?.lowercase()
    return if (name.isNullOrEmpty()) {
        false
    } else {
        // Only the ending counts, so "a.jpg.txt" is false, and any suffix outside these six, such
        // as ".webp", is also false.
        name.endsWith(".jpg") ||
                name.endsWith(".gif") ||
                name.endsWith(".png") ||
                name.endsWith(".tiff") ||
                name.endsWith(".bmp") ||
                name.endsWith(".jpeg")
    }
}

/**
 * 拨打电话
 * @param phone 电话号码
 */
fun Context.dialPhone(phone: String) {
    // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone}")))
}

/**
 * 分割手机号
 * @param number "13800000000"
 * @return "138 0000 0000"
 */
fun formatPhoneNumber(number: String?): String? {
    // Null, empty or shorter input comes back unchanged; longer input is still split, and any
    // extra digits stay in the last group.
    if (number.isNullOrEmpty() || number.length < 11) {
        return number
    }
    // 使用StringBuffer进行拼接
    val formattedNumber = StringBuffer(number)
    formattedNumber.insert(3, " ")  // 在第3位后插入空格
    // Index 8 counts the space already inserted, so "13800000000" becomes "138 00000000" and then
    // "138 0000 0000".
    formattedNumber.insert(8, " ")  // 在第8位后插入空格
    return formattedNumber.toString()
}

/**
 * 注册ActivityForResult 结果的结果回调
 * @param callback 回调，结果 对象包括 val resultCode: Int 状态码  val data: Intent? connect 对象
 */
fun ComponentActivity.registerActivityResult(callback: (ActivityResult) -> Unit): ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The returned launcher must be kept and launched later; AndroidX requires this
        // registration before the activity reaches STARTED.
        callback(it)
    }

/**
 * 注册ActivityForResult 结果的结果回调
 * @param callback 回调，结果 对象包括 val resultCode: Int 状态码  val data: Intent? connect 对象
 */
fun Fragment.registerFragmentResult(callback: (ActivityResult) -> Unit): ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Same rule as registerActivityResult: register during fragment creation and keep the
        // launcher.
        callback(it)
    }

/**
 * 获取颜色的兼容方法，ContextCompat 的扩展。
 * 接收者为颜色资源id
 * @param context 上下文
 */
@ColorInt
fun Int.getColorCompat(context: Context) = ContextCompat.getColor(context, this)


/**
 * 获取文件显示icon资源 用作相关的文件显示（好像离xxx管理不太合适）
 */
@SuppressLint("WrongConstant")
@DrawableRes
fun getFileIconResId(fileName: String?): Int {
    val realFileName = fileName?.lowercase()
    // Office and PDF types get app drawables first; null, empty and all other names fall through
    // to FileUtils.iconForFile.
    return if (realFileName.isNullOrEmpty()) {
        FileUtils.iconForFile(realFileName)
    } else if (realFileName.endsWith(".doc") || realFileName.endsWith(".docx")) {
        R.drawable.image_file_display_word_tag
    } else if (realFileName.endsWith(".xlsx") || realFileName.endsWith(".xls")) {
        R.drawable.image_file_display_xlsx_tag
    } else if (realFileName.endsWith(".ppt") || realFileName.endsWith("pptx")) {
        R.drawable.image_file_display_ppt_tag
    } else if (realFileName.endsWith(".pdf")) {
        R.drawable.image_file_display_pdf_tag
    } else {
        FileUtils.iconForFile(realFileName)
    }
}

/**
 * 获取文件显示icon资源 用作相关的文件显示（好像离信箱管理不太合适）
 */
@SuppressLint("WrongConstant")
@DrawableRes
fun getMailFileIconResId(fileName: String?): Int {
    // Same branch order as getFileIconResId but with mail-sized drawables, so new file types must
    // be added to both functions.
    val realFileName = fileName?.lowercase()
    return if (realFileName.isNullOrEmpty()) {
        FileUtils.iconForFile(realFileName)
    } else if (realFileName.endsWith(".doc") || realFileName.endsWith(".docx")) {
        R.drawable.image_mail_big_word_tag
    } else if (realFileName.endsWith(".xlsx") || realFileName.endsWith(".xls")) {
        R.drawable.image_mail_big_xls_tag
    } else if (realFileName.endsWith(".ppt") || realFileName.endsWith("pptx")) {
        R.drawable.image_mail_big_ppt_tag
    } else if (realFileName.endsWith(".pdf")) {
        R.drawable.image_mail_big_pdf_tag
    } else {
        FileUtils.iconForFile(realFileName)
    }
}

/**
 * 获取文件的扩展名
 * @param fileName 文件名 注意需要携带扩展名称
 * @return 扩展名称如果存在 返回 "xxx.avi" 返回 avi
 * 否则返回空字符串
 */
fun getFileExtension(fileName: String?) =
    if (fileName.isNullOrEmpty()) {
        ""
    } else {
        // The name is split on every dot and the last piece is kept, case unchanged: "a.b.avi"
        // gives "avi", "file." gives "", and "file" gives one piece and so "".
        val tempList = fileName.split(".")
        if (tempList.size >= 2) {
            tempList.last()
        } else {
            ""
        }
    }

/**
 * 通过 根据 子View 的id 为条件获取子view
 */
fun ViewGroup.findChildById(id: Int): View? {
    // Only direct children are checked, unlike the recursive View.findViewById; the first match
    // wins.
    val childCount = this.childCount
    for (i in 0 until childCount) {
        val childView = this.getChildAt(i)
        if (childView.id == id) {
            return childView
        }
    }
    return null
}

/**
 * 获取周 转换为 中文显示的
 * @return {1,2,3,4,5,6,7,} -> {"周一"，"周二"...}
 */
@Suppress("unused")
fun getWeekdayName(@IntRange(from = 1, to = 7) index: Int): String {
    // Monday is 1 and Sunday is 7, whereas java.util.Calendar.DAY_OF_WEEK uses Sunday as 1, so
    // Calendar values need shifting first; any value outside 1..7 gives "".
    return when (index) {
        1 -> {
            "周一"
        }
        2 -> {
            "周二"
        }
        3 -> {
            "周三"
        }
        4 -> {
            "周四"
        }
        5 -> {
            "周五"
        }
        6 -> {
            "周六"
        }
        7 -> {
            "周日"
        }
        else -> {
            ""
        }
    }
}

/**
 * 获取一天的毫秒数字
 */
val getDayMillis get() = dayMillis

/**
 * 判断是否同一天
 * @param time1 时间1 毫秒
 * @param time2 时间2 毫秒
 */
fun isSameDay(time1: Long, time2: Long): Boolean {
    return DateUtils.isSameDay(time1, time2)
}

/**
 * 判断是否由数字和字母组成（两者都必须包含）
 */
@Suppress("unused")
fun String?.isAlphanumericMixed(): Boolean {
    if (this.isNullOrEmpty()) {
        return false
    }
    var hasNumber = false
    var hasLetter = false
    // isDigit and isLetter accept any Unicode letters or digits; the ASCII-only regex then rejects
    // the rest, so "abc1" is true while "ab_1" and "字1" are false.
    for (c in this) {
        if (c.isDigit())
            hasNumber = true
        else if (c.isLetter())
            hasLetter = true
    }
    val alphanumericRegex = Regex("^[a-zA-Z0-9]+\$")
    return hasNumber && hasLetter && alphanumericRegex.matches(this)
}

@Suppress("unused")
/**
 * 判断是否是页面地址
 */
fun String?.isWebUrl() = URLUtil.isHttpUrl(this) || URLUtil.isHttpsUrl(this)
/**
 * 在生命周期内从事件流中收集事件。
 * 如果协程是在目标生命周期尚未到达的时候启动的，则收集将会推迟，直到生命周期达到要求。
 * 生命周期退出目标状态时收集被取消，再次达到时重新开始。
 *
 * @param owner 生命周期持有者
 * @param minActiveState 生命周期 达到当前值，默认是[Lifecycle.State.STARTED]
 * @param action 每收到一个事件时执行，传入事件
 * @return 代表协程
 */
inline fun <T> Flow<T>.launchAndCollectIn(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    crossinline action: (T) -> Unit
): Job {
    // The Job lives in lifecycleScope and ends when the owner is destroyed; repeatOnLifecycle
    // cancels collection when the owner drops below minActiveState and starts a fresh collect when
    // it returns, so a cold flow is collected again from its start.
    return owner.lifecycleScope.launch {
        // 在协程内部调用repeatOnLifecycle挂起方法，生命周期每次达到minActiveState时都会执行内部代码
        owner.lifecycle.repeatOnLifecycle(minActiveState) {
            // 收集数据
            collect { data ->
                action(data)
            }
        }
    }
}

/**
 * 判断是否为手机号（以1开头的11位）
 */
fun String?.isPhoneNumber(): Boolean {
    return this?.let {
        // This inner return exits the whole function. Only the length of 11 and the leading "1"
        // are checked; the other ten characters are not inspected.
        return it.isNotEmpty() && it.startsWith("1") && it.length == 11
    } ?: false
}

/**
 * 至少六位
 */
fun String?.isAtLeastSixChars(): Boolean {
    // Null gives false; length counts UTF-16 code units, not visible characters.
    return this?.length?.let { it >= 6 } ?: false
}

/**
 * 长度至少 4位
 */
fun String?.isAtLeastFourChars(): Boolean {
    // Same rule as isAtLeastSixChars with a threshold of 4.
    return this?.length?.let { it >= 4 } ?: false
}

/**
 * 复制到粘贴板的扩展方法
 */
fun Context.copyToClipboard(ss: String) {
    val clipboardManager =
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // This replaces any existing primary clip; the label is only clip metadata, and the pasted
    // text is just ss.
    clipboardManager.setPrimaryClip(ClipData.newPlainText("clipboard material", ss))
}

/**
 * 为右箭头的view 做一个折叠动画
 *
 * @param isClose 是否需要关闭的方向 true 为关闭方向。
 */
fun View.animateArrowRotation(isClose: Boolean) {
    // Each call starts from a fixed angle (0 to 180 when closing, 180 to 0 when opening), so a
    // repeated call with the same flag replays the same turn rather than adding to it.
    val fromDegrees = if (isClose) 0f else 180f
    val toDegrees = if (isClose) 180f else 0f
    // Both pivots at 0.5 relative to the view rotate it about its own centre.
    val animation = RotateAnimation(
        fromDegrees, toDegrees,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    )
    animation.interpolator = LinearInterpolator()
    animation.duration = 200 // 设置动画持续时间为200毫秒
    animation.repeatCount = 0
    // fillAfter keeps the drawn end angle, but the view's rotation property stays unchanged.
    animation.fillAfter = true // 动画结束后保持状态

    // All three callbacks are empty, so the listener has no effect.
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
        }

        override fun onAnimationRepeat(animation: Animation) {
        }

    })
    val animationSet = AnimationSet(true)
    // fillAfter is set on the set as well, because when an animation runs inside a set, the set's
    // own flag decides whether the final transform stays.
    animationSet.fillAfter = true
    animationSet.addAnimation(animation)
    startAnimation(animationSet)
}
