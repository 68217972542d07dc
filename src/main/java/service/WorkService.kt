/*
 * Retrofit interface for schedules and the workbench. It lists, reads, adds, deletes and shares
 * schedule records, and fetches custom apps and slogans. Each call is a suspend function returning
 * one of the networkbiz response wrappers.
 */
package service

import app.model.CustomApp
import app.model.LocationTitle
import app.model.ScheduleRecord
import com.melmerix.android.networkbiz.ArrayResponse
import com.melmerix.android.networkbiz.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Schedule and workbench backend calls.
 */
interface WorkService {

    /**
     * The start and end times are sent as Long values; Retrofit leaves a null staffId or type out
     * of the form.
     */
    @FormUrlEncoded
    @POST("schedule/list")
    suspend fun queryScheduleList(
        @Field("staffId") staffId: Long?,
        @Field("type") type: Int?,
        @Field("startTime") startTime: Long,
        @Field("endTime") endTime: Long
    ): ArrayResponse<ScheduleRecord>

    /** category 101: office apps, 102: business apps */
    @FormUrlEncoded
    @POST("workbench/customApps")
    suspend fun getCustomApps(@Field("category") category: Int): ArrayResponse<CustomApp>

    /**
     * A plain GET that takes no parameters.
     */
    @GET("workbench/slogans")
    suspend fun getSlogans(): ArrayResponse<LocationTitle>

    /**
     * Both detail and delete name the record by scheduleRecordId.
     */
    @FormUrlEncoded
    @POST("schedule/detail")
    suspend fun getScheduleDetail(@Field("scheduleRecordId") scheduleRecordId: Long): Response<ScheduleRecord>

    /**
     * The payload is typed Any?, so callers can rely only on the wrapper itself.
     */
    @FormUrlEncoded
    @POST("schedule/delete")
    suspend fun deleteSchedule(@Field("scheduleRecordId") scheduleRecordId: Long): Response<Any?>

    /** staffIds: a JSON array of the staff ids */
    @FormUrlEncoded
    @POST("schedule/share")
    suspend fun shareSchedule(
        @Field("scheduleRecordId") scheduleRecordId: Long,
        @Field("staffIds") staffIds: String
    ): Response<Any?>

    /** remind: RemindOption */
    @FormUrlEncoded
    @POST("schedule/add")
    suspend fun addSchedule(
        @Field("content") content: String?,
        @Field("startTime") startTime: Long,
        @Field("endTime") endTime: Long,
        @Field("remind") remind: Int
    ): Response<Any?>
}
