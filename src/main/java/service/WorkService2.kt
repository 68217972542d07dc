package service

import app.model.CustomApp
import app.model.LocationTitle
import app.model.ScheduleRecord
import com.melmerix.android.networkbiz.ArrayResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Schedule and workbench backend calls.
 */
interface WorkService2 {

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

    @GET("workbench/slogans")
    suspend fun getSlogans(): ArrayResponse<LocationTitle>
}
