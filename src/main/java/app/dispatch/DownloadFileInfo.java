package app.dispatch;

import java.io.Serializable;

import annotations.Nullable2;

/**
 * Serializable holder. url, name and suffix may each be null, including after the setters, so
 * check before use.
 */
public final class DownloadFileInfo implements Serializable {
    @Nullable2
    private String url;
    @Nullable2
    private String name;
    @Nullable2
    private String suffix;
    /**
     * Stored as given; neither the constructor nor setType checks its range.
     */
    private int mType;

    public DownloadFileInfo(@Nullable2 String url, @Nullable2 String name, @Nullable2 String suffix, int type) {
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

    @Nullable2
    public final String getName() {
        return this.name;
    }

    public final void setName(@Nullable2 String name) {
        this.name = name;
    }

    @Nullable2
    public final String getSuffix() {
        return this.suffix;
    }

    public final void setSuffix(@Nullable2 String suffix) {
        this.suffix = suffix;
    }

    @Nullable2
    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(@Nullable2 String url) {
        this.url = url;
    }
}
