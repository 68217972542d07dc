package usingcar

import app.dispatch.CarBrief
import app.dispatch.DispatchCar
import app.dispatch.StatusHolder
import app.dispatch2.DispatchCarOrder
import app.dispatch2.DriverStaff
import com.melmerix.android.networkbiz.ArrayResponse
import com.melmerix.android.networkbiz.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Car dispatch calls of users and approvers. `cars` is a JSON array of {driverId, carId}.
 */
interface UsingCarService {

    /** Whether the user is a car approver (value 1). */
    @GET("car/judgeApprover")
    suspend fun judgeIdentityFirst(): Response<StatusHolder>

    /** Whether the user is a driver (value 1). */
    @GET("car/judgeDriver")
    suspend fun judgeIdentitySecond(): Response<StatusHolder>

    /** The user's own applications; finishStatus is a StatusFilter code. */
    @FormUrlEncoded
    @POST("car/myOrders")
    suspend fun listMyOrders(
        @Field("time") time: Long?,
        @Field("finishStatus") finishStatus: Int?,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): ArrayResponse<DispatchCar>

    @FormUrlEncoded
    @POST("car/orderInfo")
    suspend fun getOrderInfo(@Field("dispatchCarId") dispatchCarId: Long): Response<DispatchCar>

    @FormUrlEncoded
    @POST("car/withdrawApply")
    suspend fun withdrawApply(@Field("dispatchCarId") dispatchCarId: Long): Response<Any>

    /** The apply form's fields by parameter name: amount, origination, destination, useCarTime, returnTime, remark. */
    @FormUrlEncoded
    @POST("car/submitApply")
    suspend fun applyCar(@FieldMap fields: Map<String, String>): Response<Any>

    /** Applications the approver sees; finishStatus is a StatusFilter code, status a DispatchApplyStatus code. */
    @FormUrlEncoded
    @POST("car/approvals")
    suspend fun listApprovals(
        @Field("time") time: Long?,
        @Field("finishStatus") finishStatus: Int?,
        @Field("status") status: Int?,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): ArrayResponse<DispatchCarOrder>

    @FormUrlEncoded
    @POST("car/orderDetail")
    suspend fun getOrderDetail(@Field("dispatchCarId") dispatchCarId: Long): Response<DispatchCarOrder>

    /** pass 1 approves and sends the cars, 0 rejects. */
    @FormUrlEncoded
    @POST("car/submitApproval")
    suspend fun approve(
        @Field("dispatchCarId") dispatchCarId: Long,
        @Field("pass") pass: Int,
        @Field("cars") cars: String?
    ): Response<Any>

    /** Sends cars without an application: the apply form's fields, the staff member (staffId) and cars. */
    @FormUrlEncoded
    @POST("car/directSend")
    suspend fun directSend(@FieldMap fields: Map<String, String>, @Field("cars") cars: String): Response<Any>

    @GET("car/cars")
    suspend fun listCars(): ArrayResponse<CarBrief>

    @GET("car/drivers")
    suspend fun listDriverStaffs(): ArrayResponse<DriverStaff>
}
