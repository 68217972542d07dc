package cn.talverio.zti.biz.ui.mail

import android.app.Activity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.StaffInfo
import cn.talverio.zti.biz.ui.mail.page.RecipientListActivity
import cn.talverio.zti.biz.ui.mail.page.SearchMailMemberActivity
import cn.talverio.zti.biz.ui.mail.page.SelectMailMemberActivity
import cn.talverio.zti.biz.ui.row
import cn.talverio.zti.biz.ui.signIn
import cn.talverio.zti.biz.ui.signOut
import cn.talverio.zti.biz.ui.tap
import cn.talverio.zti.biz.ui.tapRow
import cn.talverio.zti.biz.ui.waitFor
import com.smart.android.dialog.TraditionalDialog
import com.talverio.zti.biz.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Choosing the people of a mail: recent contacts, whole departments, the member search, the list of those chosen. */
@RunWith(RobolectricTestRunner::class)
class MailMemberTest {

    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        signIn("cn/talverio/zti/biz/ui/mail")
        MailListCache.clear()
    }

    @After
    fun tearDown() = signOut()

    private fun picker(copies: Boolean = false) = Robolectric.buildActivity(
        SelectMailMemberActivity::class.java, SelectMailMemberActivity.createIntentWithoutData(host, copies)
    ).setup().get()

    /** taps recent contact [position] and confirms */
    private fun choose(picker: Activity, position: Int) {
        val list = { picker.findViewById<RecyclerView>(com.talverio.zti.core.R.id.rvList) }
        waitFor { list()?.adapter?.itemCount == 2 }
        list().tapRow(position)
        picker.findViewById<TextView>(R.id.nextBtn).tap()
    }

    @Test
    fun aRecentContactBecomesARecipientAndIsRemovedAgain() {
        val picker = picker()
        val list = { picker.findViewById<RecyclerView>(com.talverio.zti.core.R.id.rvList) }
        waitFor { list()?.adapter?.itemCount == 2 }
        list().tapRow(0)
        assertEquals("1", picker.findViewById<TextView>(R.id.numView).text)
        picker.findViewById<TextView>(R.id.nextBtn).tap()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(listOf(1L), MailListCache.firstList.map { it.staffId })

        val recipients = Robolectric.buildActivity(
            RecipientListActivity::class.java, RecipientListActivity.createIntent(host, false)
        ).setup().get()
        val chosen = recipients.findViewById<RecyclerView>(com.talverio.zti.core.R.id.rvList)
        chosen.tapRow(0, R.id.delImage)
        (ShadowDialog.getLatestDialog() as TraditionalDialog).positiveButton.tap()
        assertTrue(MailListCache.firstList.isEmpty())
        recipients.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(recipients).resultCode)
    }

    @Test
    fun eachPickerRestoresAndClearsOnlyItsOwnKind() {
        choose(picker(copies = true), 0)
        val recipients = picker()
        assertEquals("0", recipients.findViewById<TextView>(R.id.numView).text)
        choose(recipients, 1)
        assertEquals(listOf(2L), MailListCache.firstList.map { it.staffId })

        val again = picker()
        assertEquals("1", again.findViewById<TextView>(R.id.numView).text)
        again.findViewById<TextView>(R.id.removeView).tap()
        assertTrue(MailListCache.firstList.isEmpty())
        assertEquals(listOf(1L), MailListCache.secondList.map { it.staffId })
    }

    @Test
    fun aCheckedDepartmentAddsItsStaff() {
        val picker = picker()
        picker.findViewById<TextView>(R.id.rb1).tap()
        val departments = { picker.findViewById<RecyclerView>(R.id.departmentRv) }
        waitFor { departments()?.adapter?.itemCount == 2 }
        departments().tapRow(1, R.id.checkImage)
        waitFor { picker.findViewById<TextView>(R.id.numView).text == "2" }
    }

    @Test
    fun theMemberSearchHandsBackThoseChecked() {
        val search = Robolectric.buildActivity(
            SearchMailMemberActivity::class.java, SearchMailMemberActivity.createIntent(host, 3)
        ).setup().get()
        val edit = search.findViewById<EditText>(R.id.searchEdit)
        edit.setText("孙")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = search.findViewById<RecyclerView>(com.talverio.zti.core.R.id.rvList)
        waitFor { list.adapter?.itemCount == 2 }
        list.tapRow(0)
        assertEquals("4", search.findViewById<TextView>(R.id.numView).text)
        search.findViewById<TextView>(R.id.nextBtn).tap()
        @Suppress("UNCHECKED_CAST")
        val members = shadowOf(search).resultIntent.getSerializableExtra("members") as ArrayList<StaffInfo>
        assertEquals(listOf(8L), members.map { it.staffId })
        assertEquals("孙七", list.row(0).findViewById<TextView>(R.id.nameView).text)
    }
}
