/*
 * Lists a mail's attachments with an icon chosen from the file name, plus the name itself. Tapping
 * a row passes the position and the file to click; the remove button is shown and wired only when
 * onDelete is given.
 */
package cn.talverio.zti.biz.ui.mail.adapter

import android.view.View
import app.model.FileInfo
import cn.talverio.zti.biz.ext.getMailFileIconResId
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemMediaDisplayBinding

/**
 * The attachments of a mail: a tap opens one; with onDelete each has a remove button.
 */
class MediaDisplayAdapter(
    val arrayData: List<FileInfo>,
    val onDelete: ((position: Int, item: FileInfo) -> Unit)? = null,
    val click: (position: Int, item: FileInfo) -> Unit
) : RecyclerViewAdapter<ItemMediaDisplayBinding, FileInfo>(arrayData) {

    override fun bindItem(viewBinding: ItemMediaDisplayBinding, position: Int, item: FileInfo) {
        viewBinding.fileImage.setImageResource(getMailFileIconResId(item.name))
        viewBinding.fileNameView.text = item.name
        viewBinding.delImage.visibility = if (onDelete == null) View.GONE else View.VISIBLE
        // The position is the one at bind time, so the owner redraws the list after removing an
        // item.
        viewBinding.delImage.onClick { onDelete?.invoke(position, item) }
        viewBinding.root.onClick { click(position, item) }
    }
}
