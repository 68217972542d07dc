/*
 * Drives the mail screens under Robolectric and checks what they show and send. Each test builds
 * an activity, then polls with waitFor until the asynchronous load has filled a RecyclerView or a
 * title, and only then reads rows through the row and tapRow helpers. The delete test also reads
 * the writes recorded by TestBackend to check the request the screen sent. setUp and tearDown wrap
 * every test in signIn and signOut on the same folder.
 */
package cn.talverio.zti.biz.ui.mail

import android.app.Activity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.FolderType
import backend.TestBackend
import cn.talverio.zti.biz.ui.mail.page.MailMainActivity
import cn.talverio.zti.biz.ui.mail.page.MailManagerActivity
import cn.talverio.zti.biz.ui.mail.page.SearchMailActivity
import cn.talverio.zti.biz.ui.row
import cn.talverio.zti.biz.ui.signIn
import cn.talverio.zti.biz.ui.signOut
import cn.talverio.zti.biz.ui.tap
import cn.talverio.zti.biz.ui.tapRow
import cn.talverio.zti.biz.ui.waitFor
import com.melmerix.android.ui.widget.NavigationToolbarView
import com.smart.android.dialog.TraditionalDialog
import com.talverio.zti.biz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The mailbox: its folders and their counts, a folder's list and deleting from it, the search. */
@RunWith(RobolectricTestRunner::class)
class MailboxTest {

    @Before
    fun setUp() {
        // MassMailTest signs in with this same folder path, so both classes read the same backend
        // data.
        signIn("cn/talverio/zti/biz/ui/mail")
    }

    @After
    fun tearDown() = signOut()

    @Test
    fun foldersShowTheirCountsAndSwitchTheList() {
        val activity = Robolectric.buildActivity(MailManagerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(com.talverio.zti.core.R.id.rvList)
        val toolbar = activity.findViewById<NavigationToolbarView>(R.id.navigationToolbarView)
        // The list and the title load asynchronously, so both are polled together; reading rows
        // before the adapter holds two items would find an empty list.
        waitFor { list.adapter?.itemCount == 2 && toolbar.titleTextView.text == "收件箱(2)" }
        // an unread inbox mail is marked; a mail without subject or sender says so
        assertEquals("张三", list.row(0).findViewById<TextView>(R.id.nameView).text)
        assertEquals("(无主题)", list.row(1).findViewById<TextView>(R.id.introView).text)
        assertEquals("(未填写发件人)", list.row(1).findViewById<TextView>(R.id.nameView).text)

        // Tapping the toolbar's next view brings up the folder list, which is looked up only after
        // the tap.
        toolbar.nextView.tap()
        val folders = activity.findViewById<RecyclerView>(R.id.rv)
        // The badge counts fill in later than the rows, so the first folder's count is polled
        // before the third folder's count is read directly.
        waitFor(activity) { folders.row(0).findViewById<TextView>(R.id.redView).text == "3" }
        assertEquals("1", folders.row(2).findViewById<TextView>(R.id.redView).text)
        // Picking the second folder switches the list, and the title then shows that folder's
        // count of 2.
        folders.tapRow(1)
        waitFor(activity) { toolbar.titleTextView.text == "已发送(2)" }
    }

    /** the older mailbox screen: each drawer folder lists its own mails */
    @Test
    fun theOlderMailboxListsThePickedFolder() {
        val activity = Robolectric.buildActivity(MailMainActivity::class.java).setup().get()
        // Tapping drawer row 1 shows a fragment that the next line finds by the tag "1".
        activity.findViewById<RecyclerView>(R.id.rv).tapRow(1)
        lateinit var list: RecyclerView
        // The fragment, its view and its list appear only after the tap is processed, so each step
        // is null-checked inside the poll and the list is captured once it holds two rows.
        waitFor { activity.supportFragmentManager.findFragmentByTag("1")?.view?.findViewById<RecyclerView>(com.talverio.zti.core.R.id.rvList)?.also { list = it }?.adapter?.itemCount == 2 }
        // the sent folder shows how many recipients read the mail
        assertEquals("/0", list.row(0).findViewById<TextView>(R.id.allView).text)
    }

    @Test
    fun aLongPressDeletesTheMailOnceConfirmed() {
        val activity = Robolectric.buildActivity(MailManagerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(com.talverio.zti.core.R.id.rvList)
        val toolbar = activity.findViewById<NavigationToolbarView>(R.id.navigationToolbarView)
        // Both mails must be bound before the long press, or there is no row to press.
        waitFor { list.adapter?.itemCount == 2 }
        // The long press raises a confirmation dialog; tapping its positive button is what sends
        // the delete.
        list.row(0).performLongClick()
        (ShadowDialog.getLatestDialog() as TraditionalDialog).positiveButton.tap()
        // The row leaves the list only after the delete completes, and the title count drops from
        // 2 to 1 with it.
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals("收件箱(1)", toolbar.titleTextView.text)
        // single() also fails the test if the screen recorded any write besides the one delete.
        val write = TestBackend.writes().single()
        assertEquals("mail/delete", write["path"].asString)
        // type and id are read back as strings from the recorded params, whatever JSON type the
        // screen used for them.
        assertEquals("101", write["params"].asJsonObject["type"].asString)
        assertEquals("11", write["params"].asJsonObject["id"].asString)
    }

    @Test
    fun theSearchListsTheFolderMailsForAKey() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start only records a launch intent on the host; the next lines take that intent from the
        // host's shadow and build the screen with it, so the folder argument arrives through the
        // intent.
        SearchMailActivity.start(host, FolderType.SentFolder())
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(SearchMailActivity::class.java, intent).setup().get()
        val edit = activity.findViewById<EditText>(R.id.searchEdit)
        edit.setText("周会")
        // The search is triggered by firing the keyboard's search action by hand after the key is
        // set.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = activity.findViewById<RecyclerView>(com.talverio.zti.core.R.id.rvList)
        waitFor { list.adapter?.itemCount == 2 }
        // the sent folder shows how many recipients read the mail
        assertEquals("/0", list.row(0).findViewById<TextView>(R.id.allView).text)
    }
}
