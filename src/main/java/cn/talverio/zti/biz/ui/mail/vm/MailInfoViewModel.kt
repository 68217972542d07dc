package cn.talverio.zti.biz.ui.mail.vm

import androidx.lifecycle.MutableLiveData
import app.model.FolderType
import app.model.MailInfoBean
import com.melmerix.android.ui.extension.request

/**
 * A mail of a folder: loading it, deleting or restoring it; its attachments open through the
 * watermark call.
 */
class MailInfoViewModel : MassMailViewModel() {

    val mailInfoLiveData = MutableLiveData<MailInfoBean?>()

    /** the id of the mail deleted */
    val deleteLiveData = MutableLiveData<Long?>()

    /** the id of the mail restored */
    val restoreLiveData = MutableLiveData<Long?>()

    /** a deleted mail shows the record it was deleted from */
    fun loadMail(type: FolderType, recordId: Long) {
        request({ mService.getMailDetail(type.type, recordId) }, {
            mailInfoLiveData.value = if (type is FolderType.DeletedFolder) it?.resolveRecord() ?: it else it
        })
    }

    fun deleteMail(type: FolderType, id: Long) {
        request({ mService.deleteMail(type.type, id) }, { deleteLiveData.value = id })
    }

    fun restoreMail(delEmailRecordId: Long) {
        request({ mService.restoreMail(delEmailRecordId) }, { restoreLiveData.value = delEmailRecordId })
    }
}
