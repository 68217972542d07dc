/*
 * Shows a dispatch's operate history as a vertical timeline, with each record drawn either as a
 * text-only row or as text plus an image grid. getItemViewType returns a key, viewBindingMap maps
 * that key to a binding class, and onBindView fills whichever binding arrives. Image rows get a
 * nested JobOfCarOperateImageAdapter whose taps are routed to watchImage.
 */
package cn.talverio.zti.biz.ui.car.driver.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.RecyclerViewMultiAdapter
import com.talverio.zti.biz.databinding.ItemCarJobOperateHistoryBinding
import com.talverio.zti.biz.databinding.ItemCarJobOperateHistoryImageBinding
import app.dispatch.DispatchDetail
import app.dispatch.DownloadFileInfo

/**
 * 操作记录列表适配器
 */
class JobOfCarOperateHistoryAdapter(
    val arrayData: MutableList<DispatchDetail>,
    val watchImage: ((position: Int, data: MutableList<DownloadFileInfo>?) -> Unit)
) : RecyclerViewMultiAdapter<DispatchDetail>(arrayData) {

    /**
     * Key 0 is the text-only row and key 1 the image row. These keys must match what
     * getItemViewType returns.
     */
    override fun viewBindingMap(): Map<Int, Class<out ViewBinding>> {
        return mapOf(
            0 to ItemCarJobOperateHistoryBinding::class.java,
            1 to ItemCarJobOperateHistoryImageBinding::class.java,
        )
    }

    override fun onBindView(viewBinding: ViewBinding, position: Int, data: DispatchDetail) {
        if (viewBinding is ItemCarJobOperateHistoryBinding) {
            // The first row hides line1 and the last row hides line2, so the timeline has no loose
            // ends. With a single record the first branch wins and line2 stays visible.
            if (position == 0) {
                viewBinding.line1.visibility = View.INVISIBLE
                viewBinding.line2.visibility = View.VISIBLE
            } else if (position == arrayData.size - 1) {
                viewBinding.line1.visibility = View.VISIBLE
                viewBinding.line2.visibility = View.INVISIBLE
            } else {
                viewBinding.line1.visibility = View.VISIBLE
                viewBinding.line2.visibility = View.VISIBLE
            }
            viewBinding.titleView.text =
                "${data.dispatchCarDetailStatusIntro} ${DateUtils.formatDateTime(data.operateTime)}"
        } else if (viewBinding is ItemCarJobOperateHistoryImageBinding) {
            if (position == 0) {
                viewBinding.line1.visibility = View.INVISIBLE
                viewBinding.line2.visibility = View.VISIBLE
            } else if (position == arrayData.size - 1) {
                viewBinding.line1.visibility = View.VISIBLE
                viewBinding.line2.visibility = View.INVISIBLE
            } else {
                viewBinding.line1.visibility = View.VISIBLE
                viewBinding.line2.visibility = View.VISIBLE
            }
            viewBinding.titleView.text =
                "${data.dispatchCarDetailStatusIntro} ${DateUtils.formatDateTime(data.operateTime)}"
            viewBinding.contentView.text = data.content
            val gridLayoutManager = GridLayoutManager(viewBinding.imageRv.context, 3)
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With three spans, a lone attachment takes two spans so it shows wider.
                    // Otherwise three images fit per row.
                    return if (data.attachment?.size == 1) 2 else 1
                }
            }
            viewBinding.imageRv.layoutManager = gridLayoutManager
            // 屏幕宽度减去 85dp 边距后三等分
            val context = viewBinding.imageRv.context
            // For example, a screen 1080px wide at density 3 gives (1080 - 255) / 3 = 275px per
            // cell.
            val marginWidth =
                (context.resources.displayMetrics.widthPixels - (context.resources.displayMetrics.density * 85).toInt()) / 3
            viewBinding.imageRv.adapter =
                JobOfCarOperateImageAdapter(
                    data.attachment ?: mutableListOf(), marginWidth
                ) { position1 ->
                    watchImage(position1, data.attachment)
                }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = arrayData[position]
        // Null or empty attachments give 1, which xor 1 turns into 0 (text row). Any attachments
        // give 0, which becomes 1 (image row).
        val index = if (item.attachment.isNullOrEmpty()) {
            1
        } else {
            0
        }
        return index xor 1
    }
}
