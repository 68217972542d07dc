package cn.talverio.zti.biz.ui.attendance.page;

/**
 * Declares no members, so it provides no behaviour by itself.
 */
public final class AttendancePage {
}
