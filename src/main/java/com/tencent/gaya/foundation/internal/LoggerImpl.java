/*
 * Implements the Logger facade: every d/e/i/v/w overload funnels into log(level, tag, message,
 * throwable, tags). That method replaces a null tag with LogTags.SDK, passes the call to every
 * registered LogCallback, and then prints through LogPrinter only when shouldLog approves, so
 * callbacks see messages the filter drops. Filtering reads the options on every call. In debug
 * mode, set by the ENABLE option or an SDK mode at or past MODE_DEBUG, every tag except
 * blacklisted ones is printed. Otherwise a message must be at or above LEVEL and its tag must be
 * white-listed. The sink list is mutated and iterated under the instance lock.
 */
package com.tencent.gaya.foundation.internal;

import android.util.Log;

import com.tencent.gaya.foundation.api.comps.tools.logger.LogTags;
import com.tencent.gaya.foundation.api.comps.tools.logger.Logger;
import com.tencent.gaya.framework.BizOptions;
import com.tencent.gaya.framework.SDKOptions;
import com.tencent.gaya.framework.tools.Streams;

import java.util.ArrayList;
import java.util.List;

public final class LoggerImpl implements Logger {

    private final BizOptions options;

    private final LogPrinter printer;

    /**
     * Created lazily by addSink; while it is null, log skips dispatch.
     */
    List<LogCallback> sinks;

    public LoggerImpl(BizOptions options, LogPrinter printer) {
        this.options = options;
        this.printer = printer;
    }

    /**
     * Callbacks receive the primary tag's name only; the extra tags reach the printer alone.
     */
    private void dispatchToSinks(int level, LogTags tag, String msg, Throwable e) {
        synchronized (this) {
            for (LogCallback printer : sinks) {
                printer.onLog(level, tag.name(), msg, e);
            }
        }
    }

    private int getLevel() {
        return options.getIntValue(Options.Attribute.LEVEL);
    }

    /**
     * Matching is by tag.name() against the configured strings, so a tag is blacklisted only if
     * its exact name is listed.
     */
    private boolean isBlackListed(LogTags tag) {
        if (getBlackTags() == null) {
            return false;
        }
        return Streams.contains(Streams.asList(getBlackTags()), tag.name());
    }

    @Override
    public final void d(LogTags tag, String message, Throwable e, LogTags... tags) {
        log(Log.DEBUG, tag, message, e, tags);
    }

    @Override
    public final void e(LogTags tag, String message, Throwable e, LogTags... tags) {
        log(Log.ERROR, tag, message, e, tags);
    }

    @Override
    public final void i(LogTags tag, String message, Throwable e, LogTags... tags) {
        log(Log.INFO, tag, message, e, tags);
    }

    @Override
    public final void v(LogTags tag, String message, Throwable e, LogTags... tags) {
        log(Log.VERBOSE, tag, message, e, tags);
    }

    @Override
    public final void w(LogTags tag, String message, Throwable e, LogTags... tags) {
        log(Log.WARN, tag, message, e, tags);
    }

    /**
     * Sinks are fed before the filter runs, so they receive every message regardless of level or
     * tag lists.
     */
    private void log(int level, LogTags tag, String message, Throwable e, LogTags... tags) {
        if (tag == null) {
            tag = LogTags.SDK;
        }
        if (sinks != null) {
            dispatchToSinks(level, tag, message, e);
        }
        if (shouldLog(level, tag)) {
            printer.print(level, tag.name(), message, e, tags);
        }
    }

    private boolean isWhiteListed(LogTags tag) {
        if (getWhiteTags() == null) {
            return false;
        }
        return Streams.contains(Streams.asList(getWhiteTags()), tag.name());
    }

    private String[] getWhiteTags() {
        return options.getValue(Options.Attribute.WHITE_TAGS, String[].class);
    }

    @Override
    public final void d(LogTags tag, String message, LogTags... tags) {
        log(Log.DEBUG, tag, message, tags);
    }

