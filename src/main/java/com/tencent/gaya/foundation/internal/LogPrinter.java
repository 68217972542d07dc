/*
 * Sends a message to Android logcat at a given priority and, if enabled, echoes it to standard
 * output. formatTags first prefixes each non-empty tag name as "#NAME ". With a throwable the
 * level-specific Log methods are used, and without one Log.println is used.
 */
package com.tencent.gaya.foundation.internal;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.gaya.foundation.api.comps.tools.logger.LogTags;

public final class LogPrinter {

    private final boolean consoleEnabled;

    /**
     * For example, tags A and B with message "hi" give "#A #B hi".
     */
    private static String formatTags(String message, LogTags... tags) {
        StringBuilder sb = new StringBuilder();
        for (LogTags tag : tags) {
            if (!TextUtils.isEmpty(tag.name())) {
                sb.append("#").append(tag.name()).append(" ");
            }
        }
        return sb.append(message).toString();
    }

    public final void print(int level, String tag, String message, Throwable throwable, LogTags... tags) {
        String msg = formatTags(message, tags);
        if (throwable != null) {
            // This switch has no default, so a throwable with an unlisted level reaches no logcat
            // call, though the console echo below still runs.
            switch (level) {
                case Log.DEBUG:
                    Log.d(tag, msg, throwable);
                    break;
                case Log.ERROR:
                    Log.e(tag, msg, throwable);
                    break;
                case Log.INFO:
                    Log.i(tag, msg, throwable);
                    break;
                case Log.WARN:
                    Log.w(tag, msg, throwable);
                    break;
                case Log.VERBOSE:
                    Log.v(tag, msg, throwable);
                    break;
                case Log.ASSERT:
                    Log.wtf(tag, msg, throwable);
                    break;
            }
        } else {
            Log.println(level, tag, msg);
        }

        // print to console
        if (consoleEnabled) {
            // The console line carries only the throwable's message, not its stack trace.
            String realMsg = throwable != null ? (msg + " [error]:" + throwable.getMessage()) : msg;
            System.out.println("[" + tag + "]:" + realMsg);
        }
    }

    public LogPrinter(boolean printToConsole) {
        this.consoleEnabled = printToConsole;
    }
}
