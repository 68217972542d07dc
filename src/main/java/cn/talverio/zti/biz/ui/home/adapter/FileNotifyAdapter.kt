/*
 * Binds the board's file and notice rows. The tag shows the file kind's name for file entries, and
 * tapping a row passes its entry to click.
 */
package cn.talverio.zti.biz.ui.home.adapter

import app.catalog.ContentType
import app.model.FileNotice
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemBoardFileNotifyBinding

/**
 * The file and notice board's rows: the kind of each entry.
 */
class FileNotifyAdapter(arrayData: List<FileNotice>, val click: (FileNotice) -> Unit) :
    RecyclerViewAdapter<ItemBoardFileNotifyBinding, FileNotice>(arrayData) {

    override fun bindItem(viewBinding: ItemBoardFileNotifyBinding, position: Int, item: FileNotice) {
        viewBinding.tagView.text =
            if (item.fileNoticeType == ContentType.FileContent.type) ContentType.FileContent.name else ContentType.NoticeContent.name
        viewBinding.root.onClick { click(item) }
    }
}
