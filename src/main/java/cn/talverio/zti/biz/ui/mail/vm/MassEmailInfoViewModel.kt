package cn.talverio.zti.biz.ui.mail.vm

import api.MailService
import app.model.StaffInfo
import cn.talverio.zti.core.ui.BaseRecyclerViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.requestArray
import com.smart.android.eventbus.LiveEventChannel

/**
 * The recipients of a mass mail, paged: those who read it, those who did not, or all of them,
 * filtered by a keyword.
 */
class MassEmailInfoViewModel : BaseRecyclerViewModel() {
    val mailService by lazy { createService(MailService::class.java) }

    val members = mutableListOf<StaffInfo>()

    /** each finished load: true when it succeeded */
    val memberListEvent = LiveEventChannel<Boolean>()

    var emailRecordId = 0L

    /** 1 those who read the mail, 0 the others, null all */
    var read: Int? = null

    var keyword: String? = null

    fun loadMembers(isRefresh: Boolean) {
        val page = findPage()
        if (isRefresh) page.reset()
        requestArray({ mailService.getRecipients(emailRecordId, read, keyword, page.next(), page.size) }, { data ->
            putPage(page = data.toPage())
            if (isRefresh) members.clear()
            members.addAll(data.array)
            finishLoading()
            notifyDataSetChanged()
            memberListEvent.post(true)
        }, {
            finishLoading()
            memberListEvent.post(false)
            false
        }, Loading.DefaultLoading)
    }
}
