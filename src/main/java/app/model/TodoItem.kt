/*
 * Serializable to-do entry with ids, title, type intro and creation time.
 */
package app.model

import java.io.Serializable

class TodoItem(
    var toDoId: Long?,
    var androidUrl: String?,
    var status: Int,
    var title: String,
    var ToDoTypeIntro: String,
    var createTime: Long,
    var type: Int?
) : Serializable {
    /**
     * True only when status equals 101.
     */
    fun isPending() = status == 101
}
