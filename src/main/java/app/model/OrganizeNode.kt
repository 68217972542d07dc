/*
 * Serializable organization tree node, nested through its children list, with a selection flag.
 */
package app.model

import java.io.Serializable

class OrganizeNode(
    var organizeId: Long?,
    var parentId: Long?,
    var name: String?,
    var shortName: String?,
    var childrens: List<OrganizeNode>?, var isChecked: Boolean = false
) : Serializable {

    val displayName: String
        get() {
            // Prefers shortName, then name, and returns an empty string when both are null.
            if (shortName != null) {
                return shortName!!
            }

            return if (name != null) name!! else ""
        }
}
