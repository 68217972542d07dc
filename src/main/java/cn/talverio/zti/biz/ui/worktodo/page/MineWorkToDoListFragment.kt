/*
 * Shows a to-do list for the status code held in the arguments, backed by the list that
 * WorkToDoViewModel owns. When the view is ready it observes the view model's data, reports the
 * pending total, switches between the empty and list views, and refreshes the adapter. A normal
 * instance loads at once. A search instance waits for search() to supply a keyword. setTodoType
 * and search reach the view model only once the fragment is added.
 */
package cn.talverio.zti.biz.ui.worktodo.page

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.catalog.HomeMenuType
import app.catalog.TodoFilter
import cn.talverio.zti.biz.ui.transfer.page.TransferJumpActivity
import cn.talverio.zti.biz.ui.worktodo.adapter.WorkToDoAdapter
import cn.talverio.zti.biz.ui.worktodo.vm.WorkToDoViewModel
import cn.talverio.zti.core.ui.BaseRecyclerListFragment
import com.talverio.zti.biz.R

/**
 *     desc   :我的待办/已办 列表fragment
 */
class MineWorkToDoListFragment : BaseRecyclerListFragment<WorkToDoViewModel>() {

    private val mAdapter: WorkToDoAdapter by lazy {
        // The adapter wraps the view model's own list, so any change to that list shows only after
        // notifyDataSetChanged. A tap opens TransferJumpActivity with the item id as a string.
        WorkToDoAdapter(viewModel.todoList()) { pos, item ->
            TransferJumpActivity.start(requireActivity(), item.toDoId.toString(), HomeMenuType.Todo, item.title, item.type)
        }
    }

    /**
     * A missing argument gives 0, which loadData treats as nothing to request.
     */
    private val status: Int get() = arguments?.getInt("status") ?: 0

    private val isSearch:Boolean get() = arguments?.getBoolean("search") ?:false

    //数量改变监听
    var updateSizeChangedListener: ((Int) -> Unit)? = null

    private var todoType: Int = 0


    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.todoData().observe(viewLifecycleOwner) {
            // The count goes to the listener only for the Pending status with a non-null payload.
            // The empty-or-list choice always reads the shared list.
            if (it != null && status == TodoFilter.Pending.status) {
                updateSizeChangedListener?.invoke(it.totalSize)
            }

            if (viewModel.todoList().isEmpty()) {
                showEmpty()
            } else {
                showList()
            }
            mAdapter.notifyDataSetChanged()
        }
        //如果是搜索的fragment，需要禁用首次加载分页
        if (isSearch) {
            // A search instance makes no first request and disables refresh, so rows appear only
            // after search().
            setRefreshEnabled(false)
        } else {
            loadData(true)
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.root.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
        viewBinding.rvList.layoutManager = LinearLayoutManager(activity)
        viewBinding.rvList.adapter = mAdapter
    }

    override fun loadData(isRefresh: Boolean) {
        // A status of 0 or below sends no request, and finishRefresh stops the refresh indicator.
        if (status > 0) {
            viewModel.loadTodoList(isRefresh, status, todoType)
        } else {
            finishRefresh()
        }
    }

    /**
     * 待办明细传参
     */
    fun setTodoType(todoType:Int) {
        this.todoType = todoType
        // Before attachment the type is only stored, and the loadData call in onViewReady later
        // uses it.
        if (isAdded) {
            loadData(true)
        }
    }

    /**
     * 搜索
     */
    fun search(keyword:String?) {
        if (isAdded) {
            if (keyword.isNullOrEmpty()) {
                // An empty or null keyword clears the shared list locally without a request.
                viewModel.todoList().clear()
                showEmpty()
                mAdapter.notifyDataSetChanged()
            } else {
                viewModel.searchTodo(refreshing, status, 0, keyword)
            }
        }
    }


    override fun onRetry() {
        if (status == TodoFilter.Pending.status) {
            showEmptyText(getString(R.string.empty_todo))
        } else if (status == TodoFilter.Done.status) {
            showEmptyText(getString(R.string.empty_todo_complete))
        } else {
            showEmptyText(getString(com.talverio.zti.core.R.string.empty_data))
        }
        // The drawable sits above the empty text whatever the status.
        viewBinding.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_empty_todo, 0, 0)
    }

    companion object {
        fun newInstance(status:Int) :MineWorkToDoListFragment{
            return newInstanceWithSearch(status, false)
        }
        /**
         * The "status" and "search" keys written here are the ones the status and isSearch getters
         * read.
         */
        fun newInstanceWithSearch(status:Int, isSearch:Boolean) :MineWorkToDoListFragment{
            val bundle = Bundle()
            bundle.putInt("status", status)
            bundle.putBoolean("search", isSearch)
            val fragment = MineWorkToDoListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
