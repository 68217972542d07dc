package cn.talverio.zti.biz.ui.mail.vm

import androidx.lifecycle.MutableLiveData
import app.model.FileInfo
import app.model.FolderType
import app.model.MailInfoBean
import cn.talverio.zti.biz.ext.getFileExtension
import cn.talverio.zti.biz.ext.isImageFileName
import cn.talverio.zti.biz.ui.mail.MailListCache
import com.melmerix.android.network.GsonProvider
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.request
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * A mail being written: its attachments, the draft it comes from and the mail it answers. The
 * recipients and the copies are MailListCache's first and second lists.
 */
class MailEditViewModel : MassMailViewModel() {

    val files = mutableListOf<FileInfo>()

    /** the draft being edited */
    var emailRecordId: Long? = null

    /** the mail answered */
    var replayId: Long? = null

    val draftLiveData = MutableLiveData<MailInfoBean?>()

    /** each attachment added */
    val fileLiveData = MutableLiveData<FileInfo>()

    /** true once sent, false once saved as a draft */
    val sentLiveData = MutableLiveData<Boolean>()

    fun loadDraft(id: Long) {
        emailRecordId = id
        request({ mService.getMailDetail(FolderType.DraftFolder.type, id) }, { draftLiveData.value = it })
    }

    /** start and end bracket the upload (the screen's loading) */
    fun uploadFile(file: File, name: String, start: () -> Unit, end: () -> Unit) {
        start()
        val part = MultipartBody.Part.createFormData("file", name, file.asRequestBody())
        request({ mService.uploadFile(part) }, { url ->
            end()
            val info = FileInfo(name, getFileExtension(name), url, url, name, null, null, null, isImageFileName(name))
            files.add(info)
            fileLiveData.value = info
        }, {
            end()
            false
        }, Loading.DefaultLoading)
    }

    fun send(draft: Boolean, title: String, content: String, hiddenRecipient: Int) {
        val gson = GsonProvider.getGson()
        val recipientIds = gson.toJson(MailListCache.firstList.map { it.staffId })
        val copyIds = gson.toJson(MailListCache.secondList.map { it.staffId })
        val attachs = gson.toJson(files)
        request({
            if (draft) {
                mService.saveDraft(emailRecordId, replayId, title, content, recipientIds, copyIds, attachs, hiddenRecipient)
            } else {
                mService.sendMail(emailRecordId, replayId, title, content, recipientIds, copyIds, attachs, hiddenRecipient)
            }
        }, { sentLiveData.value = !draft })
    }
}
