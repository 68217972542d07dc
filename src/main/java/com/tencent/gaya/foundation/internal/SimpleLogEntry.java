/*
 * Formats one log call as a pid-thread|LEVEL|tag|message line, followed by the throwable's stack
 * trace when there is one, and wraps it as a LOG record for LogFileWriter.
 */
package com.tencent.gaya.foundation.internal;

import android.util.Log;

public class SimpleLogEntry implements LogEntry {

    /**
     * Read once per process, when the class loads.
     */
    private static final int pid = android.os.Process.myPid();
    private final String levelName;
    private final String tag;
    private final String message;
    private final Throwable throwable;

    /**
     * For pid 1234 on thread 1 with level INFO, tag "net" and message "ok", the result is
     * "1234-1|INFO|net|ok\n"; a stack trace, if any, follows on its own lines.
     */
    @Override
    public String format() {
        StringBuilder begin = new StringBuilder();
        begin.append(pid).append('-').append(Thread.currentThread().getId())
                .append('|').append(levelName).append('|').append(tag).append('|')
                .append(message).append('\n');
        if (throwable != null) {
            begin.append(Log.getStackTraceString(throwable)).append('\n');
        }
        return begin.toString();
    }

    /**
     * Maps android.util.Log priorities to names. Any other value gives an empty name, which leaves
     * an empty field such as "1234-1||net|ok".
     */
    private static String levelNameOf(int level) {
        switch (level) {
            case Log.ASSERT:
                return "ASSERT";
            case Log.INFO:
                return "INFO";
            case Log.DEBUG:
                return "DEBUG";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.VERBOSE:
                return "VERBOSE";
        }
        return "";
    }

    public SimpleLogEntry(int level, String tag, String message, Throwable throwable) {
        this.levelName = levelNameOf(level);
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
    }

    /**
     * Final, so subclasses change the text only through format(), as LogComponent.recordToFile
     * does.
     */
    @Override
    public final LogFileWriter.LogEntry toRecord() {
        LogFileWriter.LogEntry entry = new LogFileWriter.LogEntry();
        entry.message = format();
        entry.level = LogFileWriter.LogEntry.LogTarget.LOG;
        return entry;
    }
}
