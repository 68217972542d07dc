package app.catalog

import java.io.Serializable

/**
 * The to-do status a list shows (TodoItem.status: 101 pending).
 */
sealed class TodoFilter(val status: Int, val title: String) : Serializable {

    object Pending : TodoFilter(101, "待办")

    object Done : TodoFilter(102, "已办")
}
