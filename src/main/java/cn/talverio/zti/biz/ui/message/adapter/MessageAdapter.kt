/*
 * Binds each Notice to one row of the message list, showing its title, content, formatted creation
 * time and an unread dot, and passes the row position and notice to the owner's click callback
 * when the row is tapped.
 */
package cn.talverio.zti.biz.ui.message.adapter

import android.view.View
import app.model.Notice
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemMessageBinding

/**
 * The notices: title, content, time and a dot while unread.
 */
class MessageAdapter(arrayData: List<Notice>, val click: (Int, Notice) -> Unit) :
    RecyclerViewAdapter<ItemMessageBinding, Notice>(arrayData) {

    override fun bindItem(viewBinding: ItemMessageBinding, position: Int, item: Notice) {
        viewBinding.titleView.text = item.title
        viewBinding.contentView.text = item.content
        viewBinding.timeView.text = DateUtils.formatDateTime(item.createTime)
        // The dot depends only on isRead at bind time. A notice marked read keeps its dot until
        // its row is bound again.
        viewBinding.redView.visibility = if (item.isRead) View.GONE else View.VISIBLE
        viewBinding.root.onClick { click(position, item) }
    }
}
