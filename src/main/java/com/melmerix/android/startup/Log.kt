/*
 * Logging helpers gated on StartupManager.isEnabled. The class-tag variants use the receiver's
 * fully qualified class name as the tag. The level functions drop the message when logging is
 * disabled and print a null message as "null".
 */
package com.melmerix.android.startup

import android.util.Log

fun Any.infoWithClassTag(msg: Any?) {
    info(javaClass.name, msg)
}

fun Any.verboseWithClassTag(msg: Any?) {
    verbose(javaClass.name, msg)
}

fun Any.debugWithClassTag(msg: Any?) {
    debug(javaClass.name, msg)
}

fun Any.warnWithClassTag(msg: Any?) {
    warn(javaClass.name, msg)
}

fun Any.errorWithClassTag(msg: Any?) {
    error(javaClass.name, msg)
}

fun info(tag: String, msg: Any?) {
    // isEnabled reads StartupManager's lateinit delegate. If init never received a StartupProvider
    // application, that read throws UninitializedPropertyAccessException.
    if (!StartupManager.isEnabled) return
    Log.i(tag, "${msg ?: "null"}")
}

fun verbose(tag: String, msg: Any?) {
    if (!StartupManager.isEnabled) return
    Log.v(tag, "${msg ?: "null"}")
}

fun debug(tag: String, msg: Any?) {
    if (!StartupManager.isEnabled) return
    Log.d(tag, "${msg ?: "null"}")
}

fun warn(tag: String, msg: Any?) {
    if (!StartupManager.isEnabled) return
    Log.w(tag, "${msg ?: "null"}")
}

fun error(tag: String, msg: Any?) {
    if (!StartupManager.isEnabled) return
    Log.e(tag, "${msg ?: "null"}")
}
