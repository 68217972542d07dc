/*
 * Serializable, mutable wrapper around a single nullable download URL, which is set in the
 * constructor and can be replaced through its setter.
 */
package app.model;

import java.io.Serializable;

public final class DownloadInfo implements Serializable {
    @org.jetbrains.annotations.Nullable
    private String downloadUrl;

    public DownloadInfo(@org.jetbrains.annotations.Nullable String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @org.jetbrains.annotations.Nullable
    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setDownloadUrl(@org.jetbrains.annotations.Nullable String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
