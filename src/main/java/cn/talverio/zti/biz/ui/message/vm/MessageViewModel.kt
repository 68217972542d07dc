/*
 * Loads notices page by page into the shared notices list and publishes each result through
 * noticeList. It also marks every notice read through readState. Each load takes the page from
 * findPage and resets it on refresh. On success it clears the list before appending, so a refresh
 * replaces the list instead of extending it.
 */
package cn.talverio.zti.biz.ui.message.vm

import app.model.Notice
import cn.talverio.zti.core.ui.BaseRecyclerViewModel
import com.melmerix.android.life.MutableDispatchLiveData
import com.melmerix.android.networkbiz.ArrayData
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import msg.MsgService

/**
 * A page-by-page list of the read or unread notices, and marking them all read.
 */
class MessageViewModel : BaseRecyclerViewModel() {

    private val msgService by lazy { createService(MsgService::class.java) }

    val notices = mutableListOf<Notice>()

    /** a page arrived (null: the request failed) */
    val noticeList = MutableDispatchLiveData<ArrayData<Notice>?>()

    /** every notice was marked read */
    val readState = MutableDispatchLiveData<Boolean>()

    fun load(isRefresh: Boolean, ynRead: Int) {
        val page = findPage()
        if (isRefresh) page.reset()
        // ynRead goes to the service as the read filter. page.next() is read after the optional
        // reset above, so the page it asks for depends on that order.
        request({ msgService.getNoticeList(ynRead, page.next(), page.size) }, { data ->
            if (isRefresh) notices.clear()
            data?.let {
                putPage(page = it.toPage())
                notices.addAll(it.array)
            }
            finishLoading()
            notifyDataSetChanged()
            noticeList.value = data
        }, {
            finishLoading()
            noticeList.value = null
            false
        }, Loading.DefaultLoading)
    }

    fun clear() {
        request({ msgService.readAll() }, {
            // Only the local list is emptied and no notifyDataSetChanged is called here, so
            // whoever observes readState must refresh the view.
            notices.clear()
            readState.value = true
        })
    }
}
