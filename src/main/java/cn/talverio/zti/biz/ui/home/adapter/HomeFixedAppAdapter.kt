/*
 * Binds each fixed app on the home grid to its name and icon, and passes the tapped app to click;
 * HomeFragment opens it from there.
 */
package cn.talverio.zti.biz.ui.home.adapter

import app.model.CustomApp
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.smart.android.image.ImageLoader
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemHomeFixedViewBinding

/**
 * The home tab's fixed apps: icon and name.
 */
class HomeFixedAppAdapter(arrayData: List<CustomApp>, val click: (CustomApp) -> Unit) :
    RecyclerViewAdapter<ItemHomeFixedViewBinding, CustomApp>(arrayData) {

    override fun bindItem(viewBinding: ItemHomeFixedViewBinding, position: Int, item: CustomApp) {
        viewBinding.titleView.text = item.name
        // The agency image is the placeholder for an app's icon.
        ImageLoader.loadWithPlaceholder(viewBinding.root.context, item.icon, viewBinding.logoImage, R.drawable.image_home_agency)
        viewBinding.root.onClick { click(item) }
    }
}
