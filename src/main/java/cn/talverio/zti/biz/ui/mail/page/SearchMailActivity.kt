/*
 * Shows a mail-list fragment in search mode and feeds it the query typed in the search field.
 * initData wires the cancel, clear and keyboard-search handlers, shows or hides the clear icon as
 * the text changes, opens the keyboard and attaches the fragment. The fragment gets a query only
 * when the keyboard search action fires or the field is cleared. The folder type is read from the
 * "type" extra that start puts in.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.model.FolderType
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.KeyboardUtils
import com.melmerix.android.ui.BaseViewModel
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivitySearchMailBinding

class SearchMailActivity : BaseWithThemeActivity<BaseViewModel, ActivitySearchMailBinding>() {

    private var mailInBoxFragment: MailInBoxListFragment? = null

    private fun onCancelClick(view: View) {
        finish()
    }

    private fun onClearClick(view: View) {
        viewBinding.searchEdit.setText("")
        viewBinding.searchEdit.clearFocus()
        KeyboardUtils.hideKeyboard(this)
        // Passing null rather than an empty string resets the fragment's search.
        mailInBoxFragment?.search(null)
    }

    private fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The query is trimmed, so "  inbox " is searched as "inbox"; a null editable sends
            // null, the same reset as clearing.
            mailInBoxFragment?.search(viewBinding.searchEdit.text?.toString()?.trim())
            KeyboardUtils.hideKeyboard(this)
            return true
        }
        // Returning false leaves other keyboard actions to their default handling.
        return false
    }

    override fun initData() {
        super.initData()
        viewBinding.cancelView.setOnClickListener(::onCancelClick)
        viewBinding.ivClear.setOnClickListener(::onClearClick)
        viewBinding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // This also hides the icon after onClearClick sets the text to "".
                if (TextUtils.isEmpty(editable?.toString()))
                    viewBinding.ivClear.visibility = View.GONE
                else
                    viewBinding.ivClear.visibility = View.VISIBLE
            }
        })
        viewBinding.searchEdit.setOnEditorActionListener(::onEditorAction)
        KeyboardUtils.showKeyboardForView(viewBinding.searchEdit.context, viewBinding.searchEdit);

        // A fragment already registered under the tag, for example after the activity is
        // recreated, is reused instead of building a second one. A missing "type" extra passes a
        // null folder type.
        mailInBoxFragment = (supportFragmentManager.findFragmentByTag(MEMBER_FRAGMENT_TAG)
                ?: MailInBoxListFragment.newInstance(true, intent?.getSerializableExtra("type") as FolderType?)) as MailInBoxListFragment
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, mailInBoxFragment!!, MEMBER_FRAGMENT_TAG)
                .commit()
    }

    override fun onBackPressed() {
        KeyboardUtils.hideKeyboard(this)
        super.onBackPressed()
    }

    companion object {

        private const val MEMBER_FRAGMENT_TAG = "member"


        /**
         * Puts the folder type in the extra that initData reads back.
         */
        fun start(context: Context, type: FolderType) {
            val intent = Intent(context, SearchMailActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

    }
}
