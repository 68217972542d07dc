/*
 * Keeps a JSON index, log_index.json, of the log and trace files on disk, holding each file's name
 * and size and a running total per kind. The constructor loads the index or starts an empty one.
 * The add and remove calls change it in memory, mark it dirty and flush it at once, and flush
 * rewrites the file only while a change is pending. The add, remove and flush methods are
 * synchronized on the store.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.tools.SDKFileFinder;
import com.tencent.gaya.foundation.api.comps.tools.logger.LogBrief;
import com.tencent.gaya.foundation.api.comps.tools.logger.Logger;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.tools.FileUtil;
import com.tencent.gaya.framework.tools.JsonUtils;
import com.tencent.gaya.framework.tools.TextUtils;

import java.io.File;
import java.util.Iterator;

public final class LogIndexStore {

    private volatile boolean dirty = false;
    private final File indexFile;
    LogBrief index = null;

    /**
     * Places the index under the SDK log directory, inside CACHE_DIRNAME when that is set, for
     * example "cache/log_index.json". A missing file is created and written with an empty index at
     * once. An empty or unparsable file yields an empty index in memory, which is written only on
     * the next flush after a change.
     */
    public LogIndexStore(SDKContext context) {
        SDKFileFinder fileFinder = context.getComponent(SDKFileFinder.class);
        String cacheDir = context.getOptions().getStringValue(Logger.Options.Attribute.CACHE_DIRNAME);
        String indexName = "log_index.json";
        if (!TextUtils.isEmpty(cacheDir)) {
            indexName = cacheDir + File.separator + indexName;
        }
        indexFile = new File(fileFinder.getSdkDirLog().toPath(), indexName);

        if (!indexFile.exists()) {
            FileUtil.createFile(indexFile);
            index = LogBrief.create();
            save();

            return;
        }

        byte[] indexJsonBytes = FileUtil.toBytes(indexFile);

        boolean needRebuildIndex = (indexJsonBytes == null || indexJsonBytes.length <= 0);

        if (!needRebuildIndex) {
            index = JsonUtils.parseToModel(new String(indexJsonBytes), LogBrief.class);
        }
        if (null == index) {
            // json 无法解析? 那么直接重建一个索引好了
            index = LogBrief.create();
        }
    }

    private LogBrief getIndex() {
        return index;
    }

    /**
     * Re-reads the file. A read that yields no bytes leaves the current index untouched, while
     * unparsable content resets it to an empty one.
     */
    private void load() {
        byte[] indexJsonBytes = FileUtil.toBytes(indexFile);
        if (indexJsonBytes != null && indexJsonBytes.length > 0) {
            index = JsonUtils.parseToModel(new String(indexJsonBytes), LogBrief.class);
            if (null == index) {
                index = LogBrief.create();
            }
        }
    }

    /**
     * Writes nothing when serialization yields an empty string.
     */
    private void save() {
        String json = JsonUtils.modelToJsonString(index);

        if (TextUtils.isEmpty(json)) {
            return;
        }

        FileUtil.write(indexFile, json.getBytes());
    }

    /**
     * Does nothing unless a change is pending. The file is deleted and recreated before saving, so
     * the JSON goes into a fresh file.
     */
    public final synchronized void flush() {
        if (null != index) {
            if (dirty) {
                if (indexFile.exists()) {
                    indexFile.delete();// replace file.
                }
                FileUtil.createFile(indexFile);

                save();

                dirty = false;
            }
        }
    }

    /**
     * Removes every item named like the file and subtracts the file's current on-disk length, not
     * the stored item size, once per match, clamping the total at zero. For example, a total of
     * 100 and a file now 150 bytes long leave 0, not -50. The change is flushed at once, so call
     * this before deleting the file.
     */
    public final synchronized void removeLogFile(File file) {
        dirty = true;

        LogBrief.LogFileModel logfileModel = index.logFileModel;

        Iterator<LogBrief.Item> iterator = logfileModel.logItems.iterator();
        while (iterator.hasNext()) {
            LogBrief.Item item = iterator.next();

            if (item.fileName.equals(file.getName())) {
                // remove size.
                logfileModel.totalSize -= file.length();
                if (logfileModel.totalSize < 0L) {
                    logfileModel.totalSize = 0L;
                }

                iterator.remove();
            }
        }

        flush();
    }

    /**
     * Same as removeLogFile, applied to the trace list and its total.
     */
    public final synchronized void removeTraceFile(File file) {
        dirty = true;

        LogBrief.TraceFileModel traceFileModel = index.traceFileModel;

        Iterator<LogBrief.Item> iterator = traceFileModel.traceItems.iterator();
        while (iterator.hasNext()) {
            LogBrief.Item item = iterator.next();

            if (item.fileName.equals(file.getName())) {
                // remove size.
                traceFileModel.totalSize -= file.length();
                if (traceFileModel.totalSize < 0L) {
                    traceFileModel.totalSize = 0L;
                }

                iterator.remove();
            }
        }

        flush();
    }

    /**
     * Re-adding a name replaces its old item, and the total is recomputed from all items instead
     * of adjusted. For example, with a = 10 and b = 20, adding b when it is now 35 bytes long
     * gives a = 10, b = 35 and a total of 45.
     */
    public final synchronized void addLogFile(File relativeFile) {
        dirty = true;

        LogBrief.LogFileModel model = index.logFileModel;

        LogBrief.Item item = new LogBrief.Item();
        item.fileName = relativeFile.getName();
        item.fileSize = relativeFile.length();

        Iterator<LogBrief.Item> iterator = model.logItems.iterator();
        while (iterator.hasNext()) {
            LogBrief.Item i = iterator.next();
            if (i.fileName.equals(relativeFile.getName())) {
                iterator.remove();
            }
        }

        model.logItems.add(item);
        // update total size.
        model.totalSize = 0L;
        for (LogBrief.Item i : model.logItems) {
            model.totalSize += i.fileSize;
        }
        flush();
    }

    /**
     * Trace counterpart of addLogFile.
     */
    public final synchronized void addTraceFile(File relativeFile) {
        dirty = true;

        LogBrief.TraceFileModel model = index.traceFileModel;

        LogBrief.Item item = new LogBrief.Item();
        item.fileName = relativeFile.getName();
        item.fileSize = relativeFile.length();

        Iterator<LogBrief.Item> iterator = model.traceItems.iterator();
        while (iterator.hasNext()) {
            LogBrief.Item i = iterator.next();
            if (i.fileName.equals(relativeFile.getName())) {
                iterator.remove();
            }
        }

        model.traceItems.add(item);
        // update total size.
        model.totalSize = 0L;
        for (LogBrief.Item i : model.traceItems) {
            model.totalSize += i.fileSize;
        }
        flush();
    }

}
