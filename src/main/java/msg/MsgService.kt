/*
 * Retrofit interface for notices: the unread count, a paged list split by read state, and marking
 * one notice or every notice read.
 */
package msg

import app.model.IntHolder
import app.model.Notice
import com.melmerix.android.networkbiz.ArrayResponse
import com.melmerix.android.networkbiz.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Message backend calls.
 */
interface MsgService {

    /**
     * The count comes back wrapped in an IntHolder inside the response.
     */
    @GET("msg/unreadCount")
    suspend fun getUnreadCount(): Response<IntHolder>

    /** ynRead 0: the unread notices, 1: the read ones */
    @FormUrlEncoded
    @POST("msg/list")
    suspend fun getNoticeList(
        @Field("ynRead") ynRead: Int,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): ArrayResponse<Notice>

    /**
     * Marks one notice read by its id.
     */
    @FormUrlEncoded
    @POST("msg/read")
    suspend fun readMsg(@Field("noticeId") noticeId: Long): Response<Any?>

    /** marks every notice read */
    @POST("msg/readAll")
    suspend fun readAll(): Response<Any?>
}
