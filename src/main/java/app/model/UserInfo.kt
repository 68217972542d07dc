/*
 * Serializable user profile, where the two role checks read the numeric type and the access-code
 * list.
 */
package app.model

import java.io.Serializable

class UserInfo(
    var token: String?,
    var userId: Long?,
    var staffId: Long?,
    var avatar: String?,
    var companyName: String?,
    var organizeName: String?,
    var name: String?,
    var phone: String?,
    var postName: String?,
    var accessCodes: List<String>?,
    var type: Int
) : Serializable {
    companion object {
        const val ADMIN_ACCESS_CODE = "642922"
    }

    /**
     * True only when type is 105.
     */
    fun isManagerType() = type == 105
    /**
     * A null accessCodes list counts as no admin access rather than throwing.
     */
    fun hasAdminAccess() = accessCodes?.contains(ADMIN_ACCESS_CODE) ?: false
}
