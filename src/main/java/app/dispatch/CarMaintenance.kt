/*
 * Holds one serializable car maintenance or repair record, with nullable dates and amounts, and
 * turns the numeric status and type codes into boolean checks so callers need not compare raw
 * numbers.
 */
package app.dispatch

import java.io.Serializable

/**
 * 保养维修记录相关信息
 */
class CarMaintenance(
    var staffId: Long?,
    var carNumber: String,
    var finishStatus: Int?,
    var maintenanceDate: Long?,
    var mileage: String,
    var maintenanceCompany: String,
    var planPickUpDate: Long?,
    var project: String,
    var nextMaintenanceDate: Long?,
    var totalExpenses: Double?,
    var actualPaid: Double?,
    var remark: String?,
    var attachment: MutableList<DownloadFileInfo>?,
    var carMaintenanceId: Long,
    var carId: Long?,
    var staffName: String?,
    var companyName: String?,
    var type: Int,
    var status: Int,
    var notPassReason: String?
) : Serializable {

    /**
     * Each status check reads status at call time; at most one is true for any value, and codes
     * other than 101 to 104 and 109 make all of them false.
     */
    fun isStatus102(): Boolean {
        return status == 102
    }

    fun isStatus109() : Boolean{
         return status == 109
    }


    fun isStatus103(): Boolean {
        return status == 103
    }


    fun isStatus101() : Boolean{
        return status == 101
    }
    fun isStatus104(): Boolean {
        return status == 104
    }

    fun isType101(): Boolean {
        return type == 101
    }
}
