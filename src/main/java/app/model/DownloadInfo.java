package app.model;

import java.io.Serializable;

/**
 * Holds one mutable download URL, which may be null and is stored unchecked.
 */
public final class DownloadInfo implements Serializable {
    @a4.e_2
    private String downloadUrl;

    public DownloadInfo(@a4.e_2 String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @a4.e_2
    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setDownloadUrl(@a4.e_2 String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
