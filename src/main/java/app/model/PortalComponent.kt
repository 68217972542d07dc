/*
 * Serializable portal component carrying optional app and flow lists, app ids, type, status and
 * location.
 */
package app.model

import app.catalog.NoticeCategory
import java.io.Serializable

class PortalComponent(
    var componentId: Long,
    var code: String,
    var appCode: String,
    var apps: List<CustomApp>?,
    var flows: List<CustomApp>?,
    var type: Int,
    var status: Int,
    var location: String?,
    var appIds: List<Long>?
) : Serializable {

    val isBuiltIn: Boolean
        get() = code == NoticeCategory.NewsBulletinNotice.code || code == NoticeCategory.TodoNotice.code
}
