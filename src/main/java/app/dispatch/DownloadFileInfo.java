/*
 * Mutable, serializable description of a file to download: its url, name and suffix, plus an
 * integer type code. The three strings may each be null, so readers must check them before use.
 */
package app.dispatch;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class DownloadFileInfo implements Serializable {
    @Nullable
    private String url;
    @Nullable
    private String name;
    @Nullable
    private String suffix;
    /**
     * Stored as mType but read and written through getType and setType.
     */
    private int mType;

    /**
     * Parameter order is url, name, suffix, type.
     */
    public DownloadFileInfo(@Nullable String url, @Nullable String name, @Nullable String suffix, int type) {
        this.url = url;
        this.name = name;
        this.suffix = suffix;
        this.mType = type;
    }

    public final int getType() {
        return this.mType;
    }

    public final void setType(int type) {
        this.mType = type;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final String getSuffix() {
        return this.suffix;
    }

    public final void setSuffix(@Nullable String suffix) {
        this.suffix = suffix;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(@Nullable String url) {
        this.url = url;
    }
}
