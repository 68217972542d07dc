/*
 * Drives the address-book screens against the backend's book folder. signIn saves a user and sets
 * a session beforehand, and signOut afterwards clears the session and resets the animation clock.
 * openDepartment waits for a host screen's department list, taps a row, and builds
 * OrgStructureRootActivity from the intent that tap started, because Robolectric only records
 * started activities and does not launch them. The tests wait with waitFor and read rows through
 * row, which measures and lays out a RecyclerView so its view holders exist.
 */
package cn.talverio.zti.biz.ui.book

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.talverio.zti.biz.config.getEventViewModel
import cn.talverio.zti.biz.ui.book.page.AddressOfBookActivity
import cn.talverio.zti.biz.ui.book.page.BookManagerFragment
import cn.talverio.zti.biz.ui.book.page.OrgStructureRootActivity
import cn.talverio.zti.biz.ui.book.page.SearchBookActivity
import cn.talverio.zti.biz.ui.book.page.SelectMemberActivity
import cn.talverio.zti.biz.ui.row
import cn.talverio.zti.biz.ui.signIn
import cn.talverio.zti.biz.ui.signOut
import cn.talverio.zti.biz.ui.tap
import cn.talverio.zti.biz.ui.tapRow
import cn.talverio.zti.biz.ui.waitFor
import com.smart.android.widget.refresh.PullRefreshRecyclerListView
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

/** The address book: the organisation tree and its staff, picking a member, the staff search and a member's card, the mailing addresses. */
@RunWith(RobolectricTestRunner::class)
class BookTest {

    @Before
    fun setUp() {
        signIn("cn/talverio/zti/biz/ui/book")
    }

    @After
    fun tearDown() = signOut()

    /** the tab's departments; a tap opens the department's page */
    private fun openDepartment(host: AppCompatActivity, position: Int): OrgStructureRootActivity {
        val departments = host.findViewById<PullRefreshRecyclerListView>(R.id.refreshListView).listView
        // Two departments are expected from the data folder before any row can be tapped.
        waitFor { departments.adapter?.itemCount == 2 }
        departments.tapRow(position)
        // nextStartedActivity takes the intent recorded by the tap, so the page is built with
        // exactly the extras the host sent.
        return Robolectric.buildActivity(OrgStructureRootActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun theTreeShowsADepartmentsSubDepartmentsAndStaff() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            // The theme is set before setup because AppCompatActivity needs an AppCompat theme
            // when it creates its views.
            it.get().setTheme(R.style.Theme_zti_NoActionBar)
        }.setup().get()
        // The bare host has no layout of its own. A FrameLayout with R.id.fragment gives the
        // fragment a container, and commitNow attaches it at once so its list exists before
        // openDepartment looks it up.
        host.setContentView(FrameLayout(host).apply { id = R.id.fragment })
        host.supportFragmentManager.beginTransaction().add(R.id.fragment, BookManagerFragment.newInstance()).commitNow()
        val page = openDepartment(host, 1)
        val tags = page.findViewById<RecyclerView>(R.id.tagRv)
        val staff = page.findViewById<RecyclerView>(R.id.memberRv)
        waitFor { staff.adapter?.itemCount == 2 && page.findViewById<RecyclerView>(R.id.departmentRv).adapter?.itemCount == 2 }
        // The tag list begins with the root entry, followed by the opened department's path, three
        // entries in all.
        assertEquals(listOf("通讯录", "工程", "财务部"), (0..2).map { tags.row(it).let { v -> (v as TextView).text.toString() } })
        // a member whose phone is hidden has no call button
        assertEquals(View.GONE, staff.row(1).findViewById<View>(R.id.callImage).visibility)

        page.findViewById<RecyclerView>(R.id.departmentRv).tapRow(0)
        // Tapping a sub-department adds one entry, taking the list from 3 to 4. Tapping entry 1
        // then drops everything after it, leaving 2.
        assertEquals(4, tags.adapter!!.itemCount)
        tags.tapRow(1)
        assertEquals(2, tags.adapter!!.itemCount)
    }

    @Test
    fun aPickedMemberGoesToTheScreenThatAsked() {
        // The picker screen holds the same department list, so openDepartment can use it as the
        // host.
        val picker = Robolectric.buildActivity(SelectMemberActivity::class.java).setup().get()
        val page = openDepartment(picker, 0)
        val staff = page.findViewById<RecyclerView>(R.id.memberRv)
        waitFor { staff.adapter?.itemCount == 2 }
        staff.tapRow(0)
        // When reached from the picker, tapping a member finishes the page and sends the member on
        // the shared event view model's selectMemberFlow. single() also fails if more than one
        // value was replayed.
        assertTrue(page.isFinishing)
        assertEquals(8L, page.getEventViewModel()!!.selectMemberFlow.replayCache.single()!!.staffId)
    }

    @Test
    fun theSearchFindsStaffAndShowsAMembersCard() {
        val search = Robolectric.buildActivity(SearchBookActivity::class.java).setup().get()
        val edit = search.findViewById<EditText>(R.id.searchEdit)
        edit.setText("孙")
        // This runs the search the keyboard's search key would trigger.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = search.findViewById<RecyclerView>(com.talverio.zti.core.R.id.rvList)
        waitFor { list.adapter?.itemCount == 2 }
        // The tap goes to the share icon in row 0, not to the row itself, so the member's card
        // opens.
        list.tapRow(0, R.id.shareImage)
        // The card is a fragment tagged "share" in the child manager of the search screen's only
        // fragment.
        val card = search.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("share")!!.requireView()
        assertEquals("孙七", card.findViewById<TextView>(R.id.nameView).text)
        assertEquals("138 0000 0000", card.findViewById<TextView>(R.id.phoneView).text)
        card.findViewById<TextView>(R.id.copyView).tap()
        val clip = (search.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied text joins labelled fields and uses the phone number without the spaces the
        // card displays.
        assertEquals("【姓名】孙七【公司】总公司【岗位】工程师【联系电话】13800000000", clip.getItemAt(0).text)
    }

    @Test
    fun theMailingAddressesAreListedByGroup() {
        val activity = Robolectric.buildActivity(AddressOfBookActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(com.talverio.zti.core.R.id.rvList)
        // Three rows are expected here, and the checks below read a different view from each row:
        // the group title, the zip code and the fax.
        waitFor { list.adapter?.itemCount == 3 }
        assertEquals("总部", (list.row(0).findViewById<TextView>(R.id.titleView)).text)
        assertEquals("邮编: 100000", list.row(1).findViewById<TextView>(R.id.zipCodeView).text)
        assertEquals("传真号: -", list.row(2).findViewById<TextView>(R.id.faxView).text)
    }
}
