/*
 * Tests the running-trip check and the abnormal-end report against the tracker backend folders.
 * setUp starts WorkManager for tests, saves a signed-in user with session and staff ids and
 * initializes the tracker; tearDown ends WorkManager and releases the tracker. runningTripCheck
 * enqueues one check request and returns its state after the looper runs, and the folder in use
 * decides whether the check succeeds with a trip id, fails or is left waiting. The report test
 * fills in the abnormal report screen and checks the single request it sends.
 */
package cn.talverio.zti.biz.vendor.map.tracker

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.dispatch.DrivingRecord
import app.model.UserInfo
import backend.TestBackend
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.biz.ui.car.driver.page.AbnormalReportActivity
import com.talverio.android.zti.ui.push.endWorkManager
import com.talverio.android.zti.ui.push.startWorkManager
import com.talverio.zti.biz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TripTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Polls up to 250 times with 20 ms sleeps, about five seconds; it returns silently on timeout,
     * so the assertions after it must fail on their own.
     */
    private fun await(done: () -> Boolean) {
        for (i in 0 until 250) {
            if (done()) return
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    @Before
    fun setUp() {
        startWorkManager(app)
        // The session id set next equals the user's first field; clearing it later is what the
        // no-sign-in case relies on.
        PreferenceStore.saveUser(UserInfo("t1", 5L, 7L, null, null, null, "王强", null, null, null, 101))
        PreferenceStore.setSessionId("t1")
        PreferenceStore.setStaffId(7L)
        TrackerSingleton.init2(app, "device-1")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        endWorkManager()
        TrackerSingleton.releaseTracer()
    }

    private fun runningTripCheck(): WorkInfo {
        val request = JobOfCarWorker.createWorkRequest()
        WorkManager.getInstance(app).enqueue(request)
        shadowOf(Looper.getMainLooper()).idle()
        // get() blocks on the future until the work's state, reached after the looper idle, is
        // known.
        return WorkManager.getInstance(app).getWorkInfoById(request.id).get()
    }

    @Test
    fun theStartsCheckHandsOnTheRunningTrip() {
        TestBackend.use("cn/talverio/zti/tracker/trip")
        val work = runningTripCheck()
        assertEquals(WorkInfo.State.SUCCEEDED, work.state)
        // The found trip's id comes back in the output data; 0 is the default when the key is
        // missing.
        assertEquals(42L, work.outputData.getLong("id", 0L))
    }

    @Test
    fun noTripARefusalOrNoSignInEndTheCheckWithoutATrip() {
        TestBackend.use("cn/talverio/zti/tracker/none")
        assertEquals(WorkInfo.State.FAILED, runningTripCheck().state)

        TestBackend.use("cn/talverio/zti/tracker/refused")
        // A refusal leaves the work ENQUEUED, the state WorkManager gives work that asked to
        // retry, unlike the FAILED cases.
        assertEquals(WorkInfo.State.ENQUEUED, runningTripCheck().state)

        // Only the session id is cleared and the trip folder is back, so a missing sign-in alone
        // makes this check fail.
        PreferenceStore.setSessionId(null)
        TestBackend.use("cn/talverio/zti/tracker/trip")
        assertEquals(WorkInfo.State.FAILED, runningTripCheck().state)
    }

    @Test
    fun anAbnormalEndIsReportedWithWhereAndHowFarAndClosesTheScreen() {
        TestBackend.use("cn/talverio/zti/tracker/trip")
        // The record id 42 and a start one minute back go to the report screen, and the id returns
        // in the request as drivingRecordId.
        val record = DrivingRecord(42L, 1, 0L, null, null, null, System.currentTimeMillis() - 60_000, 0L)
        val screen = Robolectric.buildActivity(
            AbnormalReportActivity::class.java, AbnormalReportActivity.createIntent(app, record)
        ).setup().get()
        // Two simulated seconds let the screen's posted startup work run before the form is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        screen.findViewById<EditText>(R.id.contentEdit).setText("爆胎")
        screen.findViewById<Button>(R.id.nextBtn).performClick()
        await { screen.isFinishing }

        val write = TestBackend.writes().single()
        assertEquals("dispatchCar/submitAbnormalReport", write["path"].asString)
        val params = write["params"].asJsonObject
        assertEquals("42", params["drivingRecordId"].asString)
        assertEquals("爆胎", params["content"].asString)
        // With no recorded trace the tracks go as an empty JSON array and the estimated mileage as
        // 0.0.
        assertEquals("[]", params["tripTracks"].asString)
        assertEquals("北京市东城区东长安街", params["address"].asString)
        assertEquals("0.0", params["estimateMileage"].asString)
        // The screen hands RESULT_OK back to its caller once the submit is through.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
