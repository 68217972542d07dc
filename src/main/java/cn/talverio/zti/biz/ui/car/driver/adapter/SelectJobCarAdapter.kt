/*
 * Lists dispatch car records as rows where a tap leaves at most one marked, and reports each tap
 * to the selectClick callback. Selection is stored on each DispatchCarDetail's isSelected flag, so
 * it lives in the caller's list, and the image shows that flag on each bind.
 */
package cn.talverio.zti.biz.ui.car.driver.adapter

import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.RecyclerViewAdapter
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemDialogSelectJobCarBinding
import app.dispatch.DispatchCarDetail

class SelectJobCarAdapter(
    val arrayData: MutableList<DispatchCarDetail>,
    val selectClick: (Int, DispatchCarDetail) -> Unit
) : RecyclerViewAdapter<ItemDialogSelectJobCarBinding, DispatchCarDetail>(arrayData) {

    override fun bindItem(
        viewBinding: ItemDialogSelectJobCarBinding,
        position: Int,
        item: DispatchCarDetail
    ) {
        viewBinding.apply {
            // A null useCarTime is formatted as 0L rather than left blank.
            startTimeView.text = "${DateUtils.formatDate(item.useCarTime ?: 0L)} ${DateUtils.formatTime(item.useCarTime ?: 0L)}"
            useCarView.text = "用车人: ${item.staffName} ${item.staffPhone}"
            startView.text = "始发:${item.origination}"
            endView.text = "返程:${item.destination}"

            if (item.isSelected) {
                selectImage.setImageResource(R.drawable.image_select_job_car_on)
            }else {
                selectImage.setImageResource(R.drawable.image_select_job_car_off)
            }
            root.setOnClickListener {
                item.isSelected = !item.isSelected
                // Other rows are cleared so one tap leaves at most one item selected; a full
                // refresh follows because those rows' images change too.
                arrayData.forEachIndexed { i, dispatchCarDetail ->
                    if (i != position) {
                        dispatchCarDetail.isSelected = false
                    }
                }
                notifyDataSetChanged()
                // This runs after the toggle, so item.isSelected is false when the tap deselected
                // the row.
                selectClick.invoke(position,item)
            }
        }
    }

}
