/*
 * Runs the second step of a password reset for one phone number, where the user enters a new
 * password twice and an SMS code and sends them through UserAuthViewModel. Typing in either
 * password field re-checks whether the submit button is enabled. A click checks the password's
 * letter and digit mix before sending its MD5 hash. When accountCheck emits true, a 60-second
 * countdown disables the code button. A true reset result opens RestPwdSuccessActivity.
 */
package com.talverio.android.zti.ui.login.page

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import cn.talverio.zti.biz.ext.isAlphanumericMixed
import cn.talverio.zti.biz.ext.isAtLeastSixChars
import cn.talverio.zti.biz.ext.isPhoneNumber
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.EncryptUtils
import com.melmerix.android.ui.ActivityStack
import com.melmerix.android.ui.extension.onClick
import com.talverio.android.zti.databinding.ActivityRestPwdTwoBinding
import com.talverio.android.zti.ui.login.vm.UserAuthViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RestPwdTwoActivity : BaseWithThemeActivity<UserAuthViewModel, ActivityRestPwdTwoBinding>() {
    /**
     * Read from the intent on each access. A missing "phone" extra gives an empty string, and
     * onLoginClick then refuses to submit.
     */
    private val phone: String
        get() = intent.getStringExtra("phone").orEmpty()

    private fun updateLoginButton() = viewBinding.apply {
        val pwd = etPwd.text?.trim()?.toString()
        val pwd2 = etPwd2.text?.trim()?.toString()
        // The button is enabled only when both trimmed entries are equal and each passes
        // isAtLeastSixChars. A null text stays null and goes to the check unchanged.
        if (pwd == pwd2 && pwd.isAtLeastSixChars() && pwd2.isAtLeastSixChars()) {
            btnLogin.isEnabled = true
        } else {
            btnLogin.isEnabled = false
        }
    }

    private fun onLoginClick() = viewBinding.apply {
        val pwd = etPwd.text?.trim()?.toString()
        val pwd2 = etPwd2.text?.trim()?.toString()
        // Mixing is checked only on click, not while typing, so an enabled button can still be
        // rejected here. A rejection turns the intro text red.
        if (pwd.isAlphanumericMixed() && pwd2.isAlphanumericMixed()) {
            introView.setTextColor(
                ContextCompat.getColor(
                    this@RestPwdTwoActivity,
                    com.talverio.zti.core.R.color.core_color_66
                )
            )
            val code = etCode.text?.trim()?.toString()
            // With no phone or no code, the request is skipped silently after the intro color has
            // already been reset.
            if (phone.isEmpty() || code.isNullOrEmpty()) {
                return@apply
            }
            // Only the first entry is hashed and sent, since updateLoginButton has already
            // required both entries to match.
            viewModel.resetPassword(phone, EncryptUtils.toMD5(pwd), code)
        } else {
            introView.setTextColor(
                ContextCompat.getColor(this@RestPwdTwoActivity, com.talverio.zti.biz.R.color.color_red)
            )
        }
    }

    override fun initData() {
        super.initData()
        viewModel.resetResult().observe(this) {
            if (it == true) {
                // Removing any existing instance first keeps a single success screen on the stack.
                ActivityStack.getInstance().removeActivityByClass(RestPwdSuccessActivity::class.java)
                startActivity(Intent(this, RestPwdSuccessActivity::class.java))
            }
        }
        // A true accountCheck, for example after the code button's requestReset, restarts the
        // countdown.
        viewModel.accountCheck.observe(this) {
            if (it == true) {
                startCountDown()
            }
        }
    }

    private fun startCountDown() = viewBinding.apply {
        // No countdown runs for a phone that fails isPhoneNumber, so the code view stays enabled.
        if (!phone.isPhoneNumber()) {
            return@apply
        }
        // 60 秒倒计时结束后才能重新发送
        var timeIndex = 60
        codeView.isEnabled = false
        // The loop runs in lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch {
            while (true) {
                if (timeIndex <= 0) {
                    break
                }
                // The value is decremented before display, so the label shows 59 down to 0, one
                // step per second. After about 60 seconds the plain label returns and the view is
                // enabled again.
                timeIndex--
                codeView.text = "重新发送($timeIndex)"
                delay(1000L)
            }
            codeView.text = "重新发送"
            codeView.isEnabled = true
        }
    }

    override fun initContent() {
        super.initContent()
        viewBinding.apply {
            etPwd.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    updateLoginButton()
                }
            })
            etPwd2.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    updateLoginButton()
                }

            })
            btnLogin.onClick {
                onLoginClick()
            }
            codeView.onClick {
                viewModel.requestReset(phone)
            }
            phoneView.text = phone
            // The countdown starts as soon as the screen opens, before this screen has requested
            // any code.
            startCountDown()
        }
    }

    companion object {
        /**
         * The phone passed here is the extra that the phone property reads back.
         */
        fun start(context: Context, phone: String) {
            val intent = Intent(context, RestPwdTwoActivity::class.java)
            intent.putExtra("phone", phone)
            context.startActivity(intent)
        }
    }
}
