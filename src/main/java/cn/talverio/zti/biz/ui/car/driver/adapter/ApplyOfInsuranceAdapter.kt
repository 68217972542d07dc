/*
 * Fills the shared expense row layout with an insurance record, writing every label itself because
 * the same layout serves other expense kinds. A row tap goes to itemClickListener with its
 * position.
 */
package cn.talverio.zti.biz.ui.car.driver.adapter

import android.view.View
import app.dispatch.CarInsurance
import cn.talverio.zti.core.utils.DateUtils
import cn.talverio.zti.core.utils.buildPriceSpan
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemCarApplyProjectCommonBinding

/**
 * Insurance records in the shared expense row: insurer, date, car and the amount paid. An
 * insurance record has no review status, so the status and its button stay hidden.
 */
class ApplyOfInsuranceAdapter(
    val arrayData: List<CarInsurance>,
    val itemClickListener: (Int, CarInsurance) -> Unit,
    val btnOnClickListener: (Int, CarInsurance) -> Unit,
) : RecyclerViewAdapter<ItemCarApplyProjectCommonBinding, CarInsurance>(arrayData) {

    override fun bindItem(viewBinding: ItemCarApplyProjectCommonBinding, position: Int, item: CarInsurance) {
        viewBinding.titleView.text = "保险"
        viewBinding.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_car_apply_baoxian_tag, 0, 0, 0)
        viewBinding.timeKeyView.text = "投保时间:"
        // Only the date of the insurance is shown, with no time.
        viewBinding.timeView.text = DateUtils.formatDate(item.insuranceDate)
        viewBinding.numKeyView.text = "车牌:"
        viewBinding.numView.text = item.carNumber
        // The other label and value are set visible on every bind, so a recycled row that had them
        // hidden shows them again.
        viewBinding.otherKeyView.visibility = View.VISIBLE
        viewBinding.otherView.visibility = View.VISIBLE
        viewBinding.otherKeyView.text = "保险公司:"
        viewBinding.otherView.text = item.insuranceCompany
        val paid = item.actualPaid
        // The amount and its tag change visibility together: with no actualPaid both are gone,
        // otherwise buildPriceSpan formats the amount.
        viewBinding.moneyView.visibility = if (paid == null) View.GONE else View.VISIBLE
        viewBinding.monetTagView.visibility = viewBinding.moneyView.visibility
        if (paid != null) {
            viewBinding.moneyView.text = buildPriceSpan(paid)
        }
        viewBinding.statusView.visibility = View.GONE
        viewBinding.nextBtn.visibility = View.GONE
        viewBinding.nextBtn.onClick { btnOnClickListener(position, item) }
        viewBinding.root.onClick { itemClickListener(position, item) }
    }
}
