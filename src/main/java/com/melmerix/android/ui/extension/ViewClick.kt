package com.melmerix.android.ui.extension

import android.os.SystemClock
import android.view.View

// Click interval tag key
private const val INTERVAL_TAG_KEY = 1123460103
// Click time tag key
private const val TIME_TAG_KEY = 1123460102

/**
 * View click listener[this] The button to be monitored
 * @param block Click listener
 *
 * 使用: button.onClick{ ... }
 */
fun <T : View> T.onClick(block: (T) -> Unit) {
    // Element click event processing
    setOnClickListener {
        if (!isClickAllowed(this)) return@setOnClickListener
        block(it as T)
    }
}

/**
 * @param view View
 * @return Is it allowed to click
 */
private fun <T : View> isClickAllowed(view: T): Boolean {
    // elapsedRealtime keeps counting through wall-clock changes, so a clock adjustment cannot
    // block or unblock clicks.
    val currentTime = SystemClock.elapsedRealtime()
    val lastClickTime = getLastClickTime(view)
    val clickInterval = getClickInterval(view)

    // Only clicks at least the interval after the last accepted click pass; rejected clicks leave
    // the timestamp alone, so rapid tapping cannot extend the block.
    return if (currentTime - lastClickTime >= clickInterval) {
        setLastClickTime(view, currentTime)
        true
    } else {
        false
    }
}

/**
 * Click interval, 1000 ms by default
 */
private fun <T : View> getClickInterval(view: T): Long {
    // Anything other than a Long stored under this key makes the cast throw.
    return (view.getTag(INTERVAL_TAG_KEY) ?: 1000L) as Long
}

/**
 * Last click time
 */
private fun <T : View> getLastClickTime(view: T): Long {
    return (view.getTag(TIME_TAG_KEY) ?: -1L) as Long
}

/**
 * Modification of click interval
 */
private fun <T : View> setClickInterval(view: T, interval_time: Long) {
    view.setTag(INTERVAL_TAG_KEY, interval_time)
}

/**
 * To record the last click time
 */
private fun <T : View> setLastClickTime(view: T, time: Long) {
    view.setTag(TIME_TAG_KEY, time)
}
