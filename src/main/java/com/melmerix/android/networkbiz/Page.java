package com.melmerix.android.networkbiz;

/**
 * Paging cursor of a list: page is the last page loaded (0 before the first), next() the page to
 * ask for.
 */
public class Page {

    public static final int DEFAULT_SIZE = 20;

    private int page;
    private int size = DEFAULT_SIZE;
    private int totalPage;
    private int totalSize;

    public Page() {
    }

    public Page(int page, int size, int totalPage, int totalSize) {
        this.page = page;
        this.size = size;
        this.totalPage = totalPage;
        this.totalSize = totalSize;
    }

    public void reset() {
        page = 0;
        totalPage = 0;
        totalSize = 0;
    }

    public int next() {
        return page + 1;
    }

    public boolean hasMore() {
        return page < totalPage;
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
}
