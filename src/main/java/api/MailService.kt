package api

import app.model.FileInfo
import app.model.MailInfoBean
import app.model.StaffInfo
import com.melmerix.android.networkbiz.ArrayResponse
import com.melmerix.android.networkbiz.Response
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Internal-mail backend calls. A folder is sent as its FolderType.type (101 inbox, 102 sent, 103 drafts,
 * 104 deleted); a mail of a folder by its record id there (inboxRecordId, emailRecordId, delEmailRecordId).
 */
interface MailService {

    /** a sent mail with its recipients' records (inboxRecordList) and read counts */
    @FormUrlEncoded
    @POST("mail/info")
    suspend fun getMailInfo(@Field("id") id: Long): Response<MailInfoBean>

    /** a copy of an attachment carrying the user's watermark, to preview (type 101) */
    @FormUrlEncoded
    @POST("mail/watermark")
    suspend fun waterMarkFile(
        @Field("fileUrl") fileUrl: String,
        @Field("fileName") fileName: String,
        @Field("suffix") suffix: String,
        @Field("type") type: Int
    ): Response<FileInfo>

    /** the mails of a folder, paged, filtered by a keyword */
    @FormUrlEncoded
    @POST("mail/list")
    suspend fun getMailList(
        @Field("type") type: Int,
        @Field("keyword") keyword: String?,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): ArrayResponse<MailInfoBean>

    /** the number shown beside each folder, keyed by the folder's type ("101": unread mails) */
    @GET("mail/counts")
    suspend fun getFolderCounts(): Response<Map<String, Int>>

    @FormUrlEncoded
    @POST("mail/detail")
    suspend fun getMailDetail(@Field("type") type: Int, @Field("id") id: Long): Response<MailInfoBean>

    @FormUrlEncoded
    @POST("mail/delete")
    suspend fun deleteMail(@Field("type") type: Int, @Field("id") id: Long): Response<Any?>

    /** a deleted mail back to its folder */
    @FormUrlEncoded
    @POST("mail/restore")
    suspend fun restoreMail(@Field("id") delEmailRecordId: Long): Response<Any?>

    /**
     * Sends a mail. Ids are JSON arrays of staff ids, attachs a JSON array of FileInfo; emailRecordId is
     * the draft it comes from, replayId the mail it answers, hiddenRecipient 1 sends each recipient a copy
     * of their own.
     */
    @FormUrlEncoded
    @POST("mail/send")
    suspend fun sendMail(
        @Field("emailRecordId") emailRecordId: Long?,
        @Field("replayId") replayId: Long?,
        @Field("title") title: String,
        @Field("content") content: String,
        @Field("recipientIds") recipientIds: String,
        @Field("copyIds") copyIds: String,
        @Field("attachs") attachs: String,
        @Field("hiddenRecipient") hiddenRecipient: Int
    ): Response<Any?>

    /** the same fields as sendMail, kept as a draft */
    @FormUrlEncoded
    @POST("mail/saveDraft")
    suspend fun saveDraft(
        @Field("emailRecordId") emailRecordId: Long?,
        @Field("replayId") replayId: Long?,
        @Field("title") title: String,
        @Field("content") content: String,
        @Field("recipientIds") recipientIds: String,
        @Field("copyIds") copyIds: String,
        @Field("attachs") attachs: String,
        @Field("hiddenRecipient") hiddenRecipient: Int
    ): Response<Any?>

    /** an attachment of a mail being written; data is the file's URL */
    @Multipart
    @POST("mail/upload")
    suspend fun uploadFile(@Part file: MultipartBody.Part): Response<String>

    /** the people the user mailed lately, paged */
    @FormUrlEncoded
    @POST("mail/recentContacts")
    suspend fun getRecentContacts(@Field("page") page: Int, @Field("size") size: Int): ArrayResponse<StaffInfo>

    /** the recipients of a sent mail (read 1: those who read it, 0: the others, null: all), paged, filtered by a keyword */
    @FormUrlEncoded
    @POST("mail/recipients")
    suspend fun getRecipients(
        @Field("emailRecordId") emailRecordId: Long,
        @Field("read") read: Int?,
        @Field("keyword") keyword: String?,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): ArrayResponse<StaffInfo>
}
