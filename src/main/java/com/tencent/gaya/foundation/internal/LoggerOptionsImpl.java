/*
 * Builds logger settings as key-value pairs in a KVMap.KeyValues, which data() exposes. The
 * constructor sets the defaults: debugging off, level Log.DEBUG, and console and file caching off.
 * Each setter writes its keys and returns this, so calls can be chained.
 */
package com.tencent.gaya.foundation.internal;

import android.util.Log;

import com.tencent.gaya.foundation.api.comps.tools.logger.Logger;
import com.tencent.gaya.framework.tools.KVMap;

public final class LoggerOptionsImpl implements Logger.Options {

    final KVMap.KeyValues values = new KVMap.KeyValues();

    public LoggerOptionsImpl() {
        values.addValue(Logger.Options.Attribute.ENABLE, boolean.class, false); // default is disabled.
        values.addValue(Logger.Options.Attribute.LEVEL, int.class, Log.DEBUG);
        values.addValue(Logger.Options.Attribute.CONSOLE_ENABLE, boolean.class, false);
        values.addValue(Logger.Options.Attribute.CACHE_ENABLE, boolean.class, false);
    }

    @Override
    public final Logger.Options blackTags(String... tags) {
        values.addValue(Logger.Options.Attribute.BLACK_TAGS, String[].class, tags);
        return this;
    }

    @Override
    public final Logger.Options cache2file(boolean enabled, String logRootDir, String... forceTags) {
        values.addValue(Logger.Options.Attribute.CACHE_ENABLE, boolean.class, enabled);
        values.addValue(Logger.Options.Attribute.CACHE_DIRNAME, String.class, logRootDir);
        // CACHE_TAGS is written only when force tags are given, so a call without them leaves any
        // earlier value in place.
        if (forceTags.length > 0) {
            values.addValue(Logger.Options.Attribute.CACHE_TAGS, String[].class, forceTags);
        }
        return this;
    }

    @Override
    public final Logger.Options console(boolean enabled) {
        values.addValue(Logger.Options.Attribute.CONSOLE_ENABLE, boolean.class, enabled);
        return this;
    }

    @Override
    public final KVMap.KeyValues data() {
        return values;
    }

    @Override
    public final Logger.Options debuggable(boolean enabled) {
        values.addValue(Logger.Options.Attribute.ENABLE, boolean.class, enabled);
        return this;
    }

    @Override
    public final Logger.Options headInfo(String info) {
        values.addValue(Logger.Options.Attribute.HEAD_INFO, String.class, info);
        return this;
    }

    /**
     * The minimum level and the white list are set together; LoggerImpl's non-debug filter needs
     * both, since a message must pass the level check and then match a white-listed tag.
     */
    @Override
    public final Logger.Options whiteTags(int level, String... tags) {
        values.addValue(Logger.Options.Attribute.LEVEL, int.class, level);
        values.addValue(Logger.Options.Attribute.WHITE_TAGS, String[].class, tags);
        return this;
    }
}
