/*
 * Keeps paging state per tag in an insertion-ordered map, so one view model can page several
 * lists. A null or empty tag falls back to the runtime class name; findPage and both putPage
 * overloads resolve tags the same way.
 */
package com.melmerix.android.ui

import com.melmerix.android.networkbiz.Page

/**
 * 列表 ViewModel
 */
public open class BaseArrayViewModel : BaseViewModel() {

    // Page Caches
    private val pageCaches: MutableMap<String, Page> by lazy { linkedMapOf<String, Page>() }

    public fun findPage(tag: String? = null): Page {
        var tag = tag
        if (tag.isNullOrEmpty())
            tag = this::class.java.name
        var page = pageCaches[tag]
        // The first lookup for a tag stores a fresh Page, so later calls return that same object.
        if (page == null) {
            page = Page()
            pageCaches[tag] = page
        }
        return page
    }

    public fun putPage(tag: String? = null, page: Int, size: Int, totalPage: Int, totalSize: Int) {
        var tag = tag
        if (tag.isNullOrEmpty())
            tag = this::class.java.name
        pageCaches[tag] = Page(page, size, totalPage, totalSize)
    }

    public fun putPage(tag: String? = null, page: Page) {
        var tag = tag
        if (tag.isNullOrEmpty())
            tag = this::class.java.name
        pageCaches[tag] = page
    }
}
