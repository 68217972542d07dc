/*
 * Tagged logging with process-wide settings: the minimum level and the list of printers are static
 * and shared by every Logger, and each Logger holds only its tag. Each call joins its arguments
 * into one message and hands it to every registered printer. By default that is one printer, which
 * writes to android.util.Log. Out of the box only ERROR passes, so info, warn and verbose print
 * nothing until setMinLevel lowers the threshold.
 */
package com.smart.android.fpush.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public final class Logger {

    public interface Printer {

        void log(@LogLevel int level, @NonNull String tag, @NonNull String msg, @Nullable Throwable tr);
    }

    // Log level
    public static final int VERBOSE = 0;
    public static final int INFO = 1;
    public static final int WARN = 2;
    public static final int ERROR = 3;
    private static int minLevel;
    private static List<Printer> printers = new ArrayList<>();
    @VisibleForTesting
    static Printer defaultPrinter = new Printer() {
        @Override
        public void log(int level, @NonNull String tag, @NonNull String msg, @Nullable Throwable tr) {
            // Levels other than the four constants are dropped without output.
            switch (level) {
                case VERBOSE:
                    Log.v(tag, msg, tr);
                    break;
                case INFO:
                    Log.i(tag, msg, tr);
                    break;
                case WARN:
                    Log.w(tag, msg, tr);
                    break;
                case ERROR:
                    Log.e(tag, msg, tr);
                    break;
            }
        }
    };
    @NonNull
    private String tag;
    static {
        //有更高需求请自定义
        setMinLevel(ERROR);
        // Installed once when the class loads. Removing it and leaving the list empty turns all
        // output off, because isLoggable needs at least one printer.
        printers.add(defaultPrinter);
    }

    private Logger(@NonNull String tag) {
        this.tag = tag;
    }

    @Nullable
    private String print(@LogLevel int level, @NonNull Object... args) {
        // Returns null without building any text when the level is below the threshold or no
        // printer is registered.
        if (!isLoggable(level)) {
            return null;
        }
        String msg = "";
        Throwable tr = null;
        final StringBuilder sb = new StringBuilder();
        for (Object o : args) {
            if (o instanceof Throwable) {
                // The last Throwable among the arguments becomes tr, and it is still appended to
                // the text through its toString.
                tr = (Throwable) o;
            }
            sb.append(String.valueOf(o)).append(" ");
        }
        // Arguments are joined with spaces and trimmed, so error("a=", 1) gives "a= 1".
        msg = sb.toString().trim();
        for (Printer printer : printers) {
            printer.log(level, tag, msg, tr);
        }

        return msg;
    }

    public static Logger getLogger(@NonNull String tag) {
        // Each call makes a new instance; loggers are not cached per tag.
        return new Logger(tag);
    }

    public static void addPrinter(@NonNull Printer printer) {
        printers.add(printer);
    }

    public static void setMinLevel(@LogLevel int minLevel) {
        Logger.minLevel = minLevel;
    }

    private boolean isLoggable(@LogLevel int level) {
        return minLevel <= level && printers.size() > 0;
    }

    public static void removePrinter(@NonNull Printer printer) {
        printers.remove(printer);
    }

    @Nullable
    public String error(@NonNull Object... args) {
        return print(ERROR, args);
    }

    @Nullable
    public String info(@NonNull Object... args) {
        return print(INFO, args);
    }

    @Nullable
    public String verbose(@NonNull Object... args) {
        return print(VERBOSE, args);
    }

    @Nullable
    public String warn(@NonNull Object... args) {
        return print(WARN, args);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
    }
}
