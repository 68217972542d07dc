/*
 * A sealed set of edit actions, where each object pairs a numeric code with a display label.
 */
package app.model

import java.io.Serializable

sealed class EditType(
    var type: Int,
    var name: String
) : Serializable {
    object Delete : EditType(100, "删除抄稿")

    object Restore : EditType(102, "恢复")

    object Edit : EditType(103, "编辑")
}
