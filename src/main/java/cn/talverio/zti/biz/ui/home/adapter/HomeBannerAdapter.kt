/*
 * Feeds the home banner one full-size picture per ImageInfo. It keeps the caller's list and reads
 * it by position, so the owner changes that list and then notifies this adapter.
 */
package cn.talverio.zti.biz.ui.home.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.ImageInfo
import com.smart.android.image.ImageLoader
import com.talverio.zti.biz.R

/**
 * The home tab's banner pages: one picture each.
 */
class HomeBannerAdapter(private val images: List<ImageInfo>) : RecyclerView.Adapter<HomeBannerAdapter.Holder>() {

    class Holder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            /**
             * Center crop fills the page without stretching and cuts off what overflows.
             */
            scaleType = ImageView.ScaleType.CENTER_CROP
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The slogan background is the placeholder for this picture.
        ImageLoader.loadWithPlaceholder(holder.imageView.context, images[position].imageUrl, holder.imageView, R.drawable.image_workpace_slogan_bg)
    }

    override fun getItemCount(): Int = images.size
}
