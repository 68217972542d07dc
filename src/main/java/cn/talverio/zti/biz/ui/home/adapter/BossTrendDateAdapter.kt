/*
 * Binds each IntegerHolder to a date chip labelled 全部 for null or 0, disables the chip at the
 * selected position, and on tap moves the selection, redraws every row and passes the item to
 * details.
 */
package cn.talverio.zti.biz.ui.home.adapter

import app.model.IntegerHolder
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ItemBossTrendDateBinding

/**
 * 老板-趋势 日期适配器
 */
class BossTrendDateAdapter(arrayData: List<IntegerHolder>, val details: (IntegerHolder) -> Unit) :
    RecyclerViewAdapter<ItemBossTrendDateBinding, IntegerHolder>(arrayData) {

    /**
     * Selected index; starting at 0 keeps the first entry selected before any tap.
     */
    private var currentPosition = 0

    override fun bindItem(viewBinding: ItemBossTrendDateBinding, position: Int, item: IntegerHolder) {
        viewBinding.dateView.text = if (item.value != null) if (item.value == 0) "全部" else item.value.toString() else "全部"
        viewBinding.dateView.isEnabled = !(position == currentPosition)
        viewBinding.dateView.onClick {
            currentPosition = position
            notifyDataSetChanged()
            details(item)
        }
    }
}
