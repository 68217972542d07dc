/*
 * Binds rating rows that ask about the trip for the item's carNumber and driverStaffName, and
 * stores the choice on the item itself. The three radio buttons map to evaluateStatus codes 101,
 * 102 and 103. The group listener writes the matching code back whenever a button is checked, and
 * all three buttons are disabled once hadEvaluate is 1.
 */
package cn.talverio.zti.biz.ui.car.adapter

import app.dispatch.DispatchItem
import android.widget.RadioGroup
import com.melmerix.android.ui.RecyclerViewAdapter
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemCarUsingEvaluateBinding

/**
 * 用车评论
 */
class UsingCarEvaluateAdapter(val arrayData: MutableList<DispatchItem>) :
    RecyclerViewAdapter<ItemCarUsingEvaluateBinding, DispatchItem>(arrayData) {
    /**
     * Any checked id other than the three buttons sets evaluateStatus to null.
     */
    private fun onRatingChecked(item: DispatchItem,group: RadioGroup, checkID: Int){
        item.evaluateStatus= when (checkID) {
            R.id.rb1 -> {
                101
            }
            R.id.rb2 -> {
                102
            }
            R.id.rb3 -> {
                103
            }
            else -> {
                null
            }
        }
    }
    override fun bindItem(viewBinding: ItemCarUsingEvaluateBinding, position: Int, item: DispatchItem) {
        viewBinding.titleView.text = "您对本次${item.carNumber}  ${item.driverStaffName}行程是否满意吗?"
        viewBinding.rb1.isEnabled = item.hadEvaluate != 1
        viewBinding.rb2.isEnabled = item.hadEvaluate != 1
        viewBinding.rb3.isEnabled = item.hadEvaluate != 1
        // Replacing the listener before calling check() stops a recycled row's old listener from
        // writing this item's selection into the previous item.
        viewBinding.rg.setOnCheckedChangeListener{ group: RadioGroup, checkID: Int->
            onRatingChecked(item, group, checkID)
         }
        when (item.evaluateStatus) {
            101 -> {
                viewBinding.rg.check(R.id.rb1)
            }
            102 -> {
                viewBinding.rg.check(R.id.rb2)
            }
            103 -> {
                viewBinding.rg.check(R.id.rb3)
            }
            else -> {
                // A null or unknown status falls back to 103, so every row shows a selection that
                // matches the stored value.
                item.evaluateStatus = 103
                viewBinding.rg.check(R.id.rb3)
            }
        }
    }

}
