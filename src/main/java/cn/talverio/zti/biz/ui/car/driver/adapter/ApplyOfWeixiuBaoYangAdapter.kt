/*
 * Binds one maintenance record per row into the same apply-project layout used for expense
 * records. bindItem sets the labels from the record type, then shows the paid amount, date, plate
 * and project line. It derives the status badge and button from the isStatus checks, and two of
 * those states show the button with different text and styling. Both the button and the row hand
 * position and record back to the cancel and click callbacks given by the creator.
 */
package cn.talverio.zti.biz.ui.car.driver.adapter

import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat

import app.dispatch.CarMaintenance

import cn.talverio.zti.core.utils.DateUtils
import cn.talverio.zti.core.utils.buildPriceSpan

import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemCarApplyProjectCommonBinding

/**
 * click is invoked on a row tap and cancel on a button tap; the adapter calls neither anywhere
 * else.
 */
class ApplyOfWeixiuBaoYangAdapter(val arrayData: List<CarMaintenance>, val click: (Int, CarMaintenance) -> Unit,
                                  val cancel: (Int, CarMaintenance) -> Unit) :
    RecyclerViewAdapter<ItemCarApplyProjectCommonBinding, CarMaintenance>(arrayData) {
    override fun bindItem(
        viewBinding: ItemCarApplyProjectCommonBinding,
        position: Int,
        item: CarMaintenance
    ) {
        // Types 101 and 102 each choose a set of title, time-key and extra-key labels. Any other
        // type blanks all three, so earlier text is not left on the binding.
        when (item.type) {
            101 -> {
                viewBinding.otherKeyView.setText("维修项:");
                viewBinding.titleView.setText("维修");
                viewBinding.timeKeyView.setText("维修时间:");
            }
            102 -> {
                viewBinding.otherKeyView.setText("保养项:");
                viewBinding.titleView.setText("保养");
                viewBinding.timeKeyView.setText("保养时间:");
            }
            else -> {
                viewBinding.otherKeyView.setText("")
                viewBinding.titleView.setText("")
                viewBinding.timeKeyView.setText("")
            }
        }
        // The maintenance icon is set whatever the type, including the case where the labels are
        // blank.
        viewBinding.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_car_apply_maintenance_tag, 0, 0, 0);
        // As in the expense rows, the amount and its tag are hidden together when actualPaid is
        // null.
        if (item.actualPaid == null) {
            viewBinding.moneyView.setVisibility(View.GONE);
            viewBinding.monetTagView.setVisibility(View.GONE);
        } else {
            viewBinding.moneyView.setVisibility(View.VISIBLE);
            viewBinding.monetTagView.setVisibility(View.VISIBLE);
            viewBinding.moneyView.setText(buildPriceSpan(item.actualPaid));
        }
        // A null maintenanceDate falls back to 0L, so formatDate always receives a value and the
        // time view is rewritten on every bind.
        viewBinding.timeView.setText(DateUtils.formatDate(item.maintenanceDate ?: 0L));
        viewBinding.numKeyView.setText("车牌:");
        viewBinding.numView.setText(item.carNumber);
        // Unlike the expense rows, the extra field is shown here and carries the project text.
        viewBinding.otherKeyView.setVisibility(View.VISIBLE);
        viewBinding.otherView.setVisibility(View.VISIBLE);
        viewBinding.otherView.setText(item.project);
        // isStatus101 is checked first, then isStatus104; only these two states show the button.
        // The first gets outlined red styling and the second the solid app style with white text.
        if (item.isStatus101()) {
            //单待审核
            viewBinding.nextBtn.setVisibility(View.VISIBLE);
            viewBinding.nextBtn.setBackgroundResource(R.drawable.drawable_stroke_ef6666_r25);
            viewBinding.nextBtn.setTextColor(Color.parseColor("#EF6666"));
            viewBinding.nextBtn.setText("取消申请");
            viewBinding.statusView.setVisibility(View.VISIBLE);
            viewBinding.statusView.setText("申请中");
            viewBinding.statusView.setTextColor(Color.parseColor("#FDA914"));
            viewBinding.statusView.setBackgroundResource(R.drawable.drawable_solid_fff1d8_r4);
        } else if (item.isStatus104()) {
            //待完善
            viewBinding.nextBtn.setVisibility(View.VISIBLE);
            viewBinding.nextBtn.setBackgroundResource(R.drawable.drawable_solid_app_r25);
            // Resolving the colour resource needs a Context, which is taken from the button
            // itself.
            viewBinding.nextBtn.setTextColor(ContextCompat.getColor(viewBinding.nextBtn.context, R.color.white));
            viewBinding.nextBtn.setText("完善记录");
            viewBinding.statusView.setVisibility(View.VISIBLE);
            viewBinding.statusView.setText("待完善");
            viewBinding.statusView.setTextColor(Color.parseColor("#FDA914"));
            viewBinding.statusView.setBackgroundResource(R.drawable.drawable_solid_fff1d8_r4);
        } else {
            // For any other status the button is hidden, and the badge follows isStatus102, then
            // 103, then 109. If none of them matches, the badge is hidden.
            viewBinding.nextBtn.setVisibility(View.GONE);
            if (item.isStatus102()) {
                viewBinding.statusView.setVisibility(View.VISIBLE);
                viewBinding.statusView.setText("申请取消");
                viewBinding.statusView.setTextColor(Color.parseColor("#EF6666"));
                viewBinding.statusView.setBackgroundResource(R.drawable.drawable_solid_ffeeee_r4);
            } else if (item.isStatus103()) {
                viewBinding.statusView.setVisibility(View.VISIBLE);
                viewBinding.statusView.setText("申请失败");
                viewBinding.statusView.setTextColor(Color.parseColor("#EF6666"));
                viewBinding.statusView.setBackgroundResource(R.drawable.drawable_solid_ffeeee_r4);
            } else if (item.isStatus109()) {
                viewBinding.statusView.setVisibility(View.VISIBLE);
                viewBinding.statusView.setText("已完成");
                viewBinding.statusView.setTextColor(Color.parseColor("#4CAB57"));
                viewBinding.statusView.setBackgroundResource(R.drawable.drawable_solid_e7f5e8_r4);
            } else {
                viewBinding.statusView.setVisibility(View.GONE);
            }
        }
        // The button tap goes to cancel in both states where the button is visible. The handler
        // therefore receives both the pending case and the to-complete case, and can tell them
        // apart through the item's status checks.
        viewBinding.nextBtn.onClick {
            cancel(position, item)
        }
        viewBinding.root.onClick {
            click(position, item)
        }
    }

}
