/*
 * Contract for log entries that render themselves as text and convert to a LogFileWriter record.
 */
package com.tencent.gaya.foundation.internal;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日志记录方法
 *
 */
public interface LogEntry {
    SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    String format();

    LogFileWriter.LogEntry toRecord();
}
