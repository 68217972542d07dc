/*
 * Retrofit declarations for the driver side of car dispatch: each call posts form fields, or runs
 * a GET, on a path under dispatchCar/ and answers in the networking library's Response or
 * ArrayResponse wrapper. Every call suspends except the current-trip lookup, which returns a Call.
 * The calls fall into tasks, driver reports built from driving records, the trip steps of start,
 * complete or abnormal end, and four kinds of expense application. Maintenance, refuel and other
 * items each have list, detail, add, edit, withdraw and delete, maintenance also a complete step,
 * while insurance has only list and detail.
 */
package app.dispatchcar.api

import app.dispatch.CarBrief
import app.dispatch.CarExpenseRecord
import app.dispatch.CarInsurance
import app.dispatch.CarMaintenance
import app.dispatch.DispatchCarDetail
import app.dispatch.DriverReport
import app.dispatch.DrivingRecord
import com.melmerix.android.networkbiz.ArrayResponse
import com.melmerix.android.networkbiz.Response
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The driver's calls: tasks, driving records and their reports, and the expense applications
 * (maintenance and repair, refuelling, insurance, other items). The add/edit calls of an
 * application take its form fields by parameter name.
 */
interface DispatchCarApi {

    /** Tasks of the driver; role 102, time a day in it, status a TaskStatus code. */
    @FormUrlEncoded
    @POST("dispatchCar/details")
    suspend fun listDispatchCarDetails(
        @Field("role") role: Int,
        @Field("time") time: Long?,
        @Field("driverId") driverId: Long?,
        @Field("status") status: Int?,
        @Field("upPage") upPage: Int?
    ): ArrayResponse<DispatchCarDetail>

    /** One task with its operate history (operateVos). */
    @FormUrlEncoded
    @POST("dispatchCar/detail")
    suspend fun getDispatchCarDetail(@Field("dispatchCarDetailId") dispatchCarDetailId: Long): Response<DispatchCarDetail>

    /**
     * Takes only the task id, and the body is declared Any, so nothing typed comes back beyond the
     * wrapper itself.
     */
    @FormUrlEncoded
    @POST("dispatchCar/confirmTask")
    suspend fun confirmTask(@Field("dispatchCarDetailId") dispatchCarDetailId: Long): Response<Any>

    /** The driver's reports; status 101 waits for confirmation, 109 is done. */
    @FormUrlEncoded
    @POST("dispatchCar/drivers")
    suspend fun listDrivers(
        @Field("status") status: Int?,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): ArrayResponse<DriverReport>

    /**
     * One report by its id, in the same DriverReport model that listDrivers pages through.
     */
    @FormUrlEncoded
    @POST("dispatchCar/driverReport")
    suspend fun getDriverReport(@Field("driverReportId") driverReportId: Long): Response<DriverReport>

    /**
     * Retrofit leaves a field out of the form when its value is null, so a null hadReport,
     * fromTime or toTime sends no such filter; page and size are always sent.
     */
    @FormUrlEncoded
    @POST("dispatchCar/drivingRecords")
    suspend fun listDrivingRecords(
        @Field("hadReport") hadReport: Int?,
        @Field("fromTime") fromTime: Long?,
        @Field("toTime") toTime: Long?,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): ArrayResponse<DrivingRecord>

    /**
     * Sends the same drivingRecordId key that completeDrivingRecord and submitAbnormalReport use
     * for a trip.
     */
    @FormUrlEncoded
    @POST("dispatchCar/deleteDrivingRecord")
    suspend fun deleteDrivingRecord(@Field("drivingRecordId") drivingRecordId: Long): Response<Any>

    /** drivingRecordIds is a JSON array of the record ids. */
    @FormUrlEncoded
    @POST("dispatchCar/editDriverReport")
    suspend fun editDriverReport(
        @Field("driverReportId") id: Long,
        @Field("drivingRecordIds") drivingRecordIds: String,
        @Field("dispatchCarDetailId") dispatchCarDetailId: Long?,
        @Field("carId") carId: String,
        @Field("staffName") staffName: String?,
        @Field("amount") amount: String?,
        @Field("totalEstimateMileage") totalEstimateMileage: String?,
        @Field("remark") remark: String
    ): Response<Any>

