/*
 * Loads a mass mail's details with its per-recipient records, keeps a current recipient id, and
 * lets the UI step through recipients in a loop. It also asks the server for a watermarked copy of
 * a file. fetchInfo fills inboxRecordList, which switchRecipient then reads. Results reach
 * observers through two channels, and a failed request posts null.
 */
package cn.talverio.zti.biz.ui.mail.vm

import api.MailService
import app.model.FileInfo
import app.model.MailInfoBean
import app.model.RecipientContent
import com.smart.android.eventbus.LiveEventChannel
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request

/**
 * 群发邮件 ViewModel
 */
open class MassMailViewModel : BaseViewModel() {

    val mService by lazy {
        createService(MailService::class.java)
    }

    //邮件详情
    val infoLiveData by lazy { LiveEventChannel<MailInfoBean?>() }

    //生成水印文件
    val waterFileLiveData by lazy { LiveEventChannel<FileInfo?>() }

    //收件记录
    val inboxRecordList: MutableList<RecipientContent> by lazy { mutableListOf<RecipientContent>() }
    /**
     * Current recipient cursor, set by fetchInfo and moved by switchRecipient; null or 0 means
     * none has been chosen.
     */
    var recipientId: Long? = null

    /**
     * 获取邮件详情
     * */
    fun fetchInfo(id: Long?, mRecipientId: Long) {
        // Stored before the id check, so the cursor is kept even when no request is made.
        recipientId = mRecipientId

        if (id == null || id == 0L) {
            return
        }
        request({
            mService.getMailInfo(id)
        }, {
            // Cleared first so that a repeated fetch does not add the same records twice.
            inboxRecordList.clear()
            it?.inboxRecordList?.run {
                if (isNotEmpty()) {
                    inboxRecordList.addAll(this)
                }
            }

            if (inboxRecordList.isNotEmpty()) {
                // If the remembered recipient is in the list, its content goes into the bean;
                // otherwise the first record is used and the cursor moves to it, e.g. cursor 9
                // with no such recipient falls back to record 0.
                inboxRecordList.firstOrNull { bean -> bean.recipientId == recipientId }?.run {
                    it?.content = this.content
                } ?: kotlin.run {
                    recipientId = inboxRecordList[0].recipientId
                    it?.content = inboxRecordList[0].content
                }
            }
            infoLiveData.post(it)
        }, {
            // On failure observers get null instead of stale details.
            infoLiveData.post(null)
            false
        })
    }

    /**
     * @param next 是否查看下一个人的内容
     * @return 切换后的内容，如果到最后则返回第一个，到第一个则返回最后一个
     * */
    fun switchRecipient(next: Boolean): String? {
        //为空则不处理逻辑
        if (inboxRecordList.isEmpty()) return ""

        //未指定收件人，默认第一个
        if (recipientId == null || recipientId == 0L) {
            recipientId = inboxRecordList[0].recipientId
            return inboxRecordList[0].content
        } else {
            // indexOfFirst gives -1 when the cursor is not found, so "next" lands on index 0 and
            // "previous" goes to the last record.
            val index = inboxRecordList.indexOfFirst { record -> record.recipientId == recipientId }

            return if (next) {
                val realIndex = index + 1
                // Wraps around: with 3 records and index 2, realIndex 3 is not below the size, so
                // record 0 is returned.
                if (realIndex >= inboxRecordList.size) {
                    inboxRecordList[0].run {
                        this@MassMailViewModel.recipientId = this.recipientId
                        content
                    }
                } else {
                    inboxRecordList[realIndex].run {
                        this@MassMailViewModel.recipientId = this.recipientId
                        content
                    }
                }
            } else {
                val realIndex = index - 1
                if (realIndex < 0) {
                    inboxRecordList.last().run {
                        this@MassMailViewModel.recipientId = this.recipientId
                        content
                    }
                } else {
                    inboxRecordList[realIndex].run {
                        this@MassMailViewModel.recipientId = this.recipientId
                        content
                    }
                }
            }
        }
    }

    /**
     * 生成水印文件
     * */
    fun waterMarkFile(fileUrl: String?, fileName: String, suffix: String?, type: Int) {
        if (fileUrl.isNullOrEmpty()) return

        // With no suffix given, the text after the last dot of the URL is used, e.g.
        // ".../report.pdf" gives "pdf".
        val su = if (suffix.isNullOrEmpty()) {
            val splits = fileUrl.split(".")
            if (splits.isNotEmpty()) {
                splits.last()
            } else {
                ""
            }
        } else {
            suffix
        }

        request({
            mService.waterMarkFile(fileUrl, fileName, su, type)
        }, {
            // The returned FileInfo's url is replaced with the source URL before it is posted.
            it?.url = fileUrl
            waterFileLiveData.post(it)
        }, {
            waterFileLiveData.post(null)
            false
        })
    }
}
