/*
 * Loads the user's recent contacts page by page into members. A refresh resets the paging and
 * replaces the list, while other loads append. Each load ends by posting true or false on
 * memberListEvent.
 */
package cn.talverio.zti.biz.ui.mail.vm

import api.MailService
import app.model.StaffInfo
import cn.talverio.zti.core.ui.BaseRecyclerViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.requestArray
import com.smart.android.eventbus.LiveEventChannel

/**
 * The people the user mailed lately, paged.
 */
class MailRecentContactViewModel : BaseRecyclerViewModel() {
    val mailService by lazy { createService(MailService::class.java) }

    val members = mutableListOf<StaffInfo>()

    /** each finished load: true when it succeeded */
    val memberListEvent = LiveEventChannel<Boolean>()

    fun loadMembers(isRefresh: Boolean) {
        val page = findPage()
        // Without this reset, a refresh would ask for the page after the last one loaded.
        if (isRefresh) page.reset()
        requestArray({ mailService.getRecentContacts(page.next(), page.size) }, { data ->
            putPage(page = data.toPage())
            // Clearing only on a refresh makes later pages add to what is already loaded.
            if (isRefresh) members.clear()
            members.addAll(data.array)
            finishLoading()
            notifyDataSetChanged()
            memberListEvent.post(true)
        }, {
            // A failed load still ends the loading state before it posts false.
            finishLoading()
            memberListEvent.post(false)
            false
        }, Loading.DefaultLoading)
    }
}
