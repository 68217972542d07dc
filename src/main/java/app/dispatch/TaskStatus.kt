/*
 * Defines seven task lifecycle statuses as singleton objects, each pairing a code from 101 to 107
 * with a Chinese label.
 */
package app.dispatch

import java.io.Serializable

/**
 * These codes overlap with those of DispatchApplyStatus and StatusFilter, so a raw Int means
 * something only together with its type. For example, 101 is Pending here but PendingReview there.
 */
sealed class TaskStatus(
    var type: Int,
    var name: String
) : Serializable {

    /**
     * 任务待确认
     */
    object Pending : TaskStatus(
        101,
        "任务待确认"
    )

    /**
     * 任务确认
     */
    object Confirm : TaskStatus(
        102,
        "任务确认"
    )

    /**
     * 任务开始
     */
    object Started : TaskStatus(
        103,
        "任务开始"
    )

    /**
     * 任务挂起
     */
    object Suspended : TaskStatus(
        104,
        "任务挂起"
    )

    /**
     * 任务重新开始
     */
    object Restarted : TaskStatus(
        105,
        "任务重新开始"
    )

    /**
     * 任务结束
     */
    object Finished : TaskStatus(
        106,
        "任务结束"
    )

    /**
     * 任务异常终止
     */
    object AbnormalStop : TaskStatus(
        107,
        "任务异常终止"
    )

}
