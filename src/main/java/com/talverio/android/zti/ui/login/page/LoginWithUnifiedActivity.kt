/*
 * Handles an authorized joint login: on open it fetches the auth info for the intent's code and
 * shows the returned name, confirming calls loginByUnified with the same code, and a true
 * confirmResult finishes the screen.
 */
package com.talverio.android.zti.ui.login.page

import android.content.Context
import android.content.Intent
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.melmerix.android.ui.extension.onClick
import com.talverio.android.zti.databinding.ActivityLoginWithUnifiedBinding
import com.talverio.android.zti.ui.login.vm.UserAuthViewModel

/**
 * 统一认证-联合登录
 *
 */
class LoginWithUnifiedActivity : BaseWithThemeActivity<UserAuthViewModel, ActivityLoginWithUnifiedBinding>() {

    override fun initContent() {
        super.initContent()
        // Observers are registered before fetchAuthInfo is called so the result is shown when it
        // arrives; a null bean leaves the label unchanged.
        viewModel.authInfo.observe(this) { bean ->
            if (bean != null) {
                viewBinding.nameView.text = "授权登录${bean.name}"
            }
        }
        viewModel.confirmResult.observe(this) {
            if (it) {
                finish()
            }
        }
        // code is never null here, so this only catches the empty string from a missing extra;
        // then nothing is fetched and the name label keeps its layout text.
        if (code.isNullOrEmpty()) {
            return
        }
        viewModel.fetchAuthInfo(code)
    }

    override fun initUI() {
        super.initUI()
        setTitleText("授权登录")
        viewBinding.loginBtn.onClick {
            if (code.isNullOrEmpty()) {
                return@onClick
            }
            viewModel.loginByUnified(code)
        }
        viewBinding.cancelView.onClick { finish() }
    }

    private val code: String get() = intent.getStringExtra(CODE) ?: ""


    companion object {

        private const val CODE: String = "code"

        fun start(context: Context, code: String) {
            val intent = Intent(context, LoginWithUnifiedActivity::class.java)
            intent.putExtra(CODE, code)
            context.startActivity(intent)
        }
    }
}
