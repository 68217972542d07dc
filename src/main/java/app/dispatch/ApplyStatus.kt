/*
 * Closed set of application statuses, each a singleton pairing an integer code with a Chinese
 * display label.
 */
package app.dispatch

import java.io.Serializable

sealed class ApplyStatus(val type: Int, var name: String) : Serializable {

    /**
     * Draft-side states use zero or negative codes, while submitted states below use codes 101 to
     * 109.
     */
    object Draft : ApplyStatus(0, "新增")
    object Editing : ApplyStatus(-1, "编辑")
    object Resubmit : ApplyStatus(-2, "重新提交")

    object ApplyFailed : ApplyStatus(103, "申请失败")
    object Withdrawn : ApplyStatus(102, "申请撤回")
    object PendingReview : ApplyStatus(101, "待审核")
    object PendingCompletion : ApplyStatus(104, "待完善")
    object Completed : ApplyStatus(109, "已完成")
}
