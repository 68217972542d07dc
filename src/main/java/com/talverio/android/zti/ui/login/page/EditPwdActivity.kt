/*
 * Lets the user change their password through three fields: old, new and confirmation. Every edit
 * in any field re-runs updateNextButton, which enables the button only when all three pass the
 * length check. A click compares the new and confirmation values, then hands both passwords,
 * encrypted, to the view model. The screen closes once the view model's result reports true.
 */
package com.talverio.android.zti.ui.login.page

import android.text.Editable
import android.text.TextWatcher
import cn.talverio.zti.biz.ext.isAtLeastSixChars
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.EncryptUtils
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showToast
import com.talverio.android.zti.databinding.ActivityEditPwdBinding
import com.talverio.android.zti.ui.login.vm.UserAuthViewModel

class EditPwdActivity : BaseWithThemeActivity<UserAuthViewModel, ActivityEditPwdBinding>() {
    override fun initContent() {
        super.initContent()
        // A false result leaves the screen open so the user can try again.
        viewModel.editPwdResult().observe(this) {
            if (it) {
                finish()
            }
        }
    }

    override fun initData() {
        super.initData()

        // All three watchers call the same method, so a change in any one field re-checks every
        // field; only afterTextChanged does any work.
        viewBinding.oldEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateNextButton()
            }
        })

        viewBinding.newEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateNextButton()
            }
        })

        viewBinding.new2Edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateNextButton()
            }
        })

        viewBinding.nextBtn.onClick {
            val new = viewBinding.newEdit.text?.toString()?.trim()
            val new2 = viewBinding.new2Edit.text?.toString()?.trim()
            // Both values are trimmed before comparing, so "abc123 " and "abc123" count as equal,
            // and the trimmed value is the one encrypted.
            if (new != new2) {
                showToast("新密码输入不一致")
                return@onClick
            }
            // the server keeps the digests, as the sign-in sends them
            viewModel.editPassword(EncryptUtils.encrypt(viewBinding.oldEdit.text?.toString()?.trim() ?: ""), EncryptUtils.encrypt(new ?: ""))
        }
    }

    /**
     * Only length is checked here; whether the two new values match is left to the click handler,
     * which reports a mismatch with a toast instead of disabling the button.
     */
    private fun updateNextButton() {
        val oldStr = viewBinding.oldEdit.text?.toString()?.trim()
        val newStr = viewBinding.newEdit.text?.toString()?.trim()
        val new2Str = viewBinding.new2Edit.text?.toString()?.trim()
        val leftEnabled = oldStr.isAtLeastSixChars()
        val rightEnabled = newStr.isAtLeastSixChars() && new2Str.isAtLeastSixChars()
        viewBinding.nextBtn.isEnabled = leftEnabled && rightEnabled
    }
}
