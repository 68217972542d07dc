/*
 * Binds each NewsNotice to a rotating page showing its title and its formatted publish date.
 */
package cn.talverio.zti.biz.ui.workbench.adapter

import app.model.NewsNotice
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.RecyclerViewAdapter
import com.talverio.zti.biz.databinding.ItemWorkInfoNewsRotationBinding

/**
 * The pages of the rotating news: title and publishing day.
 */
class InfoNewsRotationAdapter(arrayData: List<NewsNotice>) :
    RecyclerViewAdapter<ItemWorkInfoNewsRotationBinding, NewsNotice>(arrayData) {

    override fun bindItem(viewBinding: ItemWorkInfoNewsRotationBinding, position: Int, item: NewsNotice) {
        viewBinding.titleView.text = item.title
        // A null publishTime gives an empty string, which clears any date left from a recycled
        // view.
        viewBinding.timeView.text = item.publishTime?.let { DateUtils.formatDate(it) }.orEmpty()
    }
}
