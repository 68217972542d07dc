/*
 * Single-method callback that hands back a nullable Location and a nullable string result.
 */
package cn.talverio.zti.biz.ui.attendance.page;

import org.jetbrains.annotations.Nullable;

public interface AttendanceCallback {
    void onResult(@Nullable Location location, @Nullable String bitmap);
}
