package cn.talverio.zti.biz.ui

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import cn.talverio.zti.biz.config.ConfigListener
import cn.talverio.zti.biz.config.EventViewModel
import com.melmerix.android.startup.StartupManager
import com.melmerix.android.startup.StartupProvider
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Test application of the address-book and mail tests: the storage the screens read and the shared
 * EventViewModel (what ZTI's Application gives them).
 */
class BookMailTestApp : Application(), ConfigListener, StartupProvider {
    private val events by lazy { EventViewModel() }

    override fun onCreate() {
        super.onCreate()
        StartupManager.init(this)
    }

    /**
     * Robolectric keeps the main thread's animation clock from test to test: the last time it reported
     * would stop the animations of a following test until its clock passes that time.
     */
    override fun onTerminate() {
        super.onTerminate()
        val state = AnimationUtils::class.java.getDeclaredField("sAnimationState").apply { isAccessible = true }
        (state.get(null) as ThreadLocal<*>).get()?.let { clock ->
            clock.javaClass.getDeclaredField("lastReportedTimeMillis").apply { isAccessible = true }.setLong(clock, 0L)
        }
    }

    override val isEnabled: Boolean get() = true

    override fun onConfigChanged() {}

    override fun getViewModel(): EventViewModel = events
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
