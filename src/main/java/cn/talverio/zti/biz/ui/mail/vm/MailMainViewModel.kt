package cn.talverio.zti.biz.ui.mail.vm

import androidx.lifecycle.MutableLiveData
import api.MailService
import app.model.FolderType
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import entity.MailFolder

/**
 * The mailbox: its folders with their counts and the folder shown.
 */
class MailMainViewModel : BaseViewModel() {
    val mailService by lazy { createService(MailService::class.java) }

    /** the folders in the drawer's order; the first is shown at the start */
    val mailFolders = mutableListOf(
        MailFolder(FolderType.InboxFolder()),
        MailFolder(FolderType.SentFolder()),
        MailFolder(FolderType.DraftFolder),
        MailFolder(FolderType.DeletedFolder)
    )

    /** the index of the folder shown; -1 before one is chosen */
    var selectedIndex = -1

    /** each time the counts have been loaded */
    val countLiveData = MutableLiveData<Boolean>()

    fun currentFolder(): MailFolder = mailFolders[selectedIndex.coerceAtLeast(0)]

    fun selectFolder(folder: MailFolder) {
        selectedIndex = mailFolders.indexOf(folder)
    }

    /** a folder the answer leaves out shows no count */
    fun loadFolderCounts() {
        request({ mailService.getFolderCounts() }, { counts ->
            mailFolders.forEach { it.count = counts?.get("${it.type.type}") ?: 0 }
            countLiveData.value = true
        }, show = Loading.DefaultLoading)
    }
}
