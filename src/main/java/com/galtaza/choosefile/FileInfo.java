/*
 * Holds the display fields of one file or folder entry. Two entries are equal exactly when their
 * filePath strings are equal, so hash-based sets treat entries with the same path as duplicates
 * whatever their other fields.
 */
package com.galtaza.choosefile;

import java.io.Serializable;
import java.util.Objects;

public class FileInfo implements Serializable {
    public int fileTypeIconRes;
    public String fileName;
    public String filePath;
    public String filePathUri;
    public String fileType;
    public boolean isDir;
    public String fileSize;
    public String fileLastUpdateTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FileInfo fileInfo = (FileInfo) o;
        // Two entries whose paths are both null also count as equal.
        return Objects.equals(filePath, fileInfo.filePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(filePath);
    }
}
