/*
 * Lays out each picture of an operate record as a square cell sized from width. Each tap calls
 * click with the cell's position.
 */
package cn.talverio.zti.biz.ui.car.driver.adapter

import app.dispatch.DownloadFileInfo
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.smart.android.image.ImageLoader
import com.talverio.zti.biz.databinding.ItemJobOfCarOperateImageBinding

/**
 * The pictures of one operate record, square cells [width] pixels wide; a tap gives the index.
 */
class JobOfCarOperateImageAdapter(
    val arrayData: MutableList<DownloadFileInfo>,
    val width: Int,
    val click: (Int) -> Unit,
) : RecyclerViewAdapter<ItemJobOfCarOperateImageBinding, DownloadFileInfo>(arrayData) {

    override fun bindItem(viewBinding: ItemJobOfCarOperateImageBinding, position: Int, item: DownloadFileInfo) {
        // The root's own layout params are edited and assigned back. Inside apply, a bare width
        // would mean the params' field, so the adapter's value has to be named through this@.
        viewBinding.root.layoutParams = viewBinding.root.layoutParams.apply {
            this.width = this@JobOfCarOperateImageAdapter.width
            height = this@JobOfCarOperateImageAdapter.width
        }
        ImageLoader.loadWithPlaceholder(viewBinding.logoImage.context, item.url, viewBinding.logoImage, 0)
        // The listener keeps the position the cell had when it was bound. A tap therefore reports
        // that index until the cell is bound again.
        viewBinding.root.onClick { click(position) }
    }
}
