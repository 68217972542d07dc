package com.zt.base.stickylistheaders;

/**
 * The adapter of StickyListHeadersListView (the library's StickyListHeadersAdapter): a ListAdapter
 * that also gives each row's header view and header id.
 */
public interface StickyHeaderAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
