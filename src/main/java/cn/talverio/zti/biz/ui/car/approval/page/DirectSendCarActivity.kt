/*
 * Drives a direct car-dispatch screen that combines a form list with an embedded car-selection
 * fragment. Form rows come from the view model's formItems() and are shown through
 * ApplyForCarFormAdapter, whose row clicks open a date picker or the member picker. A chosen
 * member comes back through the shared event view model's flow and is written into the first row.
 * Confirm passes the fragment's cars and validation error to the view model's submit. The screen
 * closes with RESULT_OK once resultEvent emits true.
 */
package cn.talverio.zti.biz.ui.car.approval.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.FormField
import app.dispatch.SealedOption
import cn.talverio.zti.biz.config.getEventViewModel
import cn.talverio.zti.biz.ext.showDatePicker
import cn.talverio.zti.biz.ui.book.page.SelectMemberActivity
import cn.talverio.zti.biz.ui.car.adapter.ApplyForCarFormAdapter
import cn.talverio.zti.biz.ui.car.approval.vm.ApprovalSendCarViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.DateUtils
import cn.talverio.zti.core.utils.KeyboardUtils
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showToast
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivityDirectSendCarBinding
import kotlinx.coroutines.launch

class DirectSendCarActivity : BaseWithThemeActivity<ApprovalSendCarViewModel, ActivityDirectSendCarBinding>() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, DirectSendCarActivity::class.java)
        }
    }

    /**
     * Built lazily on first access, wrapping the list returned by formItems() and calling
     * handleItemClick for row clicks.
     */
    private val formAdapter: ApplyForCarFormAdapter by lazy {
        ApplyForCarFormAdapter(viewModel.formItems(), ::handleItemClick)
    }

    override fun initContent() {
        super.initContent()

        viewModel.errorMessage.observe(this) {
            // Null or empty messages are ignored, so clearing the error shows no toast.
            if(!it.isNullOrEmpty()){
                showToast(it)
            }
        }
        viewModel.resultEvent.observe(this){
            // Only true closes the screen; false or null leaves it open.
            if(it==true){
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // The rows must be prepared here before the adapter is marked editable and refreshed as a
        // whole.
        viewModel.initForm()
        formAdapter.setEditable(true)
        formAdapter.notifyDataSetChanged()
    }

    /**
     * Hides the keyboard first, then acts by the row's selectType, and does nothing for other
     * types.
     */
    private fun handleItemClick(position: Int, item: FormField) {
        KeyboardUtils.hideKeyboard(this)
        when (item.selectType) {
            SealedOption.Date -> {
                // A null value seeds the picker with the current time; the raw millis go into
                // value and formatted text into introStr, and only that row is refreshed with the
                // "notify_select" payload.
                showDatePicker(item.value?.toLong()?:System.currentTimeMillis(), title = item.title
                ){
                    item.value = it.toString()
                    item.introStr = DateUtils.formatDate(it!!)
                    formAdapter.notifyItemChanged(position, "notify_select")
                }
            }
            SealedOption.MemberPicker -> {
                // No result is read here; the selection arrives through selectMemberFlow, which is
                // collected in initUI.
                startActivity(Intent(this, SelectMemberActivity::class.java))
            }
            else -> {}
        }
    }

    override fun initUI() {
        super.initUI()
        setTitleText("直接派车")
        getEventViewModel()?.selectMemberFlow?.let { flow ->
            // Collect the selected member only while the activity is at least started
            lifecycleScope.launch {
                lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    flow.collect {
                        // Writes the staffId, or an empty string, and "organizeName  name" into
                        // row 0, then posts null so the null check skips it later.
                        if (it != null && viewModel.formItems().isNotEmpty()) {
                            viewModel.formItems()[0].value = it.staffId?.toString() ?: ""
                            viewModel.formItems()[0].introStr = "${it.organizeName}  ${it.name}"
                            formAdapter.notifyItemChanged(0)
                            getEventViewModel()?.postSelectMemberFlow(null)
                        }
                    }
                }
            }
        }

        viewBinding.formRv.apply {
            layoutManager = LinearLayoutManager(this@DirectSendCarActivity)
            adapter = formAdapter
        }
        // Reuses a fragment already registered under "add", otherwise creates one, and places it
        // in the fragment container.
        var fragment =
            supportFragmentManager.findFragmentByTag("add") as SelectAndAddToCarFragment?
        if (fragment == null) {
            fragment = SelectAndAddToCarFragment.newInstance()
        }
        selectFragment = fragment
        fragment?.apply {
            supportFragmentManager.beginTransaction().replace(R.id.fragment,this,"add").commit()
        }

        viewBinding.cancelBtn.onClick {
            finish()
        }
        viewBinding.confirmBtn.onClick {
            // Both arguments are null if no fragment has been set.
            viewModel.submit(selectFragment?.getCars(),selectFragment?.getValidationError())
        }

    }

    /**
     * Assigned in initUI and null before then.
     */
    private var selectFragment:SelectAndAddToCarFragment?=null

}
