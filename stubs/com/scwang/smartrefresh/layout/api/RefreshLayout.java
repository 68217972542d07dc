package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x (no registry serves it): the refresh layout as its listeners see it.
 */
public interface RefreshLayout {
    /** Ends the refresh the pull started. */
    void finishRefresh();
}
