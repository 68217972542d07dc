/*
 * Shows attached form images as square tiles plus an add tile, choosing the layout from each
 * DownloadFileInfo item's type and reporting taps to the caller's callbacks. editEnabled gates
 * editing: while it is false, the add tile ignores taps and image tiles hide and ignore their
 * delete icon, though tapping an image still calls clcik. Deleting tells removeClick first, then
 * removes the item from arrayData, the list shared with the base adapter, and refreshes.
 */
package cn.talverio.zti.biz.ui.car.driver.adapter

import android.view.View
import androidx.viewbinding.ViewBinding
import app.dispatch.DownloadFileInfo
import com.smart.android.image.ImageLoader
import com.melmerix.android.startup.errorWithClassTag
import com.melmerix.android.ui.RecyclerViewMultiAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemFeedbackAddBinding
import com.talverio.zti.biz.databinding.ItemFeedbackImageBinding

class ApplyFormImageDisplayAdapter(
    val arrayData: MutableList<DownloadFileInfo>,
    val limit: Int = 10,
    val addPhoto: (Int) -> Unit,
    val removeClick: (DownloadFileInfo) -> Unit,
    val clcik: (Int, DownloadFileInfo) -> Unit
) : RecyclerViewMultiAdapter<DownloadFileInfo>(arrayData) {
    /**
     * The delete icon's visibility is set from this at bind time while taps check it when they
     * happen, so rows need rebinding after a change for the icons to show or hide.
     */
    var editEnabled = true
    override fun viewBindingMap(): MutableMap<Int, Class<out ViewBinding>> {
        val map = mutableMapOf<Int, Class<out ViewBinding>>(
            0 to ItemFeedbackAddBinding::class.java,
            1 to ItemFeedbackImageBinding::class.java
        )
        return map
    }

    override fun onBindView(viewBinding: ViewBinding, position: Int, item: DownloadFileInfo) {
        // The tile side is the smaller of 120dp and one third of the screen width after 70dp is
        // taken off; for example, 1080px at density 3 gives min(360, 290) = 290px.
        var mWidth = (120 * viewBinding.root.context.resources.displayMetrics.density).toInt()
        val mWidth2 = ((viewBinding.root.context.resources.displayMetrics.widthPixels -
                (70 * viewBinding.root.context.resources.displayMetrics.density).toInt()) / 3)
        mWidth = if (mWidth2 <= mWidth)
            mWidth2
        else mWidth
        viewBinding.root.layoutParams.apply {
            errorWithClassTag("mWidth==>$mWidth")
            width = mWidth
            height = mWidth
        }
        // Assigning the params back goes through setLayoutParams, so the view lays out again at
        // the new size.
        viewBinding.root.layoutParams = viewBinding.root.layoutParams

        when (viewBinding) {
            is ItemFeedbackAddBinding -> {
                viewBinding.root.onClick {
                    if (!editEnabled) return@onClick
                    // Passes how many more entries fit, counting every item in arrayData; for
                    // example, limit 10 with 4 items gives 6.
                    addPhoto(limit - arrayData.size)
                }
            }
            is ItemFeedbackImageBinding -> {
                ImageLoader.loadWithPlaceholder(
                    viewBinding.logoImage.context,
                    item.url,
                    viewBinding.logoImage,
                    0
                )
                viewBinding.deleteImage.visibility = if (editEnabled) View.VISIBLE else View.GONE
                viewBinding.deleteImage.onClick {
                    if (!editEnabled) return@onClick
                    removeClick(item)
                    arrayData.removeAt(position)
                    notifyDataSetChanged()
                }
                viewBinding.root.onClick {
                    clcik(position, item)
                }
            }
        }
    }


    override fun getItemViewType(position: Int): Int = arrayData[position].type

}
