/*
 * Feeds the forwarding screen the intents a tapped notification can bring and checks what it
 * starts. tap() points any intent at the screen and builds it through setup. Each test then reads
 * the next started activity and whether the screen finished. Payloads arrive either as a
 * percent-encoded JSON extra or as a doubly encoded query parameter of a view link. Unreadable or
 * badly escaped payloads start nothing.
 */
package com.talverio.android.zti.ui.push

import android.content.Intent
import android.net.Uri
import com.smart.android.fpush.kit.NotificationForwardActivity
import com.talverio.android.zti.ui.login.page.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tapped notification: the vendor's push service opens the forwarding screen with the notification's payload. */
@RunWith(RobolectricTestRunner::class)
class NotificationBizForwardActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun tap(intent: Intent) =
        Robolectric.buildActivity(NotificationBizForwardActivity::class.java, intent.setClass(app, NotificationBizForwardActivity::class.java)).setup().get()

    @Test
    fun aTappedNotificationOpensTheLauncherWithItsTypeAndNotice() {
        // Percent-encoded as it arrives in the extra, so the screen has to decode it before
        // parsing the JSON.
        val payload = Uri.encode("""{"type":100,"title":"通知","noticeId":42}""")
        val forward = tap(Intent().putExtra(NotificationForwardActivity.EXTRA_KEY, payload))

        val next = shadowOf(forward).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        // type and noticeId from the JSON become int and long extras; the default 0 would reveal a
        // missing value.
        assertEquals(100, next.getIntExtra(NotificationBizForwardActivity.TYPE, 0))
        assertEquals(42L, next.getLongExtra(NotificationBizForwardActivity.NOTICE_ID, 0L))
        assertTrue(forward.isFinishing)
    }

    @Test
    fun aLinksPayloadIsReadAndAnUnreadableOneOpensNothing() {
        // Encoded twice: once for the payload and once more as the query value. After the URI's
        // own decoding of the query, the screen still receives an encoded payload.
        val link = tap(Intent(Intent.ACTION_VIEW, Uri.parse("zti://push?xzintent=" + Uri.encode(Uri.encode("""{"type":101,"noticeId":7}""")))))
        assertEquals(101, shadowOf(link).nextStartedActivity.getIntExtra(NotificationBizForwardActivity.TYPE, 0))

        val unreadable = tap(Intent().putExtra(NotificationForwardActivity.EXTRA_KEY, "not json"))
        assertNull(shadowOf(unreadable).nextStartedActivity)
        assertTrue(unreadable.isFinishing)
    }

    @Test
    fun aPayloadWithABrokenEscapeOpensNothingAndCloses() {
        // Ends in a lone %, an incomplete escape, so decoding fails; the screen must still finish
        // rather than stay open.
        val broken = tap(Intent().putExtra(NotificationForwardActivity.EXTRA_KEY, "%7B%22type%22%3A100%"))
        assertNull(shadowOf(broken).nextStartedActivity)
        assertTrue(broken.isFinishing)
    }
}
