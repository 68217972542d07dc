/*
 * Defines the statuses of a car dispatch application as a closed set of singleton objects. Each
 * object pairs a numeric code from 101 to 109 with a Chinese display label. DispatchCar checks its
 * raw integer status against these codes.
 */
package app.dispatch

import java.io.Serializable

/**
 * Each case is a single object, so a case can be matched by identity. A raw Int can only be mapped
 * back to a case by comparing it with each object's type.
 */
sealed class DispatchApplyStatus(
    var type: Int,
    var name: String
) : Serializable {
    /**
     * 待审核
     */
    object PendingReview : DispatchApplyStatus(
        101,
        "待审核"
    )

    /**
     * 申请撤回
     */
    object ApplyWithdrawn : DispatchApplyStatus(
        102,
        "申请撤回"
    )

    /**
     * 申请失败
     */
    object ApplyFailed : DispatchApplyStatus(
        103,
        "申请失败"
    )

    /**
     * 待确认
     */
    object PendingConfirm : DispatchApplyStatus(
        104,
        "待确认"
    )

    /**
     * 待开始
     */
    object PendingStart : DispatchApplyStatus(
        105,
        "待开始"
    )

    /**
     * 任务中
     */
    object InProgress : DispatchApplyStatus(
        106,
        "任务中"
    )

    /**
     * 已完成
     */
    object Completed : DispatchApplyStatus(
        107,
        "已完成"
    )

    /**
     * 任务终止
     */
    object TaskTerminated : DispatchApplyStatus(
        108,
        "任务终止"
    )

    /**
     * 任务撤销
     */
    object TaskCancelled : DispatchApplyStatus(
        109,
        "任务撤销"
    )
}
