/*
 * Lists the completion filters as singletons. AllFilter carries a null type and so has no status
 * code, while the others carry 101 and 102.
 */
package app.dispatch

import java.io.Serializable

sealed class StatusFilter(
    var type: Int?,
    var name: String
) : Serializable {
    /**
     * 全部
     */
    object AllFilter : StatusFilter(
        null,
        "全部"
    )

    /**
     * 未完成
     */
    object UndoneFilter : StatusFilter(
        101,
        "未完成"
    )

    /**
     * 已完成
     */
    object DoneFilter : StatusFilter(
        102,
        "已完成"
    )
}
