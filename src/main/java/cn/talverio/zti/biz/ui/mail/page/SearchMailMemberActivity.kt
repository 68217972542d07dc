/*
 * Lets the user search staff, check members, and return either the checked list or a request to
 * clear everything. initContent sets the selected count from the "size" extra. The fragment's
 * selectChangeListener calls onItemChecked, which keeps that count and viewModel.selectedMembers,
 * keyed by staffId, in step. The remove button returns "clearAll" set to true; the next button
 * returns the members checked here under "members". Both finish the activity with RESULT_OK.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.model.StaffInfo
import cn.talverio.zti.biz.ui.mail.vm.SearchMailMemberViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.KeyboardUtils
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showToast
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivitySearchMailMemberBinding

class SearchMailMemberActivity : BaseWithThemeActivity<SearchMailMemberViewModel, ActivitySearchMailMemberBinding>() {

    private var memberFragment: MailMemberListFragment? = null

    /**
     * The count starts at the caller's size, so the 1000 cap includes earlier selections: with a
     * size of 998, two more checks pass and the third is undone.
     */
    private var selectSize: Int = 0
    private fun onItemChecked(item: StaffInfo) {
        if (item.isChecked) {
            // At the cap the check is reverted through the fragment, and neither the count nor the
            // map changes.
            if (selectSize >= 1000) {
                showToast("已选人数不能超过1000人")
                //取消选中
                memberFragment?.updateSelection(item)
                return
            }
            selectSize++
            viewModel.selectedMembers.put(item.staffId, item)
        } else {
            // Unchecking lowers the count even when the staffId is not in the map. The count can
            // therefore fall below the size passed in, while the map holds only members checked on
            // this screen.
            selectSize--
            viewModel.selectedMembers.remove(item.staffId)
        }
        viewBinding.numView.text = "$selectSize"
    }

    private fun onCancelClick(view: View) {
        finish()
    }

    private fun onClearClick(view: View) {
        viewBinding.searchEdit.setText("")
        viewBinding.searchEdit.clearFocus()
        KeyboardUtils.hideKeyboard(this)
        // Null resets the fragment's search key.
        memberFragment?.setSearchKey(null)
    }

    private fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            memberFragment?.setSearchKey(viewBinding.searchEdit.text?.toString()?.trim())
            KeyboardUtils.hideKeyboard(this)
            return true
        }
        // Keyboard actions other than search are not handled here.
        return false
    }

    override fun initContent() {
        super.initContent()
        // A missing extra gives 0.
        selectSize = intent?.getIntExtra("size", 0) ?: 0
        viewBinding.numView.text = "$selectSize"
    }

    override fun initData() {
        super.initData()
        viewBinding.cancelView.setOnClickListener(::onCancelClick)
        viewBinding.ivClear.setOnClickListener(::onClearClick)
        viewBinding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (TextUtils.isEmpty(editable?.toString()))
                    viewBinding.ivClear.visibility = View.GONE
                else
                    viewBinding.ivClear.visibility = View.VISIBLE
            }
        })
        viewBinding.searchEdit.setOnEditorActionListener(::onEditorAction)
        KeyboardUtils.showKeyboardForView(viewBinding.searchEdit.context, viewBinding.searchEdit);


        viewBinding.removeView.onClick {
            viewBinding.numView.text = "0"
            val intent = Intent()
            intent.putExtra("clearAll", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        viewBinding.nextBtn.onClick {
            //封装选人
            val list = arrayListOf<StaffInfo>()
            // Each map entry becomes a pair whose second value is the StaffInfo; the list follows
            // the map's iteration order.
            viewModel.selectedMembers
                    .toList()
                    .forEach {
                        list.add(it.second)
                    }
            val intent = Intent()
            intent.putExtra("members", list)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // An existing fragment under the tag is reused, so a recreated activity does not stack a
        // second copy.
        memberFragment = (supportFragmentManager.findFragmentByTag(MEMBER_FRAGMENT_TAG)
                ?: MailMemberListFragment.create()) as MailMemberListFragment
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, memberFragment!!, MEMBER_FRAGMENT_TAG)
                .commit()

        // The listener is set on every initData, so a reused fragment reports to this activity
        // instance.
        memberFragment?.selectChangeListener = ::onItemChecked
    }

    override fun onBackPressed() {
        KeyboardUtils.hideKeyboard(this)
        super.onBackPressed()
    }

    companion object {

        private const val MEMBER_FRAGMENT_TAG = "member"


        /**
         * The returned intent carries the current count as "size"; initContent reads it to seed
         * the count and the cap check.
         */
        fun createIntent(context: Context, size: Int): Intent {
            val intent = Intent(context, SearchMailMemberActivity::class.java)
            intent.putExtra("size", size)
            return intent
        }

    }
}
