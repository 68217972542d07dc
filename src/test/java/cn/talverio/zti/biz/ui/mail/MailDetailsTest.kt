package cn.talverio.zti.biz.ui.mail

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.FolderType
import app.model.MailInfoBean
import backend.TestBackend
import cn.talverio.zti.biz.ui.mail.page.FileLookTXImpActivity
import cn.talverio.zti.biz.ui.mail.page.MailDetailsActivity
import cn.talverio.zti.biz.ui.mail.page.MainEditActivity
import cn.talverio.zti.biz.ui.signIn
import cn.talverio.zti.biz.ui.signOut
import cn.talverio.zti.biz.ui.tap
import cn.talverio.zti.biz.ui.tapRow
import cn.talverio.zti.biz.ui.waitFor
import com.melmerix.android.ui.widget.NavigationToolbarView
import com.smart.android.dialog.ListDialog
import com.talverio.zti.biz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A mail of a folder: reading it, its attachments, restoring it, answering it, a draft written again. */
@RunWith(RobolectricTestRunner::class)
class MailDetailsTest {

    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        signIn("cn/talverio/zti/biz/ui/mail")
    }

    @After
    fun tearDown() = signOut()

    private fun open(type: FolderType, mail: MailInfoBean): MailDetailsActivity {
        MailDetailsActivity.start(host, type, mail)
        return Robolectric.buildActivity(MailDetailsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun anInboxMailShowsItsPeopleAndOpensAWatermarkedAttachment() {
        val activity = open(FolderType.InboxFolder(), MailInfoBean(11L, 31L))
        waitFor { text(activity, R.id.inNameView) == "李四、王五" }
        assertEquals("周会通知", text(activity, R.id.titleView))
        assertEquals("张三", text(activity, R.id.sendNameView))
        assertEquals("赵六", text(activity, R.id.copyNameView))
        assertEquals("1个", text(activity, R.id.fileNumView))

        activity.findViewById<RecyclerView>(R.id.fileRV).tapRow(0)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(FileLookTXImpActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aDeletedMailShowsItsOriginalAndIsRestored() {
        val activity = open(FolderType.DeletedFolder, MailInfoBean(null as Long?).apply { delEmailRecordId = 41 })
        waitFor { text(activity, R.id.titleView) == "周会通知（原件）" }
        val restore = activity.findViewById<Button>(R.id.rightBtn)
        assertEquals("恢复", restore.text)
        restore.tap()
        waitFor { activity.isFinishing }
    }

    @Test
    fun aReplyToAllGoesToTheSenderAndTheRecipients() {
        val activity = open(FolderType.InboxFolder(), MailInfoBean(11L, 31L))
        val reply = activity.findViewById<NavigationToolbarView>(R.id.navigationToolbarView).nextView as TextView
        waitFor { reply.text == "回复" }
        reply.tap()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<RecyclerView>(R.id.rv).tapRow(1, R.id.nameView)
        val edit = Robolectric.buildActivity(MainEditActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("回复：周会通知", edit.findViewById<EditText>(R.id.titleEdit).text.toString())
        assertEquals(3, edit.findViewById<RecyclerView>(R.id.receivingRv).adapter!!.itemCount)
        assertEquals(1, edit.findViewById<RecyclerView>(R.id.ccRv).adapter!!.itemCount)

        edit.findViewById<EditText>(R.id.contentEdit).setText("收到")
        edit.findViewById<TextView>(R.id.sendView).tap()
        waitFor { edit.isFinishing }
        val sent = TestBackend.writes().single()
        assertEquals("mail/send", sent["path"].asString)
        val params = sent["params"].asJsonObject
        assertEquals(setOf("7", "1", "2"), params["recipientIds"].asString.removeSurrounding("[", "]").split(",").toSet())
        assertEquals("[3]", params["copyIds"].asString)
        assertEquals("21", params["replayId"].asString)
        assertEquals("收到", params["content"].asString)
    }

    @Test
    fun aDraftIsWrittenAgainAndKeptAsADraft() {
        val activity = open(FolderType.DraftFolder, MailInfoBean(21L))
        val editButton = activity.findViewById<Button>(R.id.rightBtn)
        waitFor { editButton.text == "编辑" && text(activity, R.id.titleView) == "周会通知" }
        editButton.tap()
        val started: Intent = shadowOf(activity).nextStartedActivity
        val edit = Robolectric.buildActivity(MainEditActivity::class.java, started).setup().get()
        val title = edit.findViewById<EditText>(R.id.titleEdit)
        waitFor { title.text.toString() == "周会通知" }
        assertEquals(2, edit.findViewById<RecyclerView>(R.id.receivingRv).adapter!!.itemCount)

        edit.onBackPressed()
        val choice = ShadowDialog.getLatestDialog() as ListDialog
        val items = choice.findViewById<ListView>(com.smart.android.dialog.R.id.lv_items)
        items.performItemClick(items.adapter.getView(0, null, items), 0, 0)
        waitFor { edit.isFinishing }
        val saved = TestBackend.writes().single()
        assertEquals("mail/saveDraft", saved["path"].asString)
        assertEquals("21", saved["params"].asJsonObject["emailRecordId"].asString)
        assertTrue(saved["params"].asJsonObject["attachs"].asString.contains("议程.pdf"))
    }
}
