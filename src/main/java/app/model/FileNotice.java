/*
 * Serializable, mutable wrapper around a single integer notice type, set in the constructor and
 * replaceable through its setter. The value is never range-checked.
 */
package app.model;

import java.io.Serializable;

public final class FileNotice implements Serializable {
    private int fileNoticeType;

    public FileNotice(int fileNoticeType) {
        this.fileNoticeType = fileNoticeType;
    }

    public final int getFileNoticeType() {
        return this.fileNoticeType;
    }

    public final void setFileNoticeType(int fileNoticeType) {
        this.fileNoticeType = fileNoticeType;
    }
}
