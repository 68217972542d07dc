/*
 * Message kinds as read-only singletons keyed by four-digit codes from 1001 upward.
 */
package app.catalog

import java.io.Serializable

sealed class MessageType(val type: Int, val intro: String) : Serializable {

    /**
     * Declaration order does not follow code order, so any ordering by code must sort on type
     * rather than on declaration position.
     */
    object AttendanceType : MessageType(1008, "员工考勤")

    object TrendsType : MessageType(1001, "董事长动态")

    object FeedbackType : MessageType(1035, "意见反馈")

    object FileNoticeType : MessageType(1004, "文件通知")

    object ApprovalType : MessageType(1018, "流程审批")

    object PolicyType : MessageType(1003, "管理制度")

    object NewsType : MessageType(1002, "新闻公告")

    object SiteMessageType : MessageType(1006, "站内信")

    object ScheduleType : MessageType(1007, "日程")

    object CarManagementType : MessageType(1013, "用车管理")

    object ProjectPlatformType : MessageType(1032, "项管平台")
}
