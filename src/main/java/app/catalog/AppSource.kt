/*
 * Singleton app sources coded 101 to 103; each object is shared, so reassigning name affects every
 * user.
 */
package app.catalog

import java.io.Serializable

sealed class AppSource(val type: Int, var name: String) : Serializable {

    object BasicApp : AppSource(101, "基础应用")

    object SelfDevelopedApp : AppSource(102, "自研应用")

    object IntegratedApp : AppSource(103, "集成应用")

}
