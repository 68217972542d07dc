/*
 * Shows a grid of report attachments in which each DownloadFileInfo item's type picks either an
 * add tile or an image tile. Taps go back to the caller: the add tile calls add, and an image tile
 * calls watch with its position and item. An image tile's delete icon removes the item from
 * arrayData, the list shared with the base adapter, and then refreshes.
 */
package cn.talverio.zti.biz.ui.car.driver.adapter

import androidx.viewbinding.ViewBinding
import app.dispatch.DownloadFileInfo
import com.smart.android.image.ImageLoader
import com.melmerix.android.ui.RecyclerViewMultiAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemFeedbackAddBinding
import com.talverio.zti.biz.databinding.ItemFeedbackImageBinding

class AbnormalReportAdapter(
    val arrayData: MutableList<DownloadFileInfo>,
    val add: () -> Unit,
    val watch: (Int, DownloadFileInfo) -> Unit
) : RecyclerViewMultiAdapter<DownloadFileInfo>(arrayData) {
    var limitCount = 6

    /**
     * Keys 0 and 1 are the values getItemViewType reads from each item's type, so every item's
     * type must be one of them.
     */
    override fun viewBindingMap(): MutableMap<Int, Class<out ViewBinding>> {
        val map = mutableMapOf<Int, Class<out ViewBinding>>(
            0 to ItemFeedbackAddBinding::class.java,
            1 to ItemFeedbackImageBinding::class.java
        )
        return map
    }

    override fun onBindView(viewBinding: ViewBinding, position: Int, item: DownloadFileInfo) {
        // Makes each tile a square one third of the screen width after 50dp is taken off; for
        // example, 1080px at density 3 gives (1080 - 150) / 3 = 310px.
        var mWidth = (viewBinding.root.context.resources.displayMetrics.widthPixels -
                (50 * viewBinding.root.context.resources.displayMetrics.density).toInt()) / 3
        viewBinding.root.layoutParams = viewBinding.root.layoutParams.apply {
            width = mWidth
            height = mWidth
        }
        when (viewBinding) {
            is ItemFeedbackAddBinding -> {
                viewBinding.root.onClick {
                    add()
                }
            }
            is ItemFeedbackImageBinding -> {
                ImageLoader.loadWithPlaceholder(
                    viewBinding.logoImage.context,
                    item.url,
                    viewBinding.logoImage,
                    0
                )
                viewBinding.deleteImage.onClick {
                    // position is the one bound for this row; the full refresh rebinds all rows so
                    // the rows after it pick up their shifted positions.
                    arrayData.removeAt(position)
                    notifyDataSetChanged()
                }
                viewBinding.root.onClick {
                    watch(position, item)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int = arrayData[position].type

    override fun getItemCount(): Int = super.getItemCount()
}
