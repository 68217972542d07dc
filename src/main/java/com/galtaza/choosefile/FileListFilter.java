package com.galtaza.choosefile;

import java.util.List;

public interface FileListFilter {
    /**
     * Filter the given files
     *
     * @param listFiles raw data
     * @return filtered list of files
     */
    public List<FileInfo> filter(List<FileInfo> listFiles);

}
