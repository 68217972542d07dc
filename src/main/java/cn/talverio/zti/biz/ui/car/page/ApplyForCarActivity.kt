/*
 * Screen for filling in and submitting a car-use request form. The adapter shows the view model's
 * form items and passes each row's position and field to pickTime. For date fields, a picker
 * writes the chosen time back into the field and redraws that row. initData sets up the list and
 * the cancel and submit buttons, while initContent observes toast and submit results, loads the
 * form and turns on editing. A true submit result returns RESULT_OK and closes the screen.
 */
package cn.talverio.zti.biz.ui.car.page

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ext.showDatePicker
import cn.talverio.zti.biz.ui.car.adapter.ApplyForCarFormAdapter
import cn.talverio.zti.biz.ui.car.vm.UsingCarFormViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.DateUtils
import cn.talverio.zti.core.utils.KeyboardUtils

import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showToast
import com.talverio.zti.biz.databinding.ActivityApplyForCarBinding

import app.dispatch.FormField
import app.dispatch.SealedOption

class ApplyForCarActivity : BaseWithThemeActivity<UsingCarFormViewModel,ActivityApplyForCarBinding>() {
    /**
     * Built lazily, so viewModel is first read when initData or initContent first touches adapter.
     */
    private val adapter: ApplyForCarFormAdapter by lazy {
        ApplyForCarFormAdapter(viewModel.formItems(), { position, formField ->
            // 日期选择
            pickTime(position, formField)
        })
    }

    override fun initContent() {
        super.initContent()
        viewModel.toastMessage().observe(this) {
            // Null or empty messages are skipped, so no blank toast appears.
            if (it.isNullOrEmpty().not()) {
                showToast(it ?: "")
            }
        }
        viewModel.submitResult().observe(this) {
            // Only true closes the screen; false or null keeps it open.
            if (it == true) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        viewModel.loadForm()
        // A full refresh follows loading so every row is drawn with editing enabled.
        adapter.setEditable(true)
        adapter.notifyDataSetChanged()
    }

    override fun initData() {
        super.initData()
        setTitleText("用车申请")
        viewBinding.rv.layoutManager = LinearLayoutManager(this)
        viewBinding.rv.adapter = adapter
        viewBinding.cancelBtn.onClick {
            this@ApplyForCarActivity.showAlertDialog(
                "确定取消用车申请?",
                "确定"
            ) {
                finish()
            }
        }
        viewBinding.nextBtn.onClick {
            viewModel.submit()
        }
    }


    private fun pickTime(position: Int, formField: FormField) {
        KeyboardUtils.hideKeyboard(this)
        when (formField.selectType) {
            SealedOption.Date -> {
                // The value holds epoch milliseconds as a string; null opens the picker at the
                // current time.
                val value = formField.value
                showDatePicker(
                    time = value?.toLong() ?: System.currentTimeMillis(),
                    title = formField.title,
                ) {
                    formField.value = it.toString()
                    formField.introStr = DateUtils.formatDate(it!!)
                    // The "notify_select" payload lets the adapter rebind just the changed row.
                    adapter.notifyItemChanged(position, "notify_select")
                }
            }

            else -> {}
        }
    }

    companion object {
        /**
         * The intent carries no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ApplyForCarActivity::class.java)
        }
    }

}
