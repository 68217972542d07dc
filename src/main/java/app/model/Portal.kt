/*
 * Serializable portal record whose two flags compare defaultPortal with 1 and portalType with 101.
 */
package app.model

import java.io.Serializable

class Portal(var portalId: Long?, var portalType: Int, var name: String, var defaultPortal: Int, var organizeId: Long?) : Serializable {

    // 1是默认门户
    val isDefaultPortal: Boolean
        get() = defaultPortal == 1

    // 101是special portal
    val isSpecialPortal: Boolean
        get() = portalType == 101
}
