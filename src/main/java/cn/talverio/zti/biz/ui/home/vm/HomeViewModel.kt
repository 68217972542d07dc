/*
 * Fetches the home screen's portal, frequently used apps, banners, news notices and to-do items
 * through two services, and posts each result to its own event channel, with null on most
 * failures. The portal picked by checkOrgInfo is kept in currentPortal, and its organizeId scopes
 * the news query. A batch of loads starts with startLoading, which sets loadingIndex to the batch
 * size. Each news or to-do load then counts it down, and the shared loading indicator is hidden
 * once it reaches zero.
 */
package cn.talverio.zti.biz.ui.home.vm

import cn.talverio.zti.core.ui.BaseRecyclerViewModel
import com.smart.android.eventbus.LiveEventChannel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.Loading.DefaultLoading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import com.melmerix.android.ui.extension.requestArray
import home.HomeService
import app.model.CustomApp
import app.model.ImageInfo
import app.model.NewsNotice
import app.model.Portal
import app.model.TodoItem
import work.WorkToDoService

class HomeViewModel : BaseRecyclerViewModel() {
    private val homeService by lazy { createService(HomeService::class.java) }
    private val workToDoService by lazy { createService(WorkToDoService::class.java) }

    /**常用app列表*/
    val fixedAppList by lazy { mutableListOf<CustomApp>() }

    val portalList by lazy { mutableListOf<Portal>() }
    var currentPortal: Portal? = null
    /**
     * Counts outstanding batch requests. For example, startLoading(_, 2) followed by one news and
     * one to-do completion takes it 2→1→0 and hides the loading.
     */
    var loadingIndex = 0

    /**常用app列表LiveData*/
    val fixedAppLiveData by lazy { LiveEventChannel<MutableList<CustomApp>?>() }

    val selectPortalLiveData by lazy { LiveEventChannel<Portal?>() }

    val workTodoListLiveData by lazy { LiveEventChannel<MutableList<TodoItem>?>() }

    val newsNoticeLiveData by lazy { LiveEventChannel<MutableList<NewsNotice>?>() }

    val bannersLiveData by lazy { LiveEventChannel<MutableList<ImageInfo>?>() }
    val bannerList by lazy { mutableListOf<ImageInfo>() }

    /**
     * 减少loadingIndex, 如果小于等于0, 直接关闭Loading
     */
    private fun decrementLoadingIndex() {
        loadingIndex -= 1
        // The check is <= rather than ==, so completions that push the count below zero still hide
        // the loading.
        if (loadingIndex <= 0) {
            hideLoading(Loading.LoadingWithMessage())
        }
    }

    /**
     * 新闻通知列表
     */
    fun loadInfoNewList(type: Int?) {
        // With no portal chosen yet, a null organization id is passed to the query.
        val orgId = currentPortal?.organizeId
        requestArray({ homeService.getInfoNewList(type, orgId, 1, 5) }, { data ->
            newsNoticeLiveData.post(data?.array as MutableList<NewsNotice>?)
            decrementLoadingIndex()
        }, {
            newsNoticeLiveData.post(null)
            decrementLoadingIndex()
            false
        }, DefaultLoading)
    }

    /**
     * 常用应用
     */
    fun loadAppFixedList() {
        requestArray({ homeService.getAppFixedList() }, { data ->
            fixedAppList.clear()
            (data?.array as MutableList<CustomApp>?)?.let { if (it.isNotEmpty()) fixedAppList.addAll(it) }
            // The same fixedAppList instance is posted every time, so observers holding it see
            // later clears and refills.
            fixedAppLiveData.post(fixedAppList)
        }, {
            fixedAppLiveData.post(null)
            false
        }, DefaultLoading)
    }

    /**
     * 批量请求前设置loadingIndex的值并显示进度条
     */
    fun startLoading(loading: Loading, size: Int) {
        // A size of zero or less leaves loadingIndex and the indicator untouched.
        if (size > 0) {
            loadingIndex = size
            showLoading(loading)
        }
    }

    fun loadWorkTodoList(status: Int?) {
        // A null status skips the request but still counts down, so a batch that includes this
        // load can still finish.
        if (status == null) {
            workTodoListLiveData.post(null)
            decrementLoadingIndex()
            return
        }
        requestArray({ workToDoService.getWorkTodoList(status, 1, 3) }, {
            workTodoListLiveData.post(it?.array as MutableList<TodoItem>?)
            decrementLoadingIndex()
        }, {
            workTodoListLiveData.post(null)
            decrementLoadingIndex()
            false
        }, DefaultLoading)
    }

    fun loadBannerList() {
        requestArray({ homeService.getBannerList() }, { data ->
            bannerList.clear()
            (data?.array as MutableList<ImageInfo>?)?.let { if (it.isNotEmpty()) bannerList.addAll(it) }
            bannersLiveData.post(bannerList)
        }, {
            // On failure an empty list is posted rather than null, unlike the other loads.
            bannerList.clear()
            bannersLiveData.post(bannerList)
            false
        }, DefaultLoading)

    }

    /**
     * 门户配置信息
     */
    fun checkOrgInfo() {
        // Once a portal is chosen, later calls re-post it without a new request.
        currentPortal?.let {
            selectPortalLiveData.post(it)
            return
        }
        request({ homeService.getOrgInfo() }, {
            portalList.clear()
            var defaultPortal: Portal? = null
            it?.array?.let {
                if (it.isNotEmpty()) {
                    portalList.addAll(it)
                    // The portal flagged as default is preferred, otherwise the first one. An
                    // empty or null result leaves currentPortal null, so the next call requests
                    // again.
                    defaultPortal = it.firstOrNull { it.isDefaultPortal }
                    if (defaultPortal == null) {
                        defaultPortal = it[0]
                    }
                }
            }
            currentPortal = defaultPortal
            selectPortalLiveData.post(defaultPortal)
        }, {
            selectPortalLiveData.post(null)
            false
        }, DefaultLoading)
    }
}
