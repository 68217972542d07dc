/*
 * Loads paged groups of mailing addresses from BookService, filtered by the keyword set
 * beforehand, and flattens them into arrayData for one list. After every load, whether it succeeds
 * or fails, listEvent carries arrayData so the screen can redraw and end its loading state.
 */
package cn.talverio.zti.biz.ui.book.vm

import app.model.MailAddress
import cn.talverio.zti.core.ui.BaseRecyclerViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.requestArray
import com.smart.android.eventbus.LiveEventChannel
import service.BookService

/**
 * The mailing addresses of the address book, paged by group.
 */
class AddressOfBookViewModel : BaseRecyclerViewModel() {
    val bookService by lazy { createService(BookService::class.java) }

    /** each group as a title row (its name, mType 1) followed by its addresses */
    val arrayData = mutableListOf<MailAddress>()

    /** arrayData after each load */
    val listEvent = LiveEventChannel<MutableList<MailAddress>?>()

    private var keyword: String? = null

    fun setKeyword(key: String?) {
        keyword = key
    }

    fun refresh(isRefresh: Boolean) {
        val page = findPage()
        // A refresh restarts paging, but arrayData is cleared only when the new first page
        // arrives, so the old rows stay until then.
        if (isRefresh) page.reset()
        requestArray({ bookService.getMailingAddresses(page.next(), page.size, keyword) }, { data ->
            putPage(page = data.toPage())
            if (isRefresh) arrayData.clear()
            data.array.forEach { group ->
                arrayData.add(MailAddress(group.name))
                // A group with no address list still gets its title row, followed by nothing.
                group.mailingAddressList?.let { arrayData.addAll(it) }
            }
            finishLoading()
            notifyDataSetChanged()
            listEvent.post(arrayData)
        }, {
            finishLoading()
            // On failure, the list is posted unchanged.
            listEvent.post(arrayData)
            false
        }, Loading.DefaultLoading)
    }
}
