/*
 * Turns each AppGroup into one page holding a four-column grid of its apps, drawn by a nested
 * HomeFixedAppAdapter.
 */
package cn.talverio.zti.biz.ui.workbench.adapter

import androidx.recyclerview.widget.GridLayoutManager
import app.model.AppGroup
import app.model.CustomApp
import cn.talverio.zti.biz.ui.home.adapter.HomeFixedAppAdapter
import com.melmerix.android.ui.RecyclerViewAdapter
import com.talverio.zti.biz.databinding.ItemWorkCommonlyUsedBinding

/**
 * The pages of an app board: a grid of four apps a row.
 */
class CommonlyUsedAdapter(arrayData: List<AppGroup>, val click: (Int, CustomApp) -> Unit) :
    RecyclerViewAdapter<ItemWorkCommonlyUsedBinding, AppGroup>(arrayData) {

    override fun bindItem(viewBinding: ItemWorkCommonlyUsedBinding, position: Int, item: AppGroup) {
        // A new layout manager and adapter are set on every bind, so a recycled page shows only
        // the apps of its current group. The position passed to click is the page's position.
        viewBinding.rv.layoutManager = GridLayoutManager(viewBinding.rv.context, 4)
        viewBinding.rv.adapter = HomeFixedAppAdapter(item.apps) { app -> click(position, app) }
    }
}
