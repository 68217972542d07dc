package cn.talverio.zti.biz.ui.worktodo.adapter

import app.model.TodoItem
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemWorkTodoBinding

/**
 * My to-dos: title, kind and time.
 */
class WorkToDoAdapter(arrayData: List<TodoItem>, val click: (Int, TodoItem) -> Unit) :
    RecyclerViewAdapter<ItemWorkTodoBinding, TodoItem>(arrayData) {

    override fun bindItem(viewBinding: ItemWorkTodoBinding, position: Int, item: TodoItem) {
        viewBinding.titleView.text = item.title
        viewBinding.tagView.text = item.ToDoTypeIntro
        viewBinding.timeView.text = DateUtils.formatDateTime(item.createTime)
        // The position is the one captured at bind time.
        viewBinding.root.onClick { click(position, item) }
    }
}
