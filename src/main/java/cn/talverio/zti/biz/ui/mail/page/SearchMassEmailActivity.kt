/*
 * Provides a search screen over a mass email's recipient list. The activity reads the record id
 * and preview flag from its launch intent and embeds a MassEmailInfoListFragment under the tag
 * "mass". It passes the trimmed query to that fragment only when the keyboard's search action
 * fires. The clear button empties the field and searches with null, while the text watcher only
 * shows or hides the clear icon.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.KeyboardUtils
import com.melmerix.android.ui.BaseViewModel
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivitySearchMassEmailBinding

class SearchMassEmailActivity : BaseWithThemeActivity<BaseViewModel, ActivitySearchMassEmailBinding>() {

    private var massEmailFragment: MassEmailInfoListFragment? = null

    override fun initData() {
        super.initData()
        viewBinding.cancelView.setOnClickListener { finish() }
        viewBinding.ivClear.setOnClickListener {
            viewBinding.searchEdit.setText("")
            viewBinding.searchEdit.clearFocus()
            KeyboardUtils.hideKeyboard(this)
            // Passes null, the same searchContent the fragment is created with, rather than the
            // empty text.
            massEmailFragment?.search(searchContent = null)
        }
        //搜索
        viewBinding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only toggles the clear icon, so typing never refreshes the list and searching waits
            // for the IME search action.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s?.toString())) {
                    viewBinding.ivClear.visibility = View.GONE
                } else {
                    viewBinding.ivClear.visibility = View.VISIBLE
                }
            }
        })

        viewBinding.searchEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimming turns a whitespace-only query into "" rather than null, so it differs
                // from what the clear button sends.
                massEmailFragment?.search(viewBinding.searchEdit.text?.toString()?.trim())
                KeyboardUtils.hideKeyboard(this)
                // Returning true consumes the search action, and any other action returns false so
                // the editor handles it normally.
                true
            } else {
                false
            }
        }

        KeyboardUtils.showKeyboardForView(viewBinding.searchEdit.context, viewBinding.searchEdit)
        // With no extras, the id defaults to 0 and bePreview defaults to true, matching the
        // default in start.
        val emailRecordId = intent.getLongExtra("emailRecordId", 0L)
        val bePreview = intent.getBooleanExtra("bePreview", true)
        // Reuses a fragment the manager already holds under "mass", for example after recreation,
        // so newInstance runs only when none is found.
        val fragment = supportFragmentManager.findFragmentByTag("mass")
            ?: MassEmailInfoListFragment.newInstance(emailRecordId, searchContent = null, withBottom = true, bePreview = bePreview)
        massEmailFragment = (fragment as MassEmailInfoListFragment)
        // Re-adding under the same tag keeps the lookup above working on the next initData.
        supportFragmentManager.beginTransaction().replace(R.id.fragment, massEmailFragment!!, "mass").commit()
    }

    override fun onBackPressed() {
        KeyboardUtils.hideKeyboard(this)
        super.onBackPressed()
    }

    companion object {
        /**
         * The extra keys written here must match the ones read in initData.
         */
        fun start(context: Context, emailRecordId: Long, bePreview: Boolean = true) {
            val intent = Intent(context, SearchMassEmailActivity::class.java)
            intent.putExtra("emailRecordId", emailRecordId)
            intent.putExtra("bePreview", bePreview)
            context.startActivity(intent)
        }
    }

}
