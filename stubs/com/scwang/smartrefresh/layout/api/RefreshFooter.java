package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x (no registry serves it): the load-more footer type. The stand-in
 * draws no footer of its own; the layout's content moves up while more is loading.
 */
public interface RefreshFooter {
}
