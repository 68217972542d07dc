package api

import app.model.AttendanceRecord
import app.model.AttendanceSummary
import app.model.SignRecord
import cn.talverio.zti.biz.ui.attendance.vm.QuickClockModel
import com.melmerix.android.networkbiz.ArrayResponse
import com.melmerix.android.networkbiz.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Attendance backend calls: the day's records, the location check, clocking in, the quick clock-in
 * setting and the month's statistics.
 */
interface AttendanceService {

    /** the records of the day of date (today when null) */
    @FormUrlEncoded
    @POST("attendance/records")
    suspend fun getAttendanceRecords(@Field("date") date: Long?): ArrayResponse<AttendanceRecord>

    /** whether and how one can clock in here; code 55002: not here */
    @FormUrlEncoded
    @POST("attendance/check")
    suspend fun check(@Field("latitude") latitude: Double, @Field("longitude") longitude: Double): Response<SignRecord>

    /** fieldWorkPlace: the address, when clocking in out of the sign scope */
    @FormUrlEncoded
    @POST("attendance/clockIn")
    suspend fun clockIn(
        @Field("latitude") latitude: Double,
        @Field("longitude") longitude: Double,
        @Field("fieldWorkPlace") fieldWorkPlace: String?
    ): Response<Any?>

    /** field work: the place, the photo's URL and a remark */
    @FormUrlEncoded
    @POST("attendance/clockIn")
    suspend fun clockIn(
        @Field("latitude") latitude: Double,
        @Field("longitude") longitude: Double,
        @Field("place") place: String?,
        @Field("image") image: String,
        @Field("remark") remark: String
    ): Response<Any?>

    /** the quick clock-in */
    @FormUrlEncoded
    @POST("attendance/quickClock")
    suspend fun clock(@Field("latitude") latitude: Double, @Field("longitude") longitude: Double): Response<Any?>

    @GET("attendance/getQuickClock")
    suspend fun getQuickClock(): Response<QuickClockModel>

    @FormUrlEncoded
    @POST("attendance/setQuickClock")
    suspend fun setQuickClock(
        @Field("auditSignIn") auditSignIn: Int,
        @Field("auditSignOut") auditSignOut: Int,
        @Field("userId") userId: Long?,
        @Field("staffAttendanceConfigId") staffAttendanceConfigId: Long?
    ): Response<Any?>

    /** the statistics of the month that starts at time */
    @FormUrlEncoded
    @POST("attendance/summary")
    suspend fun getAttendanceSummary(@Field("time") time: Long): Response<AttendanceSummary>
}