    @Override
    public final void e(LogTags tag, String message, LogTags... tags) {
        log(Log.ERROR, tag, message, tags);
    }

    @Override
    public final void i(LogTags tag, String message, LogTags... tags) {
        log(Log.INFO, tag, message, tags);
    }

    @Override
    public final void v(LogTags tag, String message, LogTags... tags) {
        log(Log.VERBOSE, tag, message, tags);
    }

    @Override
    public final void w(LogTags tag, String message, LogTags... tags) {
        log(Log.WARN, tag, message, tags);
    }

    private void log(int level, LogTags tag, String message, LogTags... tags) {
        log(level, tag, message, null, tags);
    }

    @Override
    public final void d(String message, Throwable e, LogTags... tags) {
        log(Log.DEBUG, null, message, e, tags);
    }

    @Override
    public final void e(String message, Throwable e, LogTags... tags) {
        log(Log.ERROR, null, message, e, tags);
    }

    @Override
    public final void i(String message, Throwable e, LogTags... tags) {
        log(Log.INFO, null, message, e, tags);
    }

    @Override
    public final void v(String message, Throwable e, LogTags... tags) {
        log(Log.VERBOSE, null, message, e, tags);
    }

    @Override
    public final void w(String message, Throwable e, LogTags... tags) {
        log(Log.WARN, null, message, e, tags);
    }

    private void addSink(LogCallback callback) {
        if (sinks == null) {
            sinks = new ArrayList<>();
        }
        synchronized (this) {
            sinks.add(callback);
        }
    }

    @Override
    public final void d(String message, LogTags... tags) {
        log(Log.DEBUG, null, message, tags);
    }

    @Override
    public final void e(String message, LogTags... tags) {
        log(Log.ERROR, null, message, tags);
    }

    @Override
    public final void i(String message, LogTags... tags) {
        log(Log.INFO, null, message, tags);
    }

    @Override
    public final void v(String message, LogTags... tags) {
        log(Log.VERBOSE, null, message, tags);
    }

    @Override
    public final void w(String message, LogTags... tags) {
        log(Log.WARN, null, message, tags);
    }

    /**
     * A missing SDK_MODE counts as MODE_RELEASE; because modes are compared by ordinal, any mode
     * declared at or after MODE_DEBUG counts as debug.
     */
    private boolean isDebugEnabled() {
        return options.getBoolValue(Options.Attribute.ENABLE)
                || options.getValue(SDKOptions.GlobalOptions.Attribute.SDK_MODE, SDKOptions.SDKMode.class, SDKOptions.SDKMode.MODE_RELEASE).ordinal()
                >= SDKOptions.SDKMode.MODE_DEBUG.ordinal();
    }

    private String[] getBlackTags() {
        return options.getValue(Options.Attribute.BLACK_TAGS, String[].class);
    }

    /**
     * With LEVEL = Log.INFO (4), a DEBUG message (3) gives 4 > 3, so it is dropped, while WARN (5)
     * passes.
     */
    private boolean isBelowLevel(int level) {
        return getLevel() > level;
    }

    /**
     * Outside debug mode, an unset WHITE_TAGS makes isWhiteListed false, so nothing is printed;
     * the blacklist is consulted only in debug mode.
     */
    public final boolean shouldLog(int level, LogTags tag) {
        if (isDebugEnabled()) {
            return !isBlackListed(tag);
        } else if (isBelowLevel(level)) {
            return false;
        } else {
            return isWhiteListed(tag);
        }
    }

    /**
     * Unlike shouldLog, this ignores the level and, outside debug mode, requires the tag to be
     * white-listed and not blacklisted.
     */
    public final boolean isTagEnabled(LogTags tag) {
        if (isDebugEnabled()) {
            return true;
        } else if (!isWhiteListed(tag)) {
            return false;
        } else if (isBlackListed(tag)) {
            return false;
        }
        return true;
    }
}
