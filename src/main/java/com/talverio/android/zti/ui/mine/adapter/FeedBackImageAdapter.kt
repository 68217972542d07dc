/*
 * Shows feedback attachments as square tiles in a RecyclerView, where each bean's type chooses
 * between an "add" tile and an image tile. The add tile calls the add callback passed in by the
 * caller. An image's delete icon removes that entry from the shared arrayData list and refreshes
 * the whole list.
 */
package com.talverio.android.zti.ui.mine.adapter

import androidx.viewbinding.ViewBinding

import bean.UrlTypeBean

import com.smart.android.image.ImageLoader
import com.melmerix.android.ui.RecyclerViewMultiAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemFeedbackAddBinding
import com.talverio.zti.biz.databinding.ItemFeedbackImageBinding

class FeedBackImageAdapter constructor(
    val arrayData: MutableList<UrlTypeBean>,
    val add: () -> Unit
) : RecyclerViewMultiAdapter<UrlTypeBean>(arrayData) {

    // 图片选择限制数
    var limitCount = 6

    override fun viewBindingMap(): Map<Int, Class<out ViewBinding>> {
        return mapOf(
            0 to ItemFeedbackAddBinding::class.java,
            1 to ItemFeedbackImageBinding::class.java
        )
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    /**
     * The type must be 0 (add tile) or 1 (image), matching the keys of viewBindingMap.
     */
    override fun getItemViewType(position: Int): Int {
        return arrayData[position].type
    }

    override fun onBindView(viewBinding: ViewBinding, position: Int, item: UrlTypeBean) {
        // The tiles are squares a third of the screen width after 50dp is subtracted. For example,
        // 1080px at density 3 gives (1080 − 150) / 3 = 310px.
        val size =
            (viewBinding.root.context.resources.displayMetrics.widthPixels - (viewBinding.root.context.resources.displayMetrics.density * 50).toInt()) / 3
        viewBinding.root.apply {
            layoutParams = layoutParams.apply {
                width = size
                height = size
            }
        }

        when (viewBinding) {
            is ItemFeedbackAddBinding -> {
                viewBinding.root.onClick { add() }
            }
            is ItemFeedbackImageBinding -> {
                ImageLoader.loadWithPlaceholder(
                    viewBinding.logoImage.context,
                    item.url,
                    viewBinding.logoImage,
                    0
                )
                viewBinding.deleteImage.onClick {
                    // Position is captured at bind time. The full refresh rebinds every row, so
                    // later rows get updated positions for their own delete clicks.
                    arrayData.removeAt(position)
                    notifyDataSetChanged()
                }
            }
        }
    }
}
