/* Test helpers of the address-book and mail tests: signing in, waiting for the backend's answers, rows of a list, taps. */
package cn.talverio.zti.biz.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import app.model.UserInfo
import backend.TestBackend
import cn.talverio.zti.biz.store.PreferenceStore
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the program has when these screens open: a user signed in, and the backend stand-in answering from [folder]. */
fun signIn(folder: String) {
    TestBackend.use(folder)
    PreferenceStore.saveUser(UserInfo("zti-token-1", 1L, 1L, null, "总公司", null, "我", null, null, null, 0))
    PreferenceStore.setSessionId("zti-token-1")
}

/**
 * After each test: signs out, as the store outlives a test's Application. Robolectric also keeps the main
 * thread's animation clock from test to test: the last time it reported would stop the animations of a
 * following test until its clock passes that time, so it is reset.
 */
fun signOut() {
    PreferenceStore.setSessionId(null)
    val state = AnimationUtils::class.java.getDeclaredField("sAnimationState").apply { isAccessible = true }
    (state.get(null) as ThreadLocal<*>).get()?.let { clock ->
        clock.javaClass.getDeclaredField("lastReportedTimeMillis").apply { isAccessible = true }.setLong(clock, 0L)
    }
}

/**
 * Runs the main looper (drawing [screen] each time, which moves animations such as a drawer's)
 * until the backend's answers have arrived and [done] holds, 10 s at most.
 */
fun waitFor(screen: Activity? = null, done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        screen?.window?.decorView?.let { it.draw(Canvas(Bitmap.createBitmap(it.width.coerceAtLeast(1), it.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))) }
        if (done()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out")
}

/** row [position] of the list, laid out and bound */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(width.coerceAtLeast(320), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    layout(left, top, left + measuredWidth, top + measuredHeight)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** taps the view; a second passes first, as the screens' click handling ignores taps a second apart */
fun View.tap() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** taps row [position] of the list, or its view [child] */
fun RecyclerView.tapRow(position: Int, child: Int? = null) {
    val row = row(position)
    (if (child == null) row else row.findViewById<View>(child)).tap()
}
