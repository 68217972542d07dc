/*
 * Binds one row of a list of car expense records into the shared apply-project item layout.
 * bindItem picks the title, icon and time source from whichever record id is set, and shows the
 * amount only when one is present. It then maps the record's review flags to a status badge and an
 * optional button. Taps are not handled here: the row passes position and record to the click
 * callback, and the button passes them to the cancel callback, both supplied by the creator.
 */
package cn.talverio.zti.biz.ui.car.driver.adapter

import android.graphics.Color
import android.view.View

import app.dispatch.CarExpenseRecord

import cn.talverio.zti.core.utils.DateUtils
import cn.talverio.zti.core.utils.buildPriceSpan

import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemCarApplyProjectCommonBinding

/**
 * arrayData is handed to the base adapter. click fires on a whole-row tap and cancel on a button
 * tap, each with the bound position and record.
 */
class ApplyOfOtherAdapter(val arrayData: List<CarExpenseRecord>, val click: (Int, CarExpenseRecord) -> Unit,
                          val cancel: (Int, CarExpenseRecord) -> Unit) :
    RecyclerViewAdapter<ItemCarApplyProjectCommonBinding, CarExpenseRecord>(arrayData) {
    override fun bindItem(
        viewBinding: ItemCarApplyProjectCommonBinding,
        position: Int,
        item: CarExpenseRecord
    ) {
        // carOtherItemId is tested before carRefuelId, so a record carrying both ids is shown as
        // an other item, with its type intro and the time field.
        if (item.carOtherItemId != null) {
            viewBinding.titleView.setText(item.carOtherItemTypeIntro);
            viewBinding.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_car_apply_etc_tag, 0, 0, 0);
            viewBinding.timeView.setText(DateUtils.formatDate(item.time))
        } else if (item.carRefuelId != null) {
            viewBinding.titleView.setText("加油");
            viewBinding.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_car_apply_jiayou_tag, 0, 0, 0);
            // refuelTime is nullable; when it is null the let yields null and the time view gets
            // no formatted date.
            viewBinding.timeView.setText(item.refuelTime?.let { DateUtils.formatDate(it) })
        } else {
            // The fallback still writes all three views, so text or an icon set for an earlier
            // record on this binding is cleared rather than left showing.
            viewBinding.titleView.setText("");
            viewBinding.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewBinding.timeView.setText("");
        }
        // A null expenses hides the amount and its tag view together. Otherwise both are shown and
        // the amount is rendered through buildPriceSpan.
        if (item.expenses == null) {
            viewBinding.moneyView.setVisibility(View.GONE);
            viewBinding.monetTagView.setVisibility(View.GONE);
        } else {
            viewBinding.moneyView.setVisibility(View.VISIBLE);
            viewBinding.monetTagView.setVisibility(View.VISIBLE);
            viewBinding.moneyView.setText(buildPriceSpan(item.expenses));
        }
        viewBinding.timeKeyView.setText("时间:");
        viewBinding.numKeyView.setText("车牌:");
        viewBinding.numView.setText(item.carNumber);
        // These records have no use for the layout's extra field, so the field and its key are
        // hidden on every bind.
        viewBinding.otherView.setVisibility(View.GONE);
        viewBinding.otherKeyView.setVisibility(View.GONE);
        // isPendingReview takes precedence over the other flags. Only in that state is the button
        // shown, and the badge gets the amber in-progress style.
        if (item.isPendingReview) {
            viewBinding.nextBtn.setVisibility(View.VISIBLE);
            viewBinding.nextBtn.setBackgroundResource(R.drawable.drawable_stroke_ef6666_r25);
            viewBinding.nextBtn.setTextColor(Color.parseColor("#EF6666"));
            viewBinding.statusView.setVisibility(View.VISIBLE);
            viewBinding.statusView.setText("申请中");
            viewBinding.statusView.setTextColor(Color.parseColor("#FDA914"));
            viewBinding.statusView.setBackgroundResource(R.drawable.drawable_solid_fff1d8_r4);
        } else {
            viewBinding.nextBtn.setVisibility(View.GONE);
            // The remaining flags are checked in the order withdrawn, failed, completed, so the
            // first true one decides the badge; a record with none of them gets no badge.
            if (item.isWithdrawn) {
                viewBinding.statusView.setVisibility(View.VISIBLE);
                viewBinding.statusView.setText("申请取消");
                viewBinding.statusView.setTextColor(Color.parseColor("#EF6666"));
                viewBinding.statusView.setBackgroundResource(R.drawable.drawable_solid_ffeeee_r4);
            } else if (item.isApplyFailed) {
                viewBinding.statusView.setVisibility(View.VISIBLE);
                viewBinding.statusView.setText("申请失败");
                viewBinding.statusView.setTextColor(Color.parseColor("#EF6666"));
                viewBinding.statusView.setBackgroundResource(R.drawable.drawable_solid_ffeeee_r4);
            } else if (item.isCompleted) {
                viewBinding.statusView.setVisibility(View.VISIBLE);
                viewBinding.statusView.setText("已完成");
                viewBinding.statusView.setTextColor(Color.parseColor("#4CAB57"));
                viewBinding.statusView.setBackgroundResource(R.drawable.drawable_solid_e7f5e8_r4);
            } else {
                viewBinding.statusView.setVisibility(View.GONE);
            }
        }
        // Listeners are set again on every bind, so each captures the position and item of the
        // current binding.
        viewBinding.nextBtn.onClick {
            cancel(position, item)
        }
        viewBinding.root.onClick {
            click(position, item)
        }
    }

}
