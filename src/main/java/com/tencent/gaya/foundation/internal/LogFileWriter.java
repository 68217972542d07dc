/*
 * Buffers log entries in memory and writes them to files under a log directory using background
 * jobs. append2 builds a target file name from the tag, the level and today's date. If that name
 * differs from the pending buffer's name, the old buffer is flushed first, and a buffer that
 * reaches 10240 characters is handed off right away. Each write is a job posted to the Scheduled
 * worker: it creates the file with a header block if the file is absent, appends the text, and
 * then reports the file to the LogIndexStore for the LOG and TRACE levels. The pending buffer and
 * its level are only touched inside the synchronized flush and append2.
 */
package com.tencent.gaya.foundation.internal;

import android.util.Pair;

import com.tencent.gaya.foundation.api.comps.models.SDKInfo;
import com.tencent.gaya.foundation.api.comps.models.info.InfoSDK;
import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.foundation.api.comps.tools.SDKFileFinder;
import com.tencent.gaya.foundation.api.comps.tools.logger.CommonLogTags;
import com.tencent.gaya.foundation.api.comps.tools.logger.Logger;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.tools.FileUtil;
import com.tencent.gaya.framework.tools.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志文件的写机制：
 * 日志条目先缓存在内存中，当缓存达到 10240 个字符或目标文件名改变时，异步写入日志文件。
 */
public final class LogFileWriter {

    public static final String LOG_PREFIX = "LOG-";

    public static final String TRACE_PREFIX = CommonLogTags.TRACE.name() + '-';

    /**
     * The pattern has day granularity, so file names change once the date changes; the formatter
     * is static and shared by every writer.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA);

    /**
     * Pairs the destination file name with the buffered text; it is null when nothing is pending.
     */
    private Pair<String, StringBuilder> pendingBuffer;

    /**
     * Level of the entries held in pendingBuffer.
     */
    private int pendingLevel;

    final LogIndexStore listener;

    private final SDKContext sdkContext;

    final File logDir;

    private File getLogDir() {
        return logDir;
    }

    private static String currentDate() {
        return dateFormat.format(new Date());
    }

    private void flushLevel(int level) {
        flush(buildFileName(null, level), level);
    }

    /**
     * For example, tag "net" with level LOG gives LOG_PREFIX + "net-" + date, and an empty tag
     * with TRACE gives TRACE_PREFIX + date; any other level has no prefix and concatenates the tag
     * as is, so a null tag yields "null-" + date.
     */
    public static String buildFileName(String tag, int level) {
        String name = currentDate();
        if (level == LogEntry.LogTarget.LOG) {
            StringBuilder sb = new StringBuilder(LOG_PREFIX);
            sb.append(TextUtils.isEmpty(tag) ? "" : tag + '-');
            name = sb.append(name).toString();
        } else if (level == LogEntry.LogTarget.TRACE) {
            StringBuilder sb = new StringBuilder(TRACE_PREFIX);
            sb.append(TextUtils.isEmpty(tag) ? "" : tag + '-');
            name = sb.append(name).toString();
        } else {
            name = tag + '-' + name;
        }

        return name;
    }

    private void notifyFileReady(int level, File file) {
        if (level == LogEntry.LogTarget.LOG) {
            listener.addLogFile(file);
        } else if (level == LogEntry.LogTarget.TRACE) {
            listener.addTraceFile(file);
        }
    }

    private void appendEntry(LogEntry entry) {
        append2(null, entry);
    }

    /**
     * Only a non-empty buffer is written, with a separator line appended; the name and level come
     * from the caller rather than from the buffer, and the buffer is cleared afterwards.
     */
    public final synchronized void flush(final String name, final int level) {
        if (pendingBuffer != null && pendingBuffer.second != null && pendingBuffer.second.length() != 0) {
            writeAsync(name, pendingBuffer.second.append("\n ====================================== \n").toString(), level);
            pendingBuffer = null;
        }
    }

