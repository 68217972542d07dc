/*
 * Holds a coordinate pair and an address; it counts as valid only when both coordinates are
 * positive and the address is non-empty.
 */
package cn.talverio.zti.biz.ui.attendance.page

/** 定位信息 */
data class Location(
    val latitudeValue: Double,
    val longitudeValue: Double,
    val addressText: String,
) {
    fun isValid(): Boolean {
        return latitudeValue > 0.0 && longitudeValue > 0.0 && addressText.isNotEmpty()
    }
}
