package com.melmerix.android.networkbiz;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.List;

/**
 * The data of a list answer: {array, page, size, totalPage, totalSize}.
 */
@Keep
public class ArrayData<T> {

    private List<T> array;
    private int page;
    private int size;
    private int totalPage;
    private int totalSize;

    /**
     * Never null: an answer without an array reads as an empty list.
     */
    public List<T> getArray() {
        return array == null ? Collections.emptyList() : array;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * An answer without paging fields (one page holding everything) gives a page with nothing more.
     */
    public Page toPage() {
        int pageSize = size > 0 ? size : Math.max(getArray().size(), Page.DEFAULT_SIZE);
        return new Page(Math.max(page, 1), pageSize, Math.max(totalPage, 1), Math.max(totalSize, getArray().size()));
    }
}
