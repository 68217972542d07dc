/*
 * Carries one mail item with its people, attachments and read counts, and may hold a nested inbox
 * or sent record. Derived properties turn integer status codes into booleans and join display
 * names, and resolveRecord hands out the nested counterpart record.
 */
package app.model

import java.io.Serializable

class MailInfoBean(
    var inboxRecordId:Long?, //收件箱id
    var emailRecordId:Long?, //发件箱id
    var delEmailRecordId:Long?,
    var title:String?, //邮件标题
    var content:String?, //邮件内容
    var senderId:Long?, //邮件发件人id
    var senderName:String?, //邮件发件人name
    var readRecord:Int, //邮件读取状态(1:已读)
    var pushTime:Long?, //邮件推送时间
    var updateTime:Long?, //更新时间
    var recipients:List<StaffInfo>?, //收件人列表
    var copys:List<StaffInfo>?, //抄送人列表
    var attachs:List<FileInfo>?, //邮件附件
    var replayId:Long?, //邮件回复id
    var emailType:Int?, //邮件类型:收件箱:101,发件箱:102,草稿箱:103
    var emailId:Long?, //邮件id
    var inboxRecord: MailInfoBean?, //收件箱
    var emailRecord: MailInfoBean?, //发件箱
    var emailSendType:Int?, //邮件发件箱发送状态 :发送成功:102
    var readNum:Int, //读取邮件数量
    var unreadNum:Int, //未读邮件数量
    var inboxRecordList:List<RecipientContent>?, //发件箱记录列表
    var hiddenRecipient:Int?)//是否隐私收件人(是:1/否:0)
: Serializable
{
    // Builds an item from an inbox record id and a mail id; readRecord, readNum, unreadNum and
    // hiddenRecipient start at 0 and the rest at null.
    constructor(inboxRecordId: Long?, emailId: Long?) : this(
        inboxRecordId, null, null, null, null, null, null, 0, null, null, null, null, null, null, null,
        emailId, null, null, null, 0, 0, null, 0
    )

    constructor(emailRecordId: Long?) : this(
        null, emailRecordId, null, null, null, null, null, 0, null, null, null, null, null, null, null,
        null, null, null, null, 0, 0, null, 0
    )

    companion object
    {
        const val INPUT_TYPE = 101
        const val OUTPUT_TYPE = 102
    }
    val isHiddenRecipient: Boolean
        get() = hiddenRecipient == 1
    val isSent: Boolean
        get() = emailSendType == OUTPUT_TYPE
    val isRead: Boolean
        get() = readRecord == 1

    val copyNames: String get()
    {
        val sb = StringBuffer()
        copys?.map { it.displayName }?.forEach { sb.append(it + "、") }
        // Each name is appended with a trailing 、, so the last character is cut off; a null or
        // empty list gives an empty string.
        return if (sb.length == 0) "" else sb.toString().substring(0, sb.length - 1)
    }
    val recipientNames: String get()
    {
        val sb = StringBuffer()
        recipients?.map { it.displayName }?.forEach { sb.append(it + "、") }
        return if (sb.length == 0) "" else sb.toString().substring(0, sb.length - 1)
    }

    // A 101 item returns its nested emailRecord and a 102 item its nested inboxRecord, after
    // copying this item's delEmailRecordId and emailType into it and clearing that nested record's
    // own id in place; any other type gives null.
    fun resolveRecord(): MailInfoBean?
    {
        return when (emailType)
        {
            INPUT_TYPE -> emailRecord?.apply { delEmailRecordId = this@MailInfoBean.delEmailRecordId;this.emailRecordId = null;this.emailType = this@MailInfoBean.emailType }
            OUTPUT_TYPE -> inboxRecord?.apply { this.delEmailRecordId = this@MailInfoBean.delEmailRecordId;this.inboxRecordId = null;this.emailType = this@MailInfoBean.emailType }
            else -> null
        }
    }
}
