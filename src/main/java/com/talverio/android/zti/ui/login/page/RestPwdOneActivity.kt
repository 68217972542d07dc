/*
 * First step of password reset: the next button is enabled only while the trimmed input passes
 * isPhoneNumber. Tapping it records that account and calls requestReset. When accountCheck becomes
 * true, the recorded account is handed to RestPwdTwoActivity.
 */
package com.talverio.android.zti.ui.login.page

import android.text.Editable
import android.text.TextWatcher
import cn.talverio.zti.biz.ext.isPhoneNumber
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.melmerix.android.ui.extension.onClick
import com.talverio.android.zti.databinding.ActivityRestPwdOneBinding
import com.talverio.android.zti.ui.login.vm.UserAuthViewModel

/**
 * 忘记密码
 *
 */
class RestPwdOneActivity : BaseWithThemeActivity<UserAuthViewModel, ActivityRestPwdOneBinding>() {

    override fun initUI() {
        super.initUI()
        viewBinding.nextBtn.onClick {
            var account = accountOf
            // Checked again on click, so a tap never sends a request for an account that fails
            // isPhoneNumber, whatever the button's enabled state.
            if (!account.isPhoneNumber()) {
                return@onClick
            }
            requestedAccount = account
            viewModel.requestReset(account)
        }
        viewBinding.etAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Reading this property runs its getter, which updates the button after each edit.
                refreshNextButton
            }

        })
    }


    /**
     * Leading and trailing spaces are trimmed before validation; null if the field has no text.
     */
    private val accountOf: String? get() = viewBinding.etAccount.text?.trim()?.toString()

    /**
     * Account the latest reset request was sent for.
     */
    private var requestedAccount: String? = null

    /**
     * Unit-typed property used only for its getter's side effect of setting the button's enabled
     * state.
     */
    private val refreshNextButton: Unit
        get() {
            val accountOf = accountOf
            viewBinding.nextBtn.isEnabled = accountOf.isPhoneNumber()
        }

    override fun initContent() {
        super.initContent()
        viewModel.accountCheck.observe(this) {
            // Comparing with true also treats a null value as not passed.
            if (it == true) {
                // The account the request was sent for is passed on, not whatever is typed now.
                var account = requestedAccount
                if (account.isNullOrEmpty()) {
                    return@observe
                }
                RestPwdTwoActivity.start(this, account)
            }
        }
    }
}
