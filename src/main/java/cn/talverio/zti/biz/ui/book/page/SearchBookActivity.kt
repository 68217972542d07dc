/*
 * Hosts a search box above a member list fragment and hands the trimmed query to that fragment
 * when the keyboard's search action fires. initData wires the cancel, clear and text listeners and
 * opens the keyboard. It then takes the fragment tagged "member", or creates one using the
 * selectType flag from the launching intent, and keeps a reference so later searches reach it. The
 * clear icon is visible only while the field holds text.
 */
package cn.talverio.zti.biz.ui.book.page

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.KeyboardUtils
import com.melmerix.android.ui.BaseViewModel
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivitySearchBinding

class SearchBookActivity : BaseWithThemeActivity<BaseViewModel, ActivitySearchBinding>() {
    companion object {
        /**
         * The flag travels as an intent extra, and isSelectType reads it back.
         */
        fun start(context: Context, selectType: Boolean = false) {
            val intent = Intent(context, SearchBookActivity::class.java)
            intent.putExtra("selectType", selectType)
            context.startActivity(intent)
        }

    }

    /**
     * Stays null until initData runs, so earlier search calls are skipped by the safe calls.
     */
    private var memberListFragment: MemberListFragment? = null

    private fun onCancelClicked(view: View) {
        finish()
    }

    private fun onClearClicked(view: View) {
        val searchEdit = viewBinding.searchEdit
        searchEdit.setText("")
        searchEdit.clearFocus()
        KeyboardUtils.hideKeyboard(this)
        // After clearing, null is passed as the query rather than an empty string.
        memberListFragment?.search(null)
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            // Surrounding spaces are trimmed, so "  ann " searches for "ann". A blank field yields
            // an empty string, not null.
            var key = viewBinding.searchEdit.text?.toString()?.trim()
            memberListFragment?.search(key)
            KeyboardUtils.hideKeyboard(this)
            return true
        }
        // Returning false leaves other editor actions to the default handling.
        return false
    }
    override fun initData() {
        super.initData()
        viewBinding.cancelView.setOnClickListener { onCancelClicked(it) }
        viewBinding.ivClear.setOnClickListener { onClearClicked(it) }

        viewBinding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // isEmpty is true for both null and zero-length text, so the icon hides when the
                // last character is deleted.
                if (TextUtils.isEmpty(editable?.toString())) {
                    viewBinding.ivClear.visibility = View.GONE
                } else {
                    viewBinding.ivClear.visibility = View.VISIBLE
                }
            }

        })
        viewBinding.searchEdit.setOnEditorActionListener { view, actionId, event ->

            this.onEditorAction(view, actionId, event)
        }
        KeyboardUtils.showKeyboardForView(viewBinding.searchEdit.context, viewBinding.searchEdit)
        ((supportFragmentManager.findFragmentByTag("member")
            ?: MemberListFragment.newInstance(isSelectType())) as MemberListFragment).apply {
            // The reference is set before the commit, so searches reach the same instance that is
            // shown.
            this@SearchBookActivity.memberListFragment = this
            supportFragmentManager.beginTransaction().replace(R.id.fragment, this, "member")
                .commit()
        }
    }

    override fun onBackPressed() {
        KeyboardUtils.hideKeyboard(this)
        super.onBackPressed()
    }

    private fun isSelectType(): Boolean {

        // A missing intent or a missing extra both give false.
        return intent?.getBooleanExtra("selectType", false) ?: false
    }
}
