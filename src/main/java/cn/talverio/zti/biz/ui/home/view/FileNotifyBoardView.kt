/*
 * Splits file notices into a file list and a notice list by type and shows whichever list the
 * checked radio button picks. bindData refills both lists and then calls showTabList. showTabList
 * copies the chosen list into the adapter's backing list through refreshList, which also switches
 * the empty view. Changing tabs re-renders from the cached lists without new data. The "more" view
 * opens the transfer page for appCode.
 */
package cn.talverio.zti.biz.ui.home.view

import android.content.Context
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.ContentType
import app.catalog.HomeMenuType
import app.model.FileNotice
import cn.talverio.zti.biz.ui.home.adapter.FileNotifyAdapter
import cn.talverio.zti.biz.ui.transfer.page.TransferJumpActivity
import com.talverio.zti.biz.R

@Deprecated("")
class FileNotifyBoardView(context: Context, val appCode: String) : BaseBoardView<List<FileNotice>>(context) {

    /**
     * Safe to look up here because the base constructor has already inflated the layout before
     * subclass initialisers run.
     */
    private val recyclerView: RecyclerView = findViewById(R.id.rv)

    private val radioGroup: RadioGroup = findViewById(R.id.rGroup)

    private val listLazy = lazy { mutableListOf<FileNotice>() }
    /**
     * Backing list shared with the adapter; refreshList changes it in place so the adapter sees
     * the new items.
     */
    private val list: MutableList<FileNotice> by listLazy

    // Item clicks need no handling on this board
    private val adapterLazy = lazy { FileNotifyAdapter(list) { } }
    private val mAdapter: FileNotifyAdapter by adapterLazy

    private val fileListLazy = lazy { mutableListOf<FileNotice>() }
    private val fileList: MutableList<FileNotice> by fileListLazy

    private val notifyListLazy = lazy { mutableListOf<FileNotice>() }
    private val notifyList: MutableList<FileNotice> by notifyListLazy

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        recyclerView.isNestedScrollingEnabled = false

        radioGroup.setOnCheckedChangeListener { _: RadioGroup, checkId: Int ->
            showTabList(checkId)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_board_file_notify_view
    }

    override fun getBoardId(): Int {
        return R.id.id_board_file_notify
    }

    private fun refreshList(data: List<FileNotice>?) {
        // Copies the source list, so list never becomes the same object as fileList or notifyList.
        list.clear()
        if (!data.isNullOrEmpty()) {
            list.addAll(data)
        }
        mAdapter.notifyDataSetChanged()
        if (list.isEmpty()) {
            showEmptyView()
        } else {
            hideEmptyView()
        }
    }

    /**
     * Any other id, such as -1 when nothing is checked, leaves the shown list unchanged.
     */
    private fun showTabList(checkID: Int) {
        if (checkID == R.id.rb1) {
            refreshList(fileList)
        } else if (checkID == R.id.rb2) {
            refreshList(notifyList)
        }
    }

    override fun onMoreClick(v: View) {
        super.onMoreClick(v)
        TransferJumpActivity.start(v.context, appCode, HomeMenuType.HomePage)
    }

    override fun bindData(data: List<FileNotice>?) {
        if (data.isNullOrEmpty()) {
            fileList.clear()
            notifyList.clear()
            refreshList(null)
            return
        }
        // Provisional only: refreshList shows the empty view again if the selected tab has no
        // items, e.g. all notices are files but the notice tab is checked.
        hideEmptyView()
        fileList.clear()
        notifyList.clear()
        for (i in data) {
            // Items matching neither type are dropped from both tabs.
            if (i.fileNoticeType == ContentType.FileContent.type) {
                fileList.add(i)
            } else if (i.fileNoticeType == ContentType.NoticeContent.type) {
                notifyList.add(i)
            }
        }
        // Re-renders the currently checked tab, so rebinding keeps the user's tab choice.
        showTabList(radioGroup.checkedRadioButtonId)
    }
}
