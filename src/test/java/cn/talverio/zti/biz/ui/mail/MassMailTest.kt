/*
 * Checks the mass-mail screens under Robolectric: the manager screen's read and unread buttons
 * with its recipient list, then the details screen opened from a recipient row. Each screen is
 * launched through its start method or a row tap, and the test builds the next activity from the
 * intent recorded on the previous one's shadow. Content is polled with waitFor because it loads
 * asynchronously.
 */
package cn.talverio.zti.biz.ui.mail

import android.app.Activity
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.talverio.zti.biz.ui.mail.page.MassEmailDetailsActivity
import cn.talverio.zti.biz.ui.mail.page.MassEmailInfoManagerActivity
import cn.talverio.zti.biz.ui.signIn
import cn.talverio.zti.biz.ui.signOut
import cn.talverio.zti.biz.ui.tap
import cn.talverio.zti.biz.ui.tapRow
import cn.talverio.zti.biz.ui.waitFor
import com.talverio.zti.biz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A mass mail: its read counts and recipients, and the mail as each recipient got it. */
@RunWith(RobolectricTestRunner::class)
class MassMailTest {

    @Before
    fun setUp() {
        signIn("cn/talverio/zti/biz/ui/mail")
    }

    @After
    fun tearDown() = signOut()

    @Test
    fun readCountsRecipientsAndEachRecipientsMail() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Puts the mass mail id 21 into the launch intent that the next line takes from the host's
        // shadow.
        MassEmailInfoManagerActivity.start(host, 21L)
        val manager = Robolectric.buildActivity(MassEmailInfoManagerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The list is looked up anew on each call, so every poll sees the current view rather than
        // a reference taken before the page was filled.
        val list = { manager.findViewById<RecyclerView>(com.talverio.zti.core.R.id.rvList) }
        // The counts on the radio buttons and the list's rows fill in separately, so both are
        // polled together.
        waitFor { manager.findViewById<RadioButton>(R.id.readRb).text == "已读(1)" && list()?.adapter?.itemCount == 2 }
        assertEquals("未读(1)", manager.findViewById<RadioButton>(R.id.unReadRb).text)

        // Tapping the second recipient row starts the details screen with that recipient shown.
        list().tapRow(1)
        val details = Robolectric.buildActivity(MassEmailDetailsActivity::class.java, shadowOf(manager).nextStartedActivity).setup().get()
        val content = details.findViewById<TextView>(R.id.contentView)
        val recipient = details.findViewById<TextView>(R.id.inNameView)
        waitFor { content.text == "王五收到的正文" }
        assertEquals("王五", recipient.text)
        // the last recipient is followed by the first, and the first preceded by the last
        details.findViewById<TextView>(R.id.rightBtn).tap()
        assertEquals("李四收到的正文", content.text)
        assertEquals("李四", recipient.text)
        // The left tap from the first recipient wraps back to the second recipient's body, so the
        // wrap is checked in both directions.
        details.findViewById<TextView>(R.id.leftBtn).tap()
        assertEquals("王五收到的正文", content.text)
    }
}
