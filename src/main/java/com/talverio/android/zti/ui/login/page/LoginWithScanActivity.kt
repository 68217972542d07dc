/*
 * Confirms a login started by scanning a code: the code arrives as an intent extra through start,
 * the confirm button passes it to the view model's loginByScan, and the screen closes once
 * confirmResult reports true.
 */
package com.talverio.android.zti.ui.login.page

import android.content.Context
import android.content.Intent
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.melmerix.android.ui.extension.onClick
import com.talverio.android.zti.databinding.ActivityLoginWithScanBinding
import com.talverio.android.zti.ui.login.vm.UserAuthViewModel

/**
 * 扫码登录确认
 *
 */
class LoginWithScanActivity : BaseWithThemeActivity<UserAuthViewModel, ActivityLoginWithScanBinding>() {

    override fun initContent() {
        super.initContent()
        // Only a true result closes the screen; false leaves it open so the user can confirm again
        // or cancel.
        viewModel.confirmResult.observe(this) {
            if (it) {
                finish()
            }
        }
    }

    override fun initUI() {
        super.initUI()
        setTitleText("登录确认")
        viewBinding.loginBtn.onClick {
            // A missing extra becomes an empty string, so the tap is ignored and no request is
            // made.
            if (code.isEmpty()) {
                return@onClick
            }
            viewModel.loginByScan(code)
        }
        viewBinding.cancelView.onClick { finish() }
    }

    /**
     * Read from the intent on each access rather than cached; a missing extra yields "".
     */
    private val code: String get() = intent.getStringExtra(CODE) ?: ""


    companion object {

        private const val CODE: String = "code"

        fun start(context: Context, code: String) {
            val intent = Intent(context, LoginWithScanActivity::class.java)
            intent.putExtra(CODE, code)
            context.startActivity(intent)
        }
    }
}
