/*
 * Serializable, mutable trio of name, suffix and url, built by FileInfo.toSummary or directly. Any
 * of the three may be null, and each can be replaced through its own setter.
 */
package app.model;

import java.io.Serializable;

public final class FileNameParts implements Serializable {
    @org.jetbrains.annotations.Nullable
    private String name;
    @org.jetbrains.annotations.Nullable
    private String suffix;
    @org.jetbrains.annotations.Nullable
    private String url;

    /**
     * Stores the arguments exactly as given, without checks or trimming, so a null or empty suffix
     * stays as it is.
     */
    public FileNameParts(@org.jetbrains.annotations.Nullable String name, @org.jetbrains.annotations.Nullable String suffix, @org.jetbrains.annotations.Nullable String url) {
        this.name = name;
        this.suffix = suffix;
        this.url = url;
    }

    @org.jetbrains.annotations.Nullable
    public final String getName() {
        return this.name;
    }

    @org.jetbrains.annotations.Nullable
    public final String getSuffix() {
        return this.suffix;
    }

    @org.jetbrains.annotations.Nullable
    public final String getUrl() {
        return this.url;
    }

    public final void setName(@org.jetbrains.annotations.Nullable String name) {
        this.name = name;
    }

    public final void setSuffix(@org.jetbrains.annotations.Nullable String suffix) {
        this.suffix = suffix;
    }

    public final void setUrl(@org.jetbrains.annotations.Nullable String url) {
        this.url = url;
    }
}
