package cn.talverio.zti.biz.ui.workbench.adapter

import app.model.TodoItem
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemWorkApprovalBinding

/**
 * The to-dos waiting for approval: title, kind and time.
 */
class ApprovalWorkAdapter(arrayData: List<TodoItem>, val click: (TodoItem, Int) -> Unit) :
    RecyclerViewAdapter<ItemWorkApprovalBinding, TodoItem>(arrayData) {

    override fun bindItem(viewBinding: ItemWorkApprovalBinding, position: Int, item: TodoItem) {
        viewBinding.titleView.text = item.title
        viewBinding.tagView.text = item.ToDoTypeIntro
        viewBinding.timeView.text = DateUtils.formatDateTime(item.createTime)
        // The callback receives the item first, then the position.
        viewBinding.root.onClick { click(item, position) }
    }
}
