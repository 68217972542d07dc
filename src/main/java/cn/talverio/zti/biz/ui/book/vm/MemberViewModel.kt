/*
 * Fetches staff pages from BookService.getMemberList for the stored keyword and appends them to
 * members, which the adapter shows directly. memberLiveData reports each finished load.
 */
package cn.talverio.zti.biz.ui.book.vm

import androidx.lifecycle.MutableLiveData
import app.model.StaffInfo
import cn.talverio.zti.core.ui.BaseRecyclerViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.requestArray
import service.BookService

/**
 * Staff search of the address book, paged.
 */
class MemberViewModel : BaseRecyclerViewModel() {
    val bookService by lazy { createService(BookService::class.java) }

    /** the members found so far */
    val members = mutableListOf<StaffInfo>()

    /** each finished load: true when it succeeded */
    val memberLiveData = MutableLiveData<Boolean>()

    private var keyword: String? = null

    fun setKeyword(key: String?) {
        keyword = key
    }

    fun loadMembers(isRefresh: Boolean) {
        val page = findPage()
        // A refresh restarts paging; members is cleared only when the new first page arrives, so
        // old rows stay visible during the request.
        if (isRefresh) page.reset()
        requestArray({ bookService.getMemberList(page.next(), page.size, null, keyword) }, { data ->
            putPage(page = data.toPage())
            if (isRefresh) members.clear()
            members.addAll(data.array)
            finishLoading()
            notifyDataSetChanged()
            // The fragment's observer also notifies its own adapter and picks the list or the
            // empty view.
            memberLiveData.value = true
        }, {
            finishLoading()
            memberLiveData.value = false
            false
        }, Loading.DefaultLoading)
    }
}
