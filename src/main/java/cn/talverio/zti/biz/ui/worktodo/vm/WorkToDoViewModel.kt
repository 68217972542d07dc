package cn.talverio.zti.biz.ui.worktodo.vm

import androidx.lifecycle.LiveData
import app.model.TodoItem
import cn.talverio.zti.core.ui.BaseRecyclerViewModel
import com.melmerix.android.life.MutableDispatchLiveData
import com.melmerix.android.networkbiz.ArrayData
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import work.WorkToDoService

/**
 * My to-dos of one status, page by page, of one type (0: all) or matching a keyword.
 */
class WorkToDoViewModel : BaseRecyclerViewModel() {

    private val workToDoService by lazy { createService(WorkToDoService::class.java) }

    private val todos = mutableListOf<TodoItem>()

    /** a page arrived (null: the request failed) */
    private val todoData = MutableDispatchLiveData<ArrayData<TodoItem>?>()

    /**
     * Returns the live list itself, so an adapter built on it sees each change once notified.
     */
    fun todoList(): MutableList<TodoItem> = todos

    fun todoData(): LiveData<ArrayData<TodoItem>?> = todoData

    fun loadTodoList(isRefresh: Boolean, status: Int, todoType: Int) = load(isRefresh, status, todoType, null)

    fun searchTodo(isRefresh: Boolean, status: Int, type: Int, keyword: String) = load(isRefresh, status, type, keyword)

    private fun load(isRefresh: Boolean, status: Int, type: Int, keyword: String?) {
        val page = findPage()
        if (isRefresh) page.reset()
        request({ workToDoService.searchWorkTodoList(status, type, keyword, page.next(), page.size) }, { data ->
            if (isRefresh) todos.clear()
            data?.let {
                putPage(page = it.toPage())
                todos.addAll(it.array)
            }
            finishLoading()
            notifyDataSetChanged()
            todoData.value = data
        }, {
            finishLoading()
            todoData.value = null
            false
        }, Loading.DefaultLoading)
    }
}
