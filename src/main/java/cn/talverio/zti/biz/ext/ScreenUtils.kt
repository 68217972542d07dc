/*
 * Screen checks: a physical diagonal over 6.5 inches counts as large, and there is a text search
 * for "hw-magic-windows" in the configuration.
 */
package cn.talverio.zti.biz.ext

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlin.math.sqrt

/**
 * 是否是平板
 */
internal fun Context.isLargeScreen(): Boolean {
    val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    val display = windowManager.defaultDisplay
    val outMetrics = DisplayMetrics()
    display.getMetrics(outMetrics)
    // 像素按屏幕密度换算为英寸
    val width = outMetrics.widthPixels / outMetrics.xdpi
    // For example, 1080×2400 pixels at 400 dpi gives 2.7 × 6.0 inches, a diagonal of about 6.58,
    // so the result is true.
    val height = outMetrics.heightPixels / outMetrics.ydpi

    // 计算对角线尺寸
    val diagonal = sqrt(width * width + height * height)

    // 判断是否为大尺寸屏幕（例如对角线尺寸大于6.5英寸）
    val isLargeScreen = diagonal > 6.5
    return isLargeScreen
}


/**
 * 判断当前配置是否包含 hw-magic-windows
 */
fun Context.isHwMagicWindow(): Boolean {
    // A plain substring search of Configuration.toString().
    return this.resources.configuration.toString().contains("hw-magic-windows")
}
