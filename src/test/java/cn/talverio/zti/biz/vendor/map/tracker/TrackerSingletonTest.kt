/*
 * Tests the trace tracker singleton on Robolectric's main looper with simulated time. setUp stores
 * a staff id and initializes the tracker for one device, and tearDown stops any trace and releases
 * the tracker. Time is moved with idle, which also runs posted callbacks, and query reads the
 * recorded points through queryTrace's callback.
 */
package cn.talverio.zti.biz.vendor.map.tracker

import android.os.Looper
import cn.talverio.zti.biz.store.PreferenceStore
import com.tencent.trackx.api.model.QueryResult
import com.tencent.trackx.api.model.TracePoint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TrackerSingletonTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * idleFor moves the looper's clock forward by the given seconds and runs what comes due; zero
     * only runs what is already queued.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The callback result is set only once the looper runs, so query idles before reading it, and
     * a missing result throws.
     */
    private fun query(from: Long): List<TracePoint> {
        var result: QueryResult? = null
        // The end lies one second ahead, so points stamped up to now fall inside the range.
        TrackerSingleton.queryTrace(from, System.currentTimeMillis() + 1000) { result = it }
        idle()
        return result!!.queryInfo.result.points
    }

    @Before
    fun setUp() {
        // the silent track the trace loops is known to the device and still preparing
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1040, -1) }
        // A staff id is stored before any start; the second test shows a null id keeps collection
        // off.
        PreferenceStore.setStaffId(7L)
        TrackerSingleton.init2(app, "device-1")
        idle()
    }

    @After
    fun tearDown() {
        TrackerSingleton.stopTrace()
        idle()
        // The stop is processed on the looper before the tracer is released.
        TrackerSingleton.releaseTracer()
    }

    @Test
    fun aDrivingRecordsTraceIsRecordedQueriedAndStopped() {
        val from = System.currentTimeMillis()
        TrackerSingleton.startDrivingRecord(app, 42L)
        idle()
        assertTrue(TrackerSingleton.isCollecting())

        // a fix a second, every tenth of them a point
        idle(25)
        val points = query(from)
        // 25 seconds at one fix a second gives 25 fixes; every tenth becomes a point, so the 10th
        // and the 20th give 2.
        assertEquals(2, points.size)
        assertEquals(39.908692, points[0].latitude, 1e-6)
        assertEquals(116.397477, points[0].longitude, 1e-6)

        TrackerSingleton.stopTrace()
        idle()
        assertFalse(TrackerSingleton.isCollecting())
        idle(20)
        // Twenty more seconds would add two points if recording went on, so the count staying at 2
        // shows it has stopped.
        assertEquals(2, query(from).size)
    }

    @Test
    fun noTraceStartsWithoutAStaffIdOrARecord() {
        PreferenceStore.setStaffId(null)
        TrackerSingleton.startDrivingRecord(app, 42L)
        idle()
        assertFalse(TrackerSingleton.isCollecting())

        PreferenceStore.setStaffId(7L)
        // A record id of 0 counts as no record, and collection stays off.
        TrackerSingleton.startDrivingRecord(app, 0L)
        idle()
        assertFalse(TrackerSingleton.isCollecting())
    }
}
