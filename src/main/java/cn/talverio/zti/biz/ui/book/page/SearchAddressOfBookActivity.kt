/*
 * Search screen for the address book. It hosts an AddressOfBookListFragment created with
 * newInstance(true) and sends it the trimmed query when the keyboard's search action fires. The
 * clear button empties the field, hides the keyboard and sends search(null). The fragment is
 * looked up by tag "ff" so an existing instance is reused instead of a second one being made.
 */
package cn.talverio.zti.biz.ui.book.page

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.KeyboardUtils
import com.melmerix.android.ui.BaseViewModel
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivitySearchAddressOfBookBinding

class SearchAddressOfBookActivity :
    BaseWithThemeActivity<BaseViewModel, ActivitySearchAddressOfBookBinding>() {
    /**
     * Assigned at the end of initData. The handlers call it with ?. so a null value makes them do
     * nothing.
     */
    private var listFragment: AddressOfBookListFragment? = null


    override fun initData() {
        super.initData()
        viewBinding.cancelView.setOnClickListener {
            finish()
        }
        viewBinding.ivClear.setOnClickListener {
            viewBinding.searchEdit?.setText("")
            viewBinding.searchEdit?.clearFocus()
            KeyboardUtils.hideKeyboard(this)
            // The cleared state is sent as null rather than an empty string.
            listFragment?.search(null)
        }
        viewBinding.searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The clear button shows only while the field holds text.
            override fun afterTextChanged(edit: Editable?) {
                if (TextUtils.isEmpty(edit?.toString()))
                    viewBinding.ivClear.visibility = View.GONE
                else
                    viewBinding.ivClear.visibility = View.VISIBLE
            }

        })



        viewBinding.searchEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The query is trimmed, so "  abc " is searched as "abc". Returning true consumes
                // the action.
                listFragment?.search(viewBinding.searchEdit?.text?.toString()?.trim())
                KeyboardUtils.hideKeyboard(this@SearchAddressOfBookActivity)
                true
            } else {
                // Other editor actions return false and keep their default handling.
                false
            }
        }

        // 键盘自动弹出
        KeyboardUtils.showKeyboardForView(
            viewBinding.searchEdit.context,
            viewBinding.searchEdit
        )
        // The cast throws if a fragment of another type holds the "ff" tag.
        listFragment = (supportFragmentManager.findFragmentByTag("ff")
            ?: AddressOfBookListFragment.newInstance(true)) as AddressOfBookListFragment
        // replace keeps a single list fragment in the container under the same tag.
        supportFragmentManager.beginTransaction().replace(
            R.id.fragment,
            listFragment!!, "ff"
        ).commit()
    }

    override fun onBackPressed() {
        // Hides the keyboard before the default back handling runs.
        KeyboardUtils.hideKeyboard(this@SearchAddressOfBookActivity)
        super.onBackPressed()
    }
}
