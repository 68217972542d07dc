/*
 * Context helpers that convert between px and dp using the display density, read the screen size,
 * recolor an Activity's status bar and show toasts. To set the status bar color,
 * setStatusBarColor2 accepts only an Activity, wraps it in a WeakReference and passes it to
 * applyStatusBarColor, which adjusts window flags before setting the color. The public showToast
 * delegates to the private short-toast overload that takes a String.
 */
@file:JvmName("ContextExtensionsKt")

package com.melmerix.android.ui.extension

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference

private inline fun Context.getColorCompat(@ColorRes colorRes: Int): Int =
    ContextCompat.getColor(this, colorRes)

/**
 * Divides by density without rounding, so 30 px at density 3.0 gives 10.0 dp.
 */
fun Context.pxToDp(px: Int): Float {
    val densityY = resources.displayMetrics.density
    return px.toFloat() / densityY
}

/**
 * dp转px
 */
fun Context.dpToPx(dp: Int): Int {
    val densityX = resources.displayMetrics.density
    // toInt truncates toward zero, so 3 dp at density 1.5 gives 4.5, which becomes 4 px.
    return (densityX * dp).toInt()
}

private inline fun Context.getDrawableCompat(@DrawableRes drawableRes: Int) =
    ContextCompat.getDrawable(this, drawableRes)

/**
 * 拿到dp -> px的值
 */
val Context.density: Float
    get() = resources.displayMetrics.density

/**
 * 拿到屏幕的高度
 */
val Context.screenHeight: Int
    get() = resources.displayMetrics.heightPixels

/**
 * 拿到屏幕的宽度
 */
val Context.screenWidth: Int
    get() = resources.displayMetrics.widthPixels

fun Context.setStatusBarColor2(@ColorRes colorRes: Int) {
    // Any Context that is not an Activity is ignored and nothing changes.
    if(this is Activity)
        this.applyStatusBarColor( WeakReference(this), colorRes)
}

private fun Context.applyStatusBarColor( activity: WeakReference<Activity>, @ColorRes colorId: Int) {
    // If the referenced Activity is already gone, the window is left untouched.
    val resolvedActivity = activity.get()
    resolvedActivity?.let {
        val window = resolvedActivity.window
        // 添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 取消设置Window半透明的Flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 设置状态栏颜色
        window.statusBarColor = resolvedActivity.resources.getColor(colorId)
    }
}

/**
 * A short toast.
 */
fun Context.showToast(message: String) = showShortToast(message)

private inline fun Context.showLongToast(@StringRes resId: Int) {
    Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show()
}

/**
 * The long-toast overloads mirror the short ones and differ only in using LENGTH_LONG.
 */
private inline fun Context.showLongToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

private inline fun Context.showShortToast(@StringRes resId: Int) {
    Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show()
}

private inline fun Context.showShortToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
