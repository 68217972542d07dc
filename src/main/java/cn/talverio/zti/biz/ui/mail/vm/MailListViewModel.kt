package cn.talverio.zti.biz.ui.mail.vm

import api.MailService
import app.model.FolderType
import app.model.MailInfoBean
import cn.talverio.zti.core.ui.BaseRecyclerViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import com.melmerix.android.ui.extension.requestArray
import com.smart.android.eventbus.LiveEventChannel

/**
 * The mails of one folder, paged, optionally filtered by a search key.
 */
class MailListViewModel : BaseRecyclerViewModel() {
    val mailService by lazy { createService(MailService::class.java) }

    val mailList = mutableListOf<MailInfoBean>()

    var folderType: FolderType = FolderType.InboxFolder()

    var searchKey: String? = null

    /** how the next load shows itself (a folder switch shows a dialog); loads after it show none */
    var loadingState: Loading = Loading.DefaultLoading

    /** the number of mails of the folder, from the last load */
    var total = 0

    /** each finished load: true when it succeeded */
    val listChannel = LiveEventChannel<Boolean>()

    /** the position of a mail deleted from the list */
    val countChannel = LiveEventChannel<Int?>()

    fun loadMails(isRefresh: Boolean) {
        val page = findPage()
        if (isRefresh) page.reset()
        val show = loadingState
        loadingState = Loading.DefaultLoading
        requestArray({ mailService.getMailList(folderType.type, searchKey, page.next(), page.size) }, { data ->
            putPage(page = data.toPage())
            if (isRefresh) mailList.clear()
            mailList.addAll(data.array)
            total = data.totalSize
            finishLoading()
            notifyDataSetChanged()
            listChannel.post(true)
        }, {
            finishLoading()
            listChannel.post(false)
            false
        }, show)
    }

    /** deletes the mail from its folder (by its record id there), then from the list */
    fun removeItem(position: Int, item: MailInfoBean) {
        val id = item.inboxRecordId ?: item.emailRecordId ?: item.delEmailRecordId ?: return
        request({ mailService.deleteMail(folderType.type, id) }, { countChannel.post(position) })
    }
}