    /**
     * The fields of editDriverReport without driverReportId; drivingRecordIds must already be a
     * JSON array string. A null staffName, amount or totalEstimateMileage is left out, but remark
     * is always sent, even when empty.
     */
    @FormUrlEncoded
    @POST("dispatchCar/addDriverReport")
    suspend fun addDriverReport(
        @Field("drivingRecordIds") drivingRecordIds: String,
        @Field("dispatchCarDetailId") dispatchCarDetailId: Long?,
        @Field("carId") carId: String,
        @Field("staffName") staffName: String?,
        @Field("amount") amount: String?,
        @Field("totalEstimateMileage") totalEstimateMileage: String?,
        @Field("remark") remark: String
    ): Response<Any>

    /**
     * Uses the same driverReportId key as getDriverReport and editDriverReport.
     */
    @FormUrlEncoded
    @POST("dispatchCar/cancelDriverReport")
    suspend fun cancelDriverReport(@Field("driverReportId") driverReportId: Long): Response<Any>

    /** The trip running now; no record or id 0 means none. Called from a worker, so not suspending. */
    @GET("dispatchCar/currentDrivingRecord")
    fun getCurrentDrivingRecordCall(): Call<Response<DrivingRecord>>

    /** Starts a trip where the driver is; answers the new record. */
    @FormUrlEncoded
    @POST("dispatchCar/addDrivingRecord")
    suspend fun addDrivingRecord(
        @Field("latitude") latitude: Double,
        @Field("longitude") longitude: Double,
        @Field("startPlace") startPlace: String?
    ): Response<DrivingRecord>

    /** Finishes the trip where the driver is; estimateMileage in km. */
    @FormUrlEncoded
    @POST("dispatchCar/completeDrivingRecord")
    suspend fun completeDrivingRecord(
        @Field("drivingRecordId") drivingRecordId: Long,
        @Field("latitude") latitude: Double?,
        @Field("longitude") longitude: Double?,
        @Field("endPlace") endPlace: String?,
        @Field("estimateMileage") estimateMileage: Double
    ): Response<Any?>

    /** Ends the trip abnormally; tripTracks is a JSON array of the uploaded pictures. */
    @FormUrlEncoded
    @POST("dispatchCar/submitAbnormalReport")
    suspend fun submitAbnormalReport(
        @Field("drivingRecordId") drivingRecordId: Long,
        @Field("content") content: String,
        @Field("tripTracks") tripTracks: String,
        @Field("latitude") latitude: Double?,
        @Field("longitude") longitude: Double?,
        @Field("address") address: String?,
        @Field("estimateMileage") estimateMileage: Double
    ): Response<Any?>

    /** Cars the driver may choose in a form. */
    @GET("dispatchCar/cars")
    suspend fun listDriverCars(): ArrayResponse<CarBrief>

    /**
     * Here page and size are both required, unlike the single nullable upPage of
     * listDispatchCarDetails.
     */
    @FormUrlEncoded
    @POST("dispatchCar/maintenances")
    suspend fun listCarMaintenances(@Field("page") page: Int, @Field("size") size: Int): ArrayResponse<CarMaintenance>

    /**
     * Refuels come back as CarExpenseRecord, the same model as other items, so only the path tells
     * the two lists apart.
     */
    @FormUrlEncoded
    @POST("dispatchCar/refuels")
    suspend fun listCarRefuels(@Field("page") page: Int, @Field("size") size: Int): ArrayResponse<CarExpenseRecord>

    /**
     * Insurance has its own model and, of the four expense kinds, only this list and a detail
     * call.
     */
    @FormUrlEncoded
    @POST("dispatchCar/insurances")
    suspend fun listCarInsurances(@Field("page") page: Int, @Field("size") size: Int): ArrayResponse<CarInsurance>

    /**
     * Same CarExpenseRecord model as listCarRefuels; the path alone selects other items.
     */
    @FormUrlEncoded
    @POST("dispatchCar/otherItems")
    suspend fun listCarOtherItems(@Field("page") page: Int, @Field("size") size: Int): ArrayResponse<CarExpenseRecord>

    /**
     * The Kotlin parameter is id, but the form key is carMaintenanceId; each detail, withdraw and
     * delete call renames its key this way.
     */
    @FormUrlEncoded
    @POST("dispatchCar/carMaintenance")
    suspend fun getCarMaintenance(@Field("carMaintenanceId") id: Long): Response<CarMaintenance>

    /**
     * Answers CarExpenseRecord, the model shared with getCarOtherItem.
     */
    @FormUrlEncoded
    @POST("dispatchCar/carRefuel")
    suspend fun getCarRefuel(@Field("carRefuelId") id: Long): Response<CarExpenseRecord>

