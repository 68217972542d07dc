package cn.talverio.zti.biz.ui.attendance.page

/** 定位信息 */
data class ZTLocation(
    val latitude: Double,
    val longitude: Double,
    val address: String,
) {
    /**
     * Requires strictly positive coordinates and a non-empty address; zero or negative values
     * fail.
     */
    fun isValid(): Boolean {
        return latitude > 0.0 && longitude > 0.0 && address.isNotEmpty()
    }
}
