/*
 * Runs push registration and token upload with a WorkManager that executes on the calling thread,
 * and with a signed-in user stored in preferences. Registration goes through FPushKit. deliver()
 * plays the system's part: it starts the service the kit requested and drains the main looper.
 * Afterwards the receiver has queued work tagged PushTokenWorker.WORK_TAG. Tests read that work's
 * state and the writes TestBackend recorded: an upload sends the device token with the staff id, a
 * refused one stays enqueued, and a signed-out one makes no request.
 */
package com.talverio.android.zti.ui.push

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.model.UserInfo
import backend.TestBackend
import cn.talverio.zti.biz.store.PreferenceStore
import com.smart.android.fpush.FPushManager
import com.smart.android.fpush.kit.FPushKit
import com.smart.android.fpushgetui.GeTuiPushService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Installs the test WorkManager for each test; endWorkManager in tearDown removes it so
        // the next test starts fresh.
        startWorkManager(app)
        PreferenceStore.saveUser(UserInfo("t1", 5L, 7L, null, null, null, "王强", null, null, null, 101))
        PreferenceStore.setSessionId("t1")
        // The staff id 7 set here is the value the upload test expects in its params.
        PreferenceStore.setStaffId(7L)
    }

    @After
    fun tearDown() = endWorkManager()

    /** what the system does once the kit asked for it: runs the started Getui service, delivers the broadcasts */
    private fun deliver() {
        // Drains what registration posted first, so a requested service start is there to be read.
        shadowOf(Looper.getMainLooper()).idle()
        // A service is built and given a start command only if one was started; otherwise the call
        // is skipped.
        shadowOf(app).nextStartedService?.let { Robolectric.buildService(GeTuiPushService::class.java, it).create().startCommand(0, 1) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Every work item with the upload tag, including finished and cancelled ones, read with a
     * blocking get.
     */
    private fun pushTokenWork() = WorkManager.getInstance(app).getWorkInfosByTag(PushTokenWorker.WORK_TAG).get()

    @Test
    fun theMainScreensPushStartRegistersAndUploadsTheToken() {
        TestBackend.use("com/talverio/android/zti/ui/push/upload")
        // PushStartWorker begins the registration that ends in the token upload checked below.
        WorkManager.getInstance(app).enqueue(PushStartWorker.buildRequest())
        deliver()

        // single() fails unless exactly one request reached the backend.
        val write = TestBackend.writes().single()
        assertEquals("push/saveToken", write["path"].asString)
        val params = write["params"].asJsonObject
        assertEquals(FPushManager.getInstance().getToken(app), params["deviceToken"].asString)
        assertEquals("7", params["staffId"].asString)
        assertEquals("getui", PreferenceStore.getPushType())
        assertEquals(WorkInfo.State.SUCCEEDED, pushTokenWork().single().state)
    }

    @Test
    fun eachDeviceRegistersWithItsVendorsChannel() {
        // No session here: this test counts the queued upload work per device, not the requests it
        // makes.
        PreferenceStore.setSessionId(null)
        // manufacturer, Xiaomi's ROM or not, the platform the kit picks
        for ((manufacturer, miui, platform) in listOf(
            Triple("HONOR", false, "honor"), Triple("HONOR", true, "honor"), Triple("Xiaomi", true, "xiaomi"),
            Triple("HUAWEI", false, "huawei"), Triple("OPPO", false, "oppo"), Triple("vivo", false, "vivo"),
            Triple("Google", false, "getui"), Triple("Xiaomi", false, "getui")
        )) {
            ShadowBuild.setManufacturer(manufacturer)
            // An empty version property marks a ROM that isn't MIUI. The triples show that Xiaomi
            // gets its own channel only with a non-empty property, and getui otherwise.
            ShadowSystemProperties.override("ro.miui.ui.version.name", if (miui) "V140" else "")
            // Counted before registering, so each round must add exactly one upload work item.
            val works = pushTokenWork().size
            FPushKit.registerNotification(app, PushTokenReceiver::class.java)
            deliver()

            assertEquals("$manufacturer miui=$miui", platform, FPushManager.getInstance().platform)
            // In the listed cases, every platform except getui counts as vendor push.
            assertEquals(platform != "getui", FPushKit.isVendorPushSupported(app))
            assertNotEquals("", FPushManager.getInstance().getToken(app))
            assertEquals(works + 1, pushTokenWork().size)
            // Clears the token before the next manufacturer registers.
            FPushManager.getInstance().clearToken(app)
        }
    }

    @Test
    fun pushTurnedOffReadsOffOnEveryChannelAndOnAgain() {
        // Each manufacturer registers before the stop, so stop and start act on the channel just
        // picked.
        for ((manufacturer, miui) in listOf("HONOR" to false, "Xiaomi" to true, "HUAWEI" to false, "OPPO" to false, "vivo" to false, "Google" to false)) {
            ShadowBuild.setManufacturer(manufacturer)
            ShadowSystemProperties.override("ro.miui.ui.version.name", if (miui) "V140" else "")
            FPushKit.registerNotification(app, PushTokenReceiver::class.java)
            FPushKit.stopPush()
            assertFalse(manufacturer, FPushKit.isPushEnabled())
            FPushKit.startPush()
            assertTrue(manufacturer, FPushKit.isPushEnabled())
        }
    }

    @Test
    fun aRefusedUploadIsRetriedAndASignedOutOneNotMade() {
        TestBackend.use("com/talverio/android/zti/ui/push/refused")
        // The refused fixture answers the upload as refused. The worker then stays ENQUEUED after
        // one attempt, ready for a retry.
        WorkManager.getInstance(app).enqueue(PushTokenWorker.buildRequest("token1", "honor"))
        shadowOf(Looper.getMainLooper()).idle()
        val refused = pushTokenWork().single()
        assertEquals(WorkInfo.State.ENQUEUED, refused.state)
        assertEquals(1, refused.runAttemptCount)
        assertEquals(1, TestBackend.writes().size)

        // Cancelled first, so the refused work's retry cannot add a second write below.
        WorkManager.getInstance(app).cancelAllWorkByTag(PushTokenWorker.WORK_TAG)
        // Drops the stored session and user, so the next upload ends FAILED without a request,
        // leaving the write count at one.
        PreferenceStore.clear()
        WorkManager.getInstance(app).enqueue(PushTokenWorker.buildRequest("token2", "honor"))
        shadowOf(Looper.getMainLooper()).idle()
        // Skipping cancelled entries picks out the second upload's work, since the first was
        // cancelled.
        assertEquals(WorkInfo.State.FAILED, pushTokenWork().last { it.state != WorkInfo.State.CANCELLED }.state)
        assertEquals(1, TestBackend.writes().size)
    }
}
