package app.dispatch

import java.io.Serializable

/**
 * 保险记录相关信息
 */
class CarInsurance(
    var carInsuranceId: Long?,
    var carNumber: String,
    var insuranceCompany: String,
    var insuranceDate: Long,
    var commercial: Double?,
    var compulsoryTraffic: Double?,
    var vehicleAndVesselTax: Double?,
    var otherExpenses: Double?,
    var totalExpenses: Double?,
    var actualPaid: Double?,
    var effectiveTime: Long,
    var expirationTime: Long,
    var attachment: MutableList<DownloadFileInfo>?,
    var carId: Long
) : Serializable {
}
