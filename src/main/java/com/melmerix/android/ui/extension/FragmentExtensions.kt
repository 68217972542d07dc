/*
 * Toast helpers for a Fragment. The resource-id overloads resolve the string and delegate to the
 * text overloads, and every path ends in showFragmentToastWithDuration, which uses the hosting
 * activity as the toast context.
 */
package com.melmerix.android.ui.extension

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun Fragment.showFragmentToast(@StringRes resId: Int) {
    // getString needs the fragment to be attached to a context.
    showFragmentToast(getString(resId))
}

fun Fragment.showFragmentToastWithDuration(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    showFragmentToastWithDuration(getString(resId), duration)
}

fun Fragment.showFragmentToast(text: CharSequence) {
    showFragmentToastWithDuration(text, Toast.LENGTH_SHORT)
}

fun Fragment.showFragmentToastWithDuration(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(activity, text, duration).show()
}
