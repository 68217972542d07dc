package cn.talverio.zti.biz.ui.attendance.page;

import a4.e_2;

public interface AttendanceCallback {
    /**
     * One callback delivers both results, and the bitmap arrives as a String.
     */
    void onResult(@e_2 Location location, @e_2 String bitmap);
}
