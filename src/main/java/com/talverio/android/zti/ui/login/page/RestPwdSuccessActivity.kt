/*
 * Final screen of the reset flow: back presses are ignored, so the login button is the only way
 * on.
 */
package com.talverio.android.zti.ui.login.page

import android.content.Intent
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.onClick
import com.talverio.android.zti.databinding.ActivityRestPwdSuccessBinding

/**
 * 重置成功
 *
 */
class RestPwdSuccessActivity : BaseWithThemeActivity<BaseViewModel, ActivityRestPwdSuccessBinding>() {
    override fun initUI() {
        super.initUI()
        viewBinding.loginBtn.onClick {
            // Opens the login screen, then finishes this one so it cannot be returned to.
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    override fun onBackPressed() {
        // 禁止返回，只能通过登录按钮离开
    }
}
