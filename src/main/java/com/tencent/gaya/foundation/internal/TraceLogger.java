/*
 * Implements the Trace interface with two jobs. Plain log calls (v/d/i/w/e) pick an Android
 * priority, default a null tag to LogTags.SDK and, if the controller allows it, write to the log
 * file and the printer. Trace calls keep a TraceRecord per tag and trace id in static maps shared
 * by every instance. begin creates or resets a record, log/set/counter calls add to it, and end
 * flushes it and drops the tag's records. Each flush renders the record with elapsed times, logs
 * it under CommonLogTags.TRACE, passes it to any callback and appends it to a separate trace file.
 */
package com.tencent.gaya.foundation.internal;

import android.text.TextUtils;

import com.tencent.gaya.foundation.api.comps.tools.logger.CommonLogTags;
import com.tencent.gaya.foundation.api.comps.tools.logger.LogTags;
import com.tencent.gaya.foundation.api.comps.tools.logger.Trace;
import com.tencent.gaya.framework.SDKContext;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class TraceLogger implements Trace {

    /**
     * Shared across all instances. traceMethod raises it to 1 just before the stack walk, which
     * reads frame count + 3 and then sets it back to 0.
     */
    protected static final AtomicInteger methodCallCount = new AtomicInteger();
    /**
     * Tags in this set are skipped by every trace call. Nothing here removes a tag, so a stop
     * lasts for the life of the process.
     */
    private static final HashSet<LogTags> stoppedTags = new HashSet<LogTags>();
    /**
     * Outer key is the tag and inner key is the trace id given to beginTrace. traceEnd removes a
     * tag's whole inner map, not just the one record.
     */
    protected final static Map<LogTags, Map<String, TraceRecord>> traceRecords = Collections.synchronizedMap(
            new Hashtable<LogTags, Map<String, TraceRecord>>());
    private final LoggerImpl logController;

    public final LogFileWriter traceStorage;

    private final LogFileWriter logStorage;

    private final LogPrinter logSink;


    /**
     * The trace file lives in a "trace" subfolder of logDir, or in a relative "trace" path when
     * logDir is null or empty. Only the trace writer is created here; the log writer, controller
     * and printer are supplied by the caller.
     */
    public TraceLogger(SDKContext context, LogFileWriter logStorage, LoggerImpl logController, LogPrinter logSink, String logDir, LogIndexStore indexStore) {
        this.logController = logController;
        this.logStorage = logStorage;
        String traceDir;
        if (!TextUtils.isEmpty(logDir)) {
            traceDir = logDir + File.separator + "trace";
        } else {
            traceDir = "trace";
        }
        traceStorage = new LogFileWriter(context, traceDir, indexStore);
        this.logSink = logSink;
    }

    private LogFileWriter getTraceStorage() {
        return traceStorage;
    }

    @Override
    public void release() {
        // Flushes only the trace writer's file; the ordinary log writer is left alone.
        traceStorage.flush(LogFileWriter.buildFileName(null, LogFileWriter.LogEntry.LogTarget.TRACE), LogFileWriter.LogEntry.LogTarget.TRACE);
    }

    /**
     * The same entry goes to both the log file and the printer, but only after shouldLog passes
     * for the level and the tag after its default is applied. The extra tags go only to the
     * printer.
     */
    private void writeLog(int logLevel, LogTags tag, String message, Throwable error, LogTags... tags) {
        if (tag == null) {
            tag = LogTags.SDK;
        }
        if (!logController.shouldLog(logLevel, tag)) {
            return;
        }
        SimpleLogEntry entry = new SimpleLogEntry(logLevel, tag.name(), message, error);
        logStorage.append2(null, entry.toRecord());
        logSink.print(logLevel, tag.name(), message, error, tags);
    }

    private void writeLogWithoutThrowable(int level, final LogTags tag, String msg, LogTags... tags) {
        writeLog(level, tag, msg, null, tags);
    }

    @Override
    public void i(LogTags tag, String msg, LogTags... tags) {
        // Levels follow android.util.Log priorities: 2 verbose, 3 debug, 4 info, 5 warn, 6 error.
        writeLogWithoutThrowable(4, tag, msg, tags);
    }

    @Override
    public void d(LogTags tag, String msg, LogTags... tags) {
        writeLogWithoutThrowable(3, tag, msg, tags);
    }

    @Override
    public void w(LogTags tag, String msg, LogTags... tags) {
        writeLogWithoutThrowable(5, tag, msg, tags);
    }

    @Override
    public void e(LogTags tag, String msg, LogTags... tags) {
        writeLogWithoutThrowable(6, tag, msg, tags);
    }

    @Override
    public void v(LogTags tag, String msg, LogTags... tags) {
        writeLogWithoutThrowable(2, tag, msg, tags);
    }

    @Override
    public void i(LogTags tag, String msg, Throwable error, LogTags... tags) {
        writeLog(4, tag, msg, error, tags);
    }

    @Override
    public void d(LogTags tag, String msg, Throwable error, LogTags... tags) {
        writeLog(3, tag, msg, error, tags);
    }

    @Override
    public void w(LogTags tag, String msg, Throwable error, LogTags... tags) {
        writeLog(5, tag, msg, error, tags);
    }

    @Override
    public void e(LogTags tag, String msg, Throwable error, LogTags... tags) {
        writeLog(6, tag, msg, error, tags);
    }

    @Override
    public void v(LogTags tag, String msg, Throwable error, LogTags... tags) {
        writeLog(2, tag, msg, error, tags);
    }

    @Override
    public void i(String msg, LogTags... tags) {
        writeLogWithoutThrowable(4, null, msg, tags);
    }

    @Override
    public void d(String msg, LogTags... tags) {
        writeLogWithoutThrowable(3, null, msg, tags);
    }

    @Override
    public void w(String msg, LogTags... tags) {
        writeLogWithoutThrowable(5, null, msg, tags);
    }

    @Override
    public void e(String msg, LogTags... tags) {
        writeLogWithoutThrowable(6, null, msg, tags);
    }

    @Override
    public void v(String msg, LogTags... tags) {
        writeLogWithoutThrowable(2, null, msg, tags);
    }

    @Override
    public void i(String msg, Throwable error, LogTags... tags) {
        writeLog(4, null, msg, error, tags);
    }

    @Override
    public void d(String msg, Throwable error, LogTags... tags) {
        writeLog(3, null, msg, error, tags);
    }

    @Override
    public void w(String msg, Throwable error, LogTags... tags) {
        writeLog(5, null, msg, error, tags);
    }

    @Override
    public void e(String msg, Throwable error, LogTags... tags) {
        writeLog(6, null, msg, error, tags);
    }

    @Override
    public void v(String msg, Throwable error, LogTags... tags) {
        writeLog(2, null, msg, error, tags);
    }

    private boolean isTagEnabled(LogTags tag) {
        // Needs both the global TRACE tag enabled in the controller and this tag not stopped.
        // Every public trace method checks this, so a disabled trace returns 0, -1 or null without
        // touching any record.
        return logController.isTagEnabled(CommonLogTags.TRACE) && !stoppedTags.contains(tag);
    }

    /**
     * Unlike the other lookups, this one also checks record.matches(traceId). A record that fails
     * that check counts as absent, and a flush of null returns -1.
     */
    private static TraceRecord findTraceRecord(LogTags tag, String traceId) {
        Map<String, TraceRecord> records = traceRecords.get(tag);
        TraceRecord record = records != null ? records.get(traceId) : null;
        if (record != null && record.matches(traceId)) {
            return record;
        }
        return null;
    }

    private static void addStoppedTag(LogTags tag) {
        stoppedTags.add(tag);
    }

    @Override
    public void stopTag(LogTags tag) {
        addStoppedTag(tag);
    }

    /**
     * The create-or-reset step is done while holding traceRecords so that two threads beginning
     * the same tag and id share one record. Beginning an id that already exists reuses its record
     * after reset() instead of replacing it.
     */
    private void beginTrace(final LogTags tag, String traceMsg, Trace.TraceCallback traceCallback) {
        if (!isTagEnabled(tag)) {
            return;
        }
        TraceRecord record;
        synchronized (traceRecords) {
            Map<String, TraceRecord> records = traceRecords.get(tag);
            if (records == null) {
                records = Collections.synchronizedMap(new HashMap<String, TraceRecord>());
                record = new TraceRecord(tag, traceMsg);
                records.put(traceMsg, record);
                traceRecords.put(tag, records);
            } else {
                record = records.get(traceMsg);
                if (record == null) {
                    record = new TraceRecord(tag, traceMsg);
                    records.put(traceMsg, record);
                } else {
                    record.reset();
                }
            }
        }
        // These fields are set after the lock is released. The first timestamp becomes the start
        // point for every later "ut" value.
        record.traceId = traceMsg;
        record.callback = traceCallback;
        record.timestamps.add(System.currentTimeMillis());
        record.phase = "Begin";
        flushTraceRecord(record);
    }

    @Override
    public void traceBegin(final LogTags tag) {
        if (!isTagEnabled(tag)) {
            return;
        }
        // The record is keyed by tag.name(). The counter, value and traceLog accessors look
        // records up by that same key, so they only see traces begun this way.
        beginTrace(tag, tag.name(), null);
    }

    @Override
    public void traceBegin(final LogTags tag, final TraceCallback traceCallback) {
        if (!isTagEnabled(tag)) {
            return;
        }
        beginTrace(tag, tag.name(), traceCallback);
    }

    @Override
    public void traceBegin(final LogTags tag, String msg) {
        if (!isTagEnabled(tag)) {
            return;
        }
        // This record is keyed by msg, so traceEnd(tag, msg) or traceSetValue(tag, msg, ...) must
        // name it. The tag-only accessors look under tag.name() and will not find it.
        beginTrace(tag, msg, null);
    }

    @Override
    public void traceBegin(final LogTags tag, String msg, final String trigger) {
        if (!isTagEnabled(tag)) {
            return;
        }
        beginTrace(tag, msg, null);
    }

    @Override
    public void traceBeginOnMsg(final LogTags tag, String msg) {
        if (!isTagEnabled(tag)) {
            return;
        }
        beginTrace(tag, tag.name(), null);
    }

    /**
     * Returns the ms since the trace began, or -1 when no record is found. The tag's records are
     * removed only when the flush returned something other than -1.
     */
    @Override
    public long traceEnd(LogTags tag, String traceId) {
        if (!isTagEnabled(tag)) {
            return 0;
        }
        TraceRecord record = findTraceRecord(tag, traceId);
        if (record != null) {
            record.phase = "End";
        }
        long threadTimecost = flushTraceRecord(record);
        if (threadTimecost != -1) {
            traceRecords.remove(tag);
        }
        return threadTimecost;
    }

    @Override
    public long traceEnd(LogTags tag) {
        if (!isTagEnabled(tag)) {
            return 0;
        }
        return traceEnd(tag, tag.name());
    }

    /**
     * ut is the time since the first timestamp and it is the time since the newest one. Example:
     * begin at 1000, traceLog at 1300 and traceEnd at 1500 give ut:500ms and it:200ms at the end,
     * since the end adds no timestamp. Zero values are left out. Returns ut, or -1 for a null
     * record or one with no timestamps.
     */
    private long flushTraceRecord(TraceRecord traceRecord) {
        long threadTimeMs = -1;
        long intervalMs = -1;
        if (traceRecord != null) {
            long nowTimeMs = System.currentTimeMillis();
            if (traceRecord.timestamps.size() > 0) {
                threadTimeMs = nowTimeMs - traceRecord.timestamps.get(0);
                intervalMs = nowTimeMs - traceRecord.timestamps.get(traceRecord.timestamps.size() - 1);
            }
            StringBuilder builder = new StringBuilder();
            builder.append(traceRecord.describe()).append('\n');
            // idx counts traceLog calls on this record and is printed only once it is non-zero.
            if (traceRecord.logIndex.get() != 0) {
                builder.append("idx:").append(traceRecord.logIndex.get()).append('\n');
            }
            if (threadTimeMs > 0) {
                builder.append("ut:").append(threadTimeMs).append("ms\n");
            }
            if (intervalMs > 0) {
                builder.append("it:").append(intervalMs).append("ms\n");
            }
            Map<String, Object> dataMap = traceRecord.values;
            if (dataMap != null && !dataMap.isEmpty()) {
                builder.append("val:").append(traceRecord.values).append('\n');
            }
            final String content = builder.toString();
            // The same rendered text goes to three sinks: the controller's info log, the caller's
            // callback and the trace file.
            logController.i(CommonLogTags.TRACE, content);
            TraceCallback traceCallback = traceRecord.callback;
            if (traceCallback != null) {
                traceCallback.onTraceInfo(content);
            }
            LogFileWriter.LogEntry entry = new LogFileWriter.LogEntry();
            entry.message = content;
            entry.level = LogFileWriter.LogEntry.LogTarget.TRACE;
            traceStorage.append2(null, entry);
        }
        return threadTimeMs;
    }

    @Override
    public int traceGetIntValue(final LogTags tag, final String key) {
        if (!isTagEnabled(tag)) {
            return 0;
        }
        return getCounterValue(tag, tag.name(), key);
    }

    private int addToCounter(LogTags tag, String traceId, String counter, int delta) {
        if (!isTagEnabled(tag)) {
            return -1;
        }
        Map<String, TraceRecord> records = traceRecords.get(tag);
        TraceRecord record = records != null ? records.get(traceId) : null;
        if (record != null) {
            Object obj = record.getValue(counter);
            // A delta of zero or less counts as 1. Example: a first call with delta 5 stores 5,
            // and a second call with delta 0 returns 6.
            int v = (delta <= 0) ? 1 : delta;
            if (obj instanceof AtomicInteger) {
                AtomicInteger atomicInteger = (AtomicInteger) obj;
                return atomicInteger.addAndGet(v);
            } else {
                // The first call stores the delta, and it replaces a non-counter value under the
                // same key.
                record.putValue(counter, new AtomicInteger(v));
                return v;
            }
        }
        // -1 means no record exists for this tag and id, so the counter was not created.
        return -1;
    }

    private int getCounterValue(LogTags tag, String traceId, String counter) {
        if (!isTagEnabled(tag)) {
            return 0;
        }
        Map<String, TraceRecord> records = traceRecords.get(tag);
        TraceRecord record = records != null ? records.get(traceId) : null;
        if (record != null) {
            Object obj = record.getValue(counter);
            if (obj instanceof AtomicInteger) {
                return ((AtomicInteger) obj).get();
            }
        }
        // 0 is returned both for a missing record and for a key whose value is not a counter.
        return 0;
    }

    private int incrementCounter(LogTags tag, String traceId, String counter) {
        if (!isTagEnabled(tag)) {
            return -1;
        }
        Map<String, TraceRecord> records = traceRecords.get(tag);
        TraceRecord record = records != null ? records.get(traceId) : null;
        if (record != null) {
            Object obj = record.getValue(counter);
            if (obj instanceof AtomicInteger) {
                AtomicInteger atomicInteger = (AtomicInteger) obj;
                return atomicInteger.incrementAndGet();
            } else {
                record.putValue(counter, new AtomicInteger(1));
                return 1;
            }
        }
        return -1;
    }

    @Override
    public int traceIncrementAndGet(LogTags tag, String counter, int delta) {
        // This call relies on addToCounter for the enabled check, unlike the overload below, which
        // checks first itself.
        return addToCounter(tag, tag.name(), counter, delta);
    }

    @Override
    public int traceIncrementAndGet(LogTags tag, String counter) {
        if (!isTagEnabled(tag)) {
            return -1;
        }
        return incrementCounter(tag, tag.name(), counter);
    }

    @Override
    public long traceLog(LogTags tag) {
        if (!isTagEnabled(tag)) {
            return 0;
        }
        return traceLog(tag, tag.name());
    }

    @Override
    public long traceLog(LogTags tag, String traceMsg) {
        if (!isTagEnabled(tag)) {
            return 0;
        }
        // The message goes into the record with an empty key and a null value. recordTraceValue
        // stores that pair before it logs.
        return recordTraceValue(tag, tag.name(), traceMsg, "", null);
    }

    @Override
    public long traceLog(LogTags tag, String traceMsg, Object val) {
        if (!isTagEnabled(tag)) {
            return 0;
        }
        // Here the message is used as the value key, and the logged message is empty.
        return recordTraceValue(tag, tag.name(), "", traceMsg, val);
    }

    private long recordTraceValue(LogTags tag, String traceId, String msg,
                                  String field, Object val) {
        if (!isTagEnabled(tag)) {
            return 0;
        }
        // traceSetValue runs first. It writes its own "Set" line to the trace file, and the phase
        // then becomes "Log" before the flush below.
        traceSetValue(tag, traceId, field, val);
        TraceRecord record = findTraceRecord(tag, traceId);
        if (record != null) {
            record.phase = "Log";
            record.logIndex.incrementAndGet();
            record.message = msg;
            record.timestamps.add(System.currentTimeMillis());
        }
        return flushTraceRecord(record);
    }

    private boolean isTraceEnabled() {
        return logController.isTagEnabled(CommonLogTags.TRACE);
    }

    /**
     * Describes the frame that called traceMethod, in the form
     * "(File.java:42)==main:1==#foo(int,String)[1] a[2] b", and logs it at debug level under the
     * given tag. A stopped tag only resets the frame counter.
     */
    private void logCallerStack(LogTags tag, Object... args) {
        if (!isTraceEnabled()) {
            return;
        }
        if (stoppedTags.contains(tag)) {
            methodCallCount.set(0);
            return;
        }
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] elements = currentThread.getStackTrace();
        if (elements == null) {
            return;
        }
        // skip the stack frames of this logger to reach the traced caller
        if (elements.length > methodCallCount.get() + 3) {
            // With the counter at 1 this reads frame index 4. The reset right after it keeps the
            // next traceMethod call from reading a deeper frame.
            StackTraceElement element = elements[methodCallCount.get() + 3];
            methodCallCount.set(0);
            final StringBuilder outMsg = new StringBuilder();
            Method method = null;
            try {
                // Only the first declared method whose name matches is used. For overloaded
                // methods, the parameter types printed come from whichever overload
                // getDeclaredMethods lists first.
                for (Method m : Class.forName(element.getClassName()).getDeclaredMethods()) {
                    if (m.getName().equals(element.getMethodName())) {
                        method = m;
                        break;
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (!element.isNativeMethod()) {
                if (element.getFileName() != null) {
                    int lineNumber = element.getLineNumber();
                    outMsg.append("(");
                    // A negative stack line number means no line is known, so only the file name
                    // is printed.
                    if (lineNumber < 0) {
                        outMsg.append(element.getFileName());
                    } else {
                        outMsg.append(element.getFileName()).append(":").append(element.getLineNumber());
                    }
                    outMsg.append(")");
                } else {
                    if (element.getLineNumber() < 0) {
                        outMsg.append("(Unknown Source)");
                    } else {
                        outMsg.append("(Unknown Source:").append(element.getLineNumber()).append(")");
                    }
                }
            } else {
                outMsg.append("(Native Method)");
            }
            outMsg.append("==").append(currentThread.getName()).append(":").append(currentThread.getId())
                    .append("==");
            outMsg.append("#").append(element.getMethodName()).append("(");

            if (method != null) {
                int calsLen = method.getParameterTypes().length;
                int appendIndex = 0;
                for (Class c : method.getParameterTypes()) {
                    outMsg.append(c.getSimpleName());
                    if (appendIndex != calsLen - 1) {
                        outMsg.append(",");
                    }
                    appendIndex++;
                }
            }

            outMsg.append(")");

            StringBuilder params = new StringBuilder();
            int len = 0;
            // Each argument is printed as "[n] value" with n starting at 1. With no args, nothing
            // follows the parameter list.
            for (Object arg : args) {
                len++;
                params.append("[").append(len).append("] ").append(arg);
            }
            if (len > 0) {
                outMsg.append(params);
            }
            logController.d(tag, outMsg.toString());
        }
    }

    @Override
    public void traceMethod(LogTags tag, Object... args) {
        if (!isTagEnabled(tag)) {
            return;
        }
        // Holding methodCallCount keeps the increment, the stack walk and the reset together, so
        // concurrent callers cannot change each other's frame offset.
        synchronized (methodCallCount) {
            methodCallCount.incrementAndGet();
            logCallerStack(tag, args);
        }
    }

    @Override
    public void traceMethod(Object... args) {
        if (!isTraceEnabled()) {
            return;
        }
        synchronized (methodCallCount) {
            methodCallCount.incrementAndGet();
            // This overload is gated only by the global TRACE tag and logs under it, so stopping
            // another tag has no effect here.
            logCallerStack(CommonLogTags.TRACE, args);
        }
    }

    @Override
    public void traceSetValue(LogTags tag, String key, Object val) {
        if (!isTagEnabled(tag)) {
            return;
        }
        traceSetValue(tag, tag.name(), key, val);
    }

    @Override
    public void traceSetValue(LogTags tag, String traceId, String key, Object val) {
        if (!isTagEnabled(tag)) {
            return;
        }
        Map<String, TraceRecord> records = traceRecords.get(tag);
        TraceRecord record = records != null ? records.get(traceId) : null;
        if (record != null) {
            // This writes one "describe:key=>val" line to the trace file only, with no controller
            // output and no callback. A value is dropped silently when no record exists.
            record.putValue(key, val);
            record.phase = "Set";
            LogFileWriter.LogEntry entry = new LogFileWriter.LogEntry();
            entry.message = record.describe() + ":" + key + "=>" + val + '\n';
            entry.level = LogFileWriter.LogEntry.LogTarget.TRACE;
            traceStorage.append2(null, entry);
        }
    }

    @Override
    public Object traceGetValue(LogTags tag, String key) {
        if (!isTagEnabled(tag)) {
            return null;
        }
        return getTraceValue(tag, tag.name(), key);
    }

    private Object getTraceValue(LogTags tag, String traceId, String key) {
        if (!isTagEnabled(tag)) {
            return null;
        }
        Object result = null;
        Map<String, TraceRecord> records = traceRecords.get(tag);
        // null means the trace is disabled, there is no record, or the key was never set.
        TraceRecord record = records != null ? records.get(traceId) : null;
        if (record != null) {
            result = record.getValue(key);
        }
        return result;
    }
}
