package cn.talverio.zti.biz.ui.attendance.vm

/**
 * The quick clock-in setting: clock in (auditSignIn) and out (auditSignOut) on opening the app, 1 on.
 */
class QuickClockModel(
    val auditSignIn: Int,
    val auditSignOut: Int,
    val staffAttendanceConfigId: Long?,
    val signInRemind: String?,
    val signOutRemind: String?
)
