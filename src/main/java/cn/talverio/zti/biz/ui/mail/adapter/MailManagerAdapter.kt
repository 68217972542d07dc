/*
 * Shows the mailbox folders by name, with a red count when it is above zero and a divider under
 * every row but the last. A tap passes the position and the folder to click.
 */
package cn.talverio.zti.biz.ui.mail.adapter

import android.view.View
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemMailManagerBinding
import entity.MailFolder

/**
 * The folders of the mailbox drawer, each with its count when it has one.
 */
class MailManagerAdapter(
    val arrayData: List<MailFolder>,
    val click: (position: Int, item: MailFolder) -> Unit
) : RecyclerViewAdapter<ItemMailManagerBinding, MailFolder>(arrayData) {

    override fun bindItem(viewBinding: ItemMailManagerBinding, position: Int, item: MailFolder) {
        viewBinding.titleView.text = item.name
        viewBinding.redView.visibility = if (item.count > 0) View.VISIBLE else View.GONE
        viewBinding.redView.text = "${item.count}"
        // INVISIBLE keeps the row heights equal; with three folders, only position 2 hides its
        // line.
        viewBinding.line.visibility = if (position == arrayData.lastIndex) View.INVISIBLE else View.VISIBLE
        viewBinding.root.onClick { click(position, item) }
    }
}
