package cn.talverio.zti.biz.ui.home.vm

import app.model.NewsNotice
import app.model.Portal
import app.model.TodoItem
import com.melmerix.android.life.MutableDispatchLiveData
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import com.smart.android.eventbus.LiveEventChannel
import home.HomeService
import work.WorkToDoService

/**
 * The manager's home tab: the portals with the news of the chosen one, and the to-dos of the
 * chosen status.
 */
class HomeTemporaryViewModel : BaseViewModel() {

    private val homeService by lazy { createService(HomeService::class.java) }
    private val workToDoService by lazy { createService(WorkToDoService::class.java) }

    val portals = mutableListOf<Portal>()
    var currentPortal: Portal? = null
        private set

    val newsList = mutableListOf<NewsNotice>()
    val todos = mutableListOf<TodoItem>()

    /** the chosen portal, or null when there is none */
    val portalEvent = LiveEventChannel<Portal?>()

    /** the news of the chosen portal were reloaded */
    val portalListEvent = LiveEventChannel<Boolean>()

    /** the to-dos were reloaded */
    val todoData = MutableDispatchLiveData<Boolean>()

    /** a refresh or load-more has ended */
    val finishEvent = MutableDispatchLiveData<Boolean>()

    /** whether more to-dos can be loaded */
    val refreshingEvent = MutableDispatchLiveData<Boolean>()

    /** to-do status shown: 101 pending */
    private var status = 101
    private var refreshing = true

    fun setFilter(status: Int) {
        this.status = status
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    fun loadPortals() {
        request({ homeService.getOrgInfo() }, { data ->
            portals.clear()
            portals.addAll(data?.array.orEmpty())
            setCurrentPortal(portals.firstOrNull { it.isDefaultPortal } ?: portals.firstOrNull())
        }, show = Loading.DefaultLoading)
    }

    fun setCurrentPortal(portal: Portal?) {
        currentPortal = portal
        portalEvent.post(portal)
        request({ homeService.getInfoNewList(null, portal?.organizeId, 1, 5) }, { data ->
            newsList.clear()
            newsList.addAll(data?.array.orEmpty())
            portalListEvent.post(true)
        }, show = Loading.DefaultLoading)
    }

    fun loadTodos() {
        request({ workToDoService.getWorkTodoList(status, 1, TODO_SIZE) }, { data ->
            if (refreshing) todos.clear()
            todos.addAll(data?.array.orEmpty())
            finishEvent.value = true
            refreshingEvent.value = false
            todoData.value = true
        }, {
            finishEvent.value = true
            false
        }, Loading.DefaultLoading)
    }

    private companion object {
        const val TODO_SIZE = 3
    }
}
