/*
 * Closed set of user roles, each a singleton pairing an integer code from 100 to 102 with a
 * Chinese label.
 */
package app.dispatch

import java.io.Serializable

sealed class UserRole(val type: Int, var name: String):Serializable {
    object User : UserRole(100, "用户")

    object Driver : UserRole(101, "司机")

    object Approver : UserRole(102, "审批人")

}