    /**
     * Insurance records can only be read: nothing here adds, edits, withdraws or deletes them.
     */
    @FormUrlEncoded
    @POST("dispatchCar/carInsurance")
    suspend fun getCarInsurance(@Field("carInsuranceId") id: Long): Response<CarInsurance>

    /**
     * Key carOtherItemId, shared with the withdraw and delete calls for other items.
     */
    @FormUrlEncoded
    @POST("dispatchCar/carOtherItem")
    suspend fun getCarOtherItem(@Field("carOtherItemId") id: Long): Response<CarExpenseRecord>

    /**
     * FieldMap sends each map entry as one form field with its key as given. The map type keeps
     * keys and values non-null, so an absent value must be left out of the map, and numbers must
     * be formatted to strings by the caller.
     */
    @FormUrlEncoded
    @POST("dispatchCar/addCarMaintenance")
    suspend fun addCarMaintenance(@FieldMap fields: Map<String, String>): Response<Any>

    /**
     * No separate parameter carries the record's id, so anything that identifies the record must
     * be an entry of fields.
     */
    @FormUrlEncoded
    @POST("dispatchCar/editCarMaintenance")
    suspend fun editCarMaintenance(@FieldMap fields: Map<String, String>): Response<Any>

    /** Fills in the record of a finished repair or maintenance (status 104). */
    @FormUrlEncoded
    @POST("dispatchCar/completeCarMaintenance")
    suspend fun completeCarMaintenance(@FieldMap fields: Map<String, String>): Response<Any>

    /**
     * Refuels follow the add and edit pattern of maintenance, with no complete step.
     */
    @FormUrlEncoded
    @POST("dispatchCar/addCarRefuel")
    suspend fun addCarRefuel(@FieldMap fields: Map<String, String>): Response<Any>

    /**
     * As with editCarMaintenance, anything identifying the refuel must be put into fields.
     */
    @FormUrlEncoded
    @POST("dispatchCar/editCarRefuel")
    suspend fun editCarRefuel(@FieldMap fields: Map<String, String>): Response<Any>

    /**
     * Other items take the same FieldMap form as refuels and maintenance.
     */
    @FormUrlEncoded
    @POST("dispatchCar/addCarOtherItem")
    suspend fun addCarOtherItem(@FieldMap fields: Map<String, String>): Response<Any>

    /**
     * Retrofit does not check map keys, so a misspelt key still reaches the server, just under a
     * name it may not expect.
     */
    @FormUrlEncoded
    @POST("dispatchCar/editCarOtherItem")
    suspend fun editCarOtherItem(@FieldMap fields: Map<String, String>): Response<Any>

    /**
     * Withdraws the application under carMaintenanceId, the key the detail and delete calls also
     * use.
     */
    @FormUrlEncoded
    @POST("dispatchCar/withdrawCarMaintenanceApply")
    suspend fun withdrawCarMaintenanceApply(@Field("carMaintenanceId") id: Long): Response<Any>

    /**
     * Key carRefuelId, shared with getCarRefuel and deleteCarRefuel.
     */
    @FormUrlEncoded
    @POST("dispatchCar/withdrawCarRefuelApply")
    suspend fun withdrawCarRefuelApply(@Field("carRefuelId") id: Long): Response<Any>

    /**
     * Key carOtherItemId, shared with getCarOtherItem and deleteCarOtherItem.
     */
    @FormUrlEncoded
    @POST("dispatchCar/withdrawCarOtherItemApply")
    suspend fun withdrawCarOtherItemApply(@Field("carOtherItemId") id: Long): Response<Any>

    /**
     * Sends only the id; like withdrawal it answers Response<Any>.
     */
    @FormUrlEncoded
    @POST("dispatchCar/deleteCarMaintenance")
    suspend fun deleteCarMaintenance(@Field("carMaintenanceId") id: Long): Response<Any>

    /**
     * Only the refuel id is sent, under carRefuelId.
     */
    @FormUrlEncoded
    @POST("dispatchCar/deleteCarRefuel")
    suspend fun deleteCarRefuel(@Field("carRefuelId") id: Long): Response<Any>

    /**
     * Only the other item's id is sent, under carOtherItemId.
     */
    @FormUrlEncoded
    @POST("dispatchCar/deleteCarOtherItem")
    suspend fun deleteCarOtherItem(@Field("carOtherItemId") id: Long): Response<Any>
}
