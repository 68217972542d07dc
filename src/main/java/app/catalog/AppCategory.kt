/*
 * Singleton app categories, each pairing a numeric code with a display name.
 */
package app.catalog

import java.io.Serializable

sealed class AppCategory(val category: Int, var name: String) : Serializable {

    object OfficeApp : AppCategory(101, "办公应用")

    object BusinessApp : AppCategory(102, "业务应用")

}
