/*
 * Logging component built from the SDK context options. It routes level calls to a LoggerImpl
 * dispatcher, writes records to files through LogFileWriter, keeps trace output in a TraceLogger
 * and tracks written files in a LogIndexStore. onCreated must run before any other method, since
 * it sets every field, and onDestroyed flushes the index. When caching is enabled with cache tags,
 * a sink callback copies matching log calls to the file writer. packReportLog zips the log and
 * trace files dated within the last 30 days into the SDK log directory, and it can then delete
 * them while updating the index.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.tools.SDKFileFinder;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.foundation.api.comps.tools.logger.LogBrief;
import com.tencent.gaya.foundation.api.comps.tools.logger.LogTags;
import com.tencent.gaya.foundation.api.comps.tools.logger.Logger;
import com.tencent.gaya.foundation.api.comps.tools.logger.Trace;
import com.tencent.gaya.framework.BizOptions;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.StatefullComponent;
import com.tencent.gaya.framework.annotation.SDKCompRefer;
import com.tencent.gaya.framework.tools.TextUtils;
import com.tencent.gaya.framework.tools.ZipUtil;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SDKCompRefer(interfaceCls = SDKLog.class, optionsClasses = {
        LoggerOptionsImpl.class
})
public class LogComponent extends StatefullComponent implements SDKLog {

    private SDKContext sdkContext;
    private LogFileWriter fileLogger;
    private LoggerImpl dispatcher;
    private LogIndexStore indexStore;
    private TraceLogger traceLogger;

    private SDKContext getContext() {
        return sdkContext;
    }

    @Override
    public Trace trace() {
        return traceLogger;
    }

    // Each level method forwards its arguments unchanged to the dispatcher, which is only set in
    // onCreated.
    @Override
    public void d(String s, LogTags... logTags) {
        dispatcher.d(s, logTags);
    }

    @Override
    public void d(String s, Throwable throwable, LogTags... logTags) {
        dispatcher.d(s, throwable, logTags);
    }

    @Override
    public void d(LogTags tag, String msg, LogTags... extraTags) {
        dispatcher.d(tag, msg, extraTags);
    }

    @Override
    public void d(LogTags tag, String msg, Throwable throwable, LogTags... extraTags) {
        dispatcher.d(tag, msg, throwable, extraTags);
    }

    @Override
    public void e(String s, LogTags... logTags) {
        dispatcher.e(s, logTags);
    }

    @Override
    public void e(String s, Throwable throwable, LogTags... logTags) {
        dispatcher.e(s, throwable, logTags);
    }

    @Override
    public void e(LogTags tag, String msg, LogTags... extraTags) {
        dispatcher.e(tag, msg, extraTags);
    }

    @Override
    public void e(LogTags tag, String msg, Throwable throwable, LogTags... extraTags) {
        dispatcher.e(tag, msg, throwable, extraTags);
    }

    @Override
    public void i(String s, LogTags... logTags) {
        dispatcher.i(s, logTags);
    }

    @Override
    public void i(String s, Throwable throwable, LogTags... logTags) {
        dispatcher.i(s, throwable, logTags);
    }

    @Override
    public void i(LogTags tag, String msg, LogTags... extraTags) {
        dispatcher.i(tag, msg, extraTags);
    }

    @Override
    public void i(LogTags tag, String msg, Throwable throwable, LogTags... extraTags) {
        dispatcher.i(tag, msg, throwable, extraTags);
    }

    @Override
    public void v(String s, LogTags... logTags) {
        dispatcher.v(s, logTags);
    }

    @Override
    public void v(String s, Throwable throwable, LogTags... logTags) {
        dispatcher.v(s, throwable, logTags);
    }

    @Override
    public void v(LogTags tag, String msg, LogTags... extraTags) {
        dispatcher.v(tag, msg, extraTags);
    }

    @Override
    public void v(LogTags tag, String msg, Throwable throwable, LogTags... extraTags) {
        dispatcher.v(tag, msg, throwable, extraTags);
    }

    @Override
    public void w(String s, LogTags... logTags) {
        dispatcher.w(s, logTags);
    }

    @Override
    public void w(String s, Throwable throwable, LogTags... logTags) {
        dispatcher.w(s, throwable, logTags);
    }

    @Override
    public void w(LogTags tag, String msg, LogTags... extraTags) {
        dispatcher.w(tag, msg, extraTags);
    }

    @Override
    public void w(LogTags tag, String msg, Throwable throwable, LogTags... extraTags) {
        dispatcher.w(tag, msg, throwable, extraTags);
    }

    // Returns the store's live index object, so later add and remove calls on the store show up in
    // it.
    @Override
    public LogBrief indexFile() {
        return indexStore.index;
    }

    // Copies the given options' data into the data of the context's shared options object instead
    // of replacing that object.
    @Override
    public void updateLogOption(Logger.Options logOptions) {
        getContext().getOptions().data().copyFrom(logOptions.data());
    }

    @Override
    public void onCreated(final SDKContext context) {
        super.onCreated(context);
        this.sdkContext = context;
        BizOptions option = context.getOptions();
        boolean consoleEnable = option.getBoolValue(Logger.Options.Attribute.CONSOLE_ENABLE);
        LogPrinter logPrinter = new LogPrinter(consoleEnable);
        // The dispatcher and the trace logger share one LogPrinter, whose console output is
        // switched by CONSOLE_ENABLE.
        this.dispatcher = new LoggerImpl(option, logPrinter);

        boolean cacheEnable = option.getBoolValue(Logger.Options.Attribute.CACHE_ENABLE);
        String cacheDirName = option.getStringValue(Logger.Options.Attribute.CACHE_DIRNAME);

        // The index store is built before the file writer and the trace logger because both take
        // it as an argument.
        this.indexStore = new LogIndexStore(context);
        fileLogger = new LogFileWriter(context, cacheDirName, indexStore);
        this.traceLogger = new TraceLogger(context, fileLogger, this.dispatcher, logPrinter, cacheDirName, indexStore);
        if (cacheEnable) {
            String[] cacheTags = option.getValue(Logger.Options.Attribute.CACHE_TAGS, String[].class);
            if (cacheTags != null && cacheTags.length > 0) {
                final String[] tags = cacheTags;
                LoggerImpl logger = this.dispatcher;
                // The sink writes an entry with a null file path only when the call's tag equals
                // one of the configured cache tags; for example, with tags {"net"} a call tagged
                // "ui" is not written.
                LogCallback cb = new LogCallback() {
                    @Override
                    public void onLog(int level, String tag, String message, Throwable throwable) {
                        if (Arrays.asList(tags).contains(tag)) {
                            SimpleLogEntry entry = new SimpleLogEntry(level, tag, message, throwable);
                            fileLogger.append2(null, entry.toRecord());
                        }
                    }
                };
                // add to sinks list
                if (null == logger.sinks) {
                    logger.sinks = new ArrayList<LogCallback>();
                }
                synchronized (logger) {
                    logger.sinks.add(cb);
                }
            }
        }
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // Persists any index change still marked dirty; flush does nothing when nothing has
        // changed.
        indexStore.flush();
    }

    // Returns the zip file, or null when the SDK log directory does not exist, no dated files are
    // found or zipping fails. Log files are matched by the "LOG-" prefix in the main writer's
    // directory, and trace files by TRACE_PREFIX in the trace writer's directory.
    @Override
    public File packReportLog(boolean removeAfterPack) {
        final List<File> files = new ArrayList<File>();
        if (fileLogger != null && fileLogger.logDir != null) {
            collectExpiredFiles(fileLogger.logDir, files, "LOG-", System.currentTimeMillis(), TimeUnit.DAYS);
        }
        if (traceLogger != null) {
            LogFileWriter traceWriter = traceLogger.traceStorage;
            if (traceWriter != null && traceWriter.logDir != null) {
                collectExpiredFiles(traceWriter.logDir, files, LogFileWriter.TRACE_PREFIX, System.currentTimeMillis(), TimeUnit.DAYS);
            }
        }
        File sdkLog = this.sdkContext.getComponent(SDKFileFinder.class).getSdkDirLog().getFile();
        if (sdkLog != null && sdkLog.exists()) {
            File zip = zipLogFiles(files, sdkLog);
            if (removeAfterPack && zip != null) {
                // remove files
                for (File f : files) {
                    if (f != null && f.exists()) {
                        // Each file is removed from the index before it is deleted, because
                        // removeLogFile and removeTraceFile subtract the file's current length,
                        // which reads as zero once the file is gone.
                        if (f.getName().contains(LogFileWriter.TRACE_PREFIX)) {
                            indexStore.removeTraceFile(f);
                        } else if (f.getName().contains("LOG-")) {
                            indexStore.removeLogFile(f);
                        }
                        f.delete();
                    }
                }
            }
            return zip;
        }
        return null;
    }

    // Copies the list into an array for ZipUtil, then expects the archive as log.zip inside
    // zipDstDir. Returns null if the list is empty, if zipping reports failure or if that file is
    // absent.
    private static File zipLogFiles(List<File> sources, File zipDstDir) {
        if (sources.isEmpty()) return null;
        int len = sources.size();
        File[] files = new File[len];
        for (int i = 0; i < len; i++) {
            files[i] = sources.get(i);
        }
        boolean success = ZipUtil.zipFiles(files, zipDstDir, "log");
        if (!success) {
            return null;
        }
        File f = new File(zipDstDir, "log.zip");

        return f.exists() ? f : null;
    }

    // Adds every existing entry of logDir whose name passes isLogFileInRange; a missing,
    // non-directory or empty directory adds nothing.
    private static void collectExpiredFiles(File logDir, List<File> results, String filePrefix, long time, TimeUnit timeUnit) {
        if (logDir == null || !logDir.isDirectory()) {
            return;
        }
        File[] logFiles = logDir.listFiles();
        if (logFiles == null || logFiles.length <= 0) {
            return;
        }
        for (File logFile : logFiles) {
            if (logFile.exists() && isLogFileInRange(filePrefix, time, timeUnit, logFile.getName())) {
                results.add(logFile);
            }
        }
    }

    // Accepts a file only when its name contains the prefix and the text after the prefix's length
    // parses with LogFileWriter.dateFormat to a time between from minus MAX_STORAGE_DAYS and from,
    // inclusive. With from = T and days, the window runs from T - 2,592,000,000 ms to T. A date in
    // the future or older than 30 days is rejected, as is any name that fails to parse.
    private static boolean isLogFileInRange(String filePrefix, long from, TimeUnit unit, String fileName) {
        long max = from;
        long min = from - unit.toMillis(MAX_STORAGE_DAYS);
        if (!fileName.contains(filePrefix)) return false;
        String timeStr = fileName.substring(filePrefix.length());
        if (TextUtils.isEmpty(timeStr)) return false;
        Date d = null;
        try {
            d = LogFileWriter.dateFormat.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d == null) return false;
        long t = d.getTime();
        return t >= min && t <= max;
    }


    // Size of the accepted window in units of the TimeUnit passed to isLogFileInRange;
    // packReportLog always passes days.
    private static final int MAX_STORAGE_DAYS = 30;


    // Writes the message verbatim to filepath. The anonymous entry overrides format() to return
    // only the message, so the record carries none of SimpleLogEntry's pid, level and tag prefix.
    @Override
    public void recordToFile(final int level, final String tag, final String message, String filepath) {
        SimpleLogEntry entry = new SimpleLogEntry(level, tag, message, null) {
            @Override
            public final String format() {
                return message;
            }
        };
        fileLogger.append2(filepath, entry.toRecord());
    }

}
