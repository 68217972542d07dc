/*
 * Formats mail list fields for display. Timestamps become relative labels, based on how many
 * calendar days lie between them and today. Missing recipient, sender or subject values become
 * Chinese placeholder text. For sent, draft and some deleted mails, the sender is the current
 * user's name, read from PreferenceStore.
 */
@file:JvmName("MailUIEXTKt")

package cn.talverio.zti.biz.ext

import app.model.FolderType
import app.model.MailInfoBean
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.core.utils.DateUtils
import java.util.Calendar
import kotlin.math.roundToLong
import kotlin.time.Duration.Companion.milliseconds

/**
 *   @desc : 显示相对时间
 */

private fun startOfDay(millis: Long): Long {
    // Truncates to local midnight in the default time zone.
    val c = Calendar.getInstance()
    c.timeInMillis = millis
    c.set(Calendar.HOUR_OF_DAY, 0)
    c.set(Calendar.MINUTE, 0)
    c.set(Calendar.SECOND, 0)
    c.set(Calendar.MILLISECOND, 0)
    return c.timeInMillis
}

internal fun Long.formatRelativeDate(): String {
    // daysBetween counts calendar days back from today: yesterday gives 1, the day before gives 2,
    // a later day gives a negative value.
    val now = System.currentTimeMillis()
    //转换为毫秒为单位的值
    val daysBetween = ((startOfDay(now) - startOfDay(this)).milliseconds.inWholeHours / 24.0).roundToLong()

    // More than 2 calendar days ago, or a later day, shows the date only, without a time.
    return if (daysBetween > 2 || daysBetween < 0) {
        DateUtils.formatDate(this)
    }else{
        if (daysBetween == 2L) {
            "前天${DateUtils.formatTime(this)}"
        } else {
            if (daysBetween== 1L) {
                "昨天${DateUtils.formatTime(this)}"
            } else {
                // The same calendar day shows "today".
                if (DateUtils.isSameDay(now, this)) {
                    "今天${DateUtils.formatTime(this)}"
                } else {
                    "昨天${DateUtils.formatTime(this)}"
                }
            }
        }
    }

}


/**
 * A null mail, or null or empty recipientNames, gives the placeholder.
 */
internal fun MailInfoBean?.getRecipientName() =
    if (this == null) {
        "(未填写收件人)"
    } else {
        if (this.recipientNames.isNullOrEmpty()) "(未填写收件人)" else this.recipientNames!!
    }

/**
 * Uses pushTime if it is positive, otherwise updateTime if positive, formatted with a trailing
 * space; if neither is positive, returns an empty string.
 */
fun MailInfoBean?.getAttachmentSize(): String {
    val pushTime = this?.pushTime
    val updateTime = this?.updateTime
    return if (pushTime != null && pushTime > 0) {
        DateUtils.formatDateTime(pushTime) + " "
    } else {
        if (updateTime != null &&  updateTime > 0) {
            DateUtils.formatDateTime(updateTime) + " "
        } else {
            ""
        }
    }
}

internal fun MailInfoBean?.getSenderName(folderType: FolderType?): String {
    // Inbox uses the mail's sender, Sent and Draft use the current user, and Deleted uses the
    // mail's sender, falling back to the user. Any other or null folder gives "", which then
    // becomes the placeholder.
    val senderName: String? = when (folderType) {
        is FolderType.InboxFolder -> this?.senderName
        is FolderType.SentFolder   -> PreferenceStore.getUser()?.name
        is FolderType.DraftFolder  -> PreferenceStore.getUser()?.name
        is FolderType.DeletedFolder -> {
            if (this?.senderName.isNullOrEmpty()) PreferenceStore.getUser()?.name else this?.senderName
        }
        else -> ""
    }

    return if (senderName.isNullOrEmpty()) "(未填写发件人)" else senderName
}

/**
 * A null or empty subject becomes the placeholder.
 */
internal fun String?.getSubjectOrDefault() = if (this.isNullOrEmpty()) "(无主题)" else this