    public final synchronized void append2(String tag, final LogEntry entry) {
        final String fileName = buildFileName(tag, entry.level);

        // A change of file name, such as a LOG entry after TRACE entries, writes the old buffer
        // under its own name and level so that entries never land in the wrong file.
        if (pendingBuffer != null && !pendingBuffer.first.equals(fileName)) {
            flush(pendingBuffer.first, pendingLevel);
        }

        if (pendingBuffer == null) {
            pendingBuffer = new Pair<>(fileName, new StringBuilder());
            // The level is captured once per buffer and used when the buffer is flushed because
            // the file name changed.
            pendingLevel = entry.level;
        }

        StringBuilder builder = pendingBuffer.second;
        builder.append(LogDateFormats.ENTRY_TIME_FORMAT.format(entry.timestamp) + " : ");
        builder.append(entry.message);
        builder.append("\n");

        // At the 10240-character threshold the text is written without the flush separator, and
        // the buffer is dropped so that the next entry starts a new one.
        if (builder.length() >= 10240) {
            writeAsync(fileName, builder.toString(), entry.level);
            pendingBuffer = null;
        }
    }

    /**
     * The content arrives as an immutable String, so callers can discard the buffer as soon as the
     * job is posted.
     */
    private void writeAsync(final String fileName, final String content, final int level) {
        sdkContext.getComponent(SDKJobs.class)
                .newJob(new Runnable() {
                    @Override
                    public void run() {
                        final File logFile = new File(logDir, fileName);
                        String text = content;
                        // The header is written only when the file is created, so appends to an
                        // existing file carry no repeated header.
                        if (!logFile.exists()) {
                            FileUtil.createFile(logFile);
                            text = buildHeader() + content;
                        }
                        FileUtil.writeLine(logFile, text);
                        notifyFileReady(level, logFile);
                    }
                }).postTo(JobWorker.Type.Scheduled);
    }

    public LogFileWriter(SDKContext sdkContext, String dirName, LogIndexStore listener) {
        this.sdkContext = sdkContext;
        this.listener = listener;
        // Resolves to the SDK log directory plus dirName; the file name from buildFileName is
        // joined to it on each write.
        this.logDir = sdkContext.getComponent(SDKFileFinder.class).getSdkDirLog().addPath(dirName).getFile();
    }

    /**
     * Uses the HEAD_INFO option when it is non-empty; otherwise it joins the API key, version,
     * version code, flavor and build type with commas, and it wraps the result between rows of
     * '#'.
     */
    private String buildHeader() {
        String info = sdkContext.getOptions().getStringValue(Logger.Options.Attribute.HEAD_INFO);
        if (TextUtils.isEmpty(info)) {
            InfoSDK sdkInfo = sdkContext.getComponent(SDKInfo.class);
            String sdkVer = sdkInfo.getSdkVersion();
            String sdkVerCode = sdkInfo.getSdkVersionCode();
            String flavor = sdkInfo.getSdkFlavor();
            String type = sdkInfo.getSdkBuildType();
            String apiKey = sdkInfo.getSdkApiKey();
            info = apiKey + ", " + sdkVer + ", " + sdkVerCode + ", " + flavor + ", " + type;
        }
        return "###########\n" + info + "\n###########\n";
    }

    /**
     * 日志写入文件的实体类型；
     */
    public static final class LogEntry {

        public String message;

        public int level;

        /**
         * Set at construction, so the written time is when the entry was created, not when it was
         * buffered or flushed.
         */
        final long timestamp;

        public LogEntry() {
            timestamp = System.currentTimeMillis();
        }

        private String formatHeader() {
            return LogDateFormats.ENTRY_TIME_FORMAT.format(timestamp) + " : ";
        }

        public static final class LogTarget {

            public static final int TRACE = 1;

            public static final int LOG = 2;

            private static final int[] VALUES = {TRACE, LOG};

            private static int[] values() {
                return VALUES.clone();
            }
        }
    }
}
