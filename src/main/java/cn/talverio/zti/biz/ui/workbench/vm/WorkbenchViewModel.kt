/*
 * Fetches workbench data for observers: today's schedule records, custom apps per category, and a
 * slogan. Each public method runs one requestArray call against a lazily created service and posts
 * the outcome to its own LiveEventChannel. On failure it posts null, or a null list for apps, so
 * observers subscribe to the channel and then trigger the matching method.
 */
package cn.talverio.zti.biz.ui.workbench.vm

import cn.talverio.zti.core.utils.DateUtils
import com.smart.android.eventbus.LiveEventChannel
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.requestArray
import app.model.CategoryWithItems
import app.model.CustomApp
import app.model.LocationTitle
import app.model.ScheduleRecord
import service.WorkService
import work.WorkToDoService

/**
 * 首页Vm
 */
class WorkbenchViewModel : BaseViewModel() {

    /**
     * workService
     */
    private val workService by lazy {
        createService(WorkService::class.java)
    }

    /**
     * workToDoService
     */
    private val workToDoService by lazy {
        createService(WorkToDoService::class.java)
    }

    /**
     * 班次信息
     */
    val scheduleRecordsLiveData by lazy { LiveEventChannel<MutableList<ScheduleRecord>?>() }

    /**
     * 获取班次信息
     */
    fun getScheduleList() {
        // Both bounds come from the current moment: the formatted start of today and end of today,
        // turned back into timestamps with true for the lower bound and false for the upper.
        val curDate = DateUtils.getDayStart(System.currentTimeMillis()).run {
            DateUtils.formatDate(this)
        }
        val weekDate = DateUtils.getDayEnd(System.currentTimeMillis()).run {
            DateUtils.formatDate(this)
        }
        val begin = DateUtils.toDayTimestamp(true, curDate)
        val end = DateUtils.toDayTimestamp(false, weekDate)
        // On failure null is posted so observers receive an update either way; the error handler
        // returns false.
        requestArray(
            { workService.queryScheduleList(null, null, begin, end) },
            { t -> scheduleRecordsLiveData.post(t?.array as MutableList<ScheduleRecord>?) },
            { e ->
                scheduleRecordsLiveData.post(null)
                false
            }
        )
    }

    /**
     * 分类应用列表
     */
    val appListLiveData by lazy { LiveEventChannel<CategoryWithItems>() }

    /**
     * 自定义app
     */
    fun appList(category: Int) {
        // The category travels with the result, on success and failure alike, so one channel can
        // serve several categories.
        requestArray(
            { workService.getCustomApps(category) },
            { t ->
                appListLiveData.post(CategoryWithItems(category, t?.array as MutableList<CustomApp>?))
            },
            { e ->
                appListLiveData.post(CategoryWithItems(category, null))
                false
            }
        )
    }

    /**
     * 宣传语Item
     */
    val sloganLiveData by lazy { LiveEventChannel<LocationTitle?>() }

    /**
     * 获取首页宣传语
     */
    fun getSloganList() {
        requestArray(
            { workService.getSlogans() },
            { t ->
                val items = t?.array?.filter { it.location == 102 }
                if (items.isNullOrEmpty()) {
                    sloganLiveData.post(null)
                } else {
                    // take(1) posts at most the first match, so three matching slogans still yield
                    // one post.
                    items.take(1).forEach {
                        sloganLiveData.post(it)
                    }
                }
            },
            { e ->
                sloganLiveData.post(null)
                false
            },
            Loading.DefaultLoading
        )
    }

}
