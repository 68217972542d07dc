/*
 * Runs the login screen: the screen fills in the last saved account, keeps the login button
 * enabled only while the inputs look valid, and sends the trimmed account and encrypted password
 * to UserAuthViewModel. A successful login goes through two steps. First loginResult delivers the
 * user, whose token, staff ID and phone are stored before fetchUserInfo is called. Then userInfo
 * delivers the full user, which is saved before MainZTIActivity is started. The agreement checkbox
 * must be ticked before any request is made, and the screen can show a logged-out notice when it
 * is opened through start.
 */
package com.talverio.android.zti.ui.login.page

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import cn.talverio.zti.biz.ext.isAtLeastSixChars
import cn.talverio.zti.biz.ext.isPhoneNumber
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.biz.ui.transfer.page.TransferWebActivity
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.EncryptUtils
import app.model.UserInfo
import com.smart.android.dialog.TraditionalDialog
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showToast
import com.talverio.android.zti.R
import com.talverio.android.zti.app.AppConfig
import com.talverio.android.zti.databinding.ActivityLoginBinding
import com.talverio.android.zti.ui.login.vm.UserAuthViewModel
import com.talverio.android.zti.ui.main.page.MainZTIActivity

/**
 * The view model and view binding come from the base class, which calls initContent and initUI as
 * its setup hooks.
 */
class LoginActivity : BaseWithThemeActivity<UserAuthViewModel, ActivityLoginBinding>() {

    /** 振动器（延迟初始化） */
    private val vibrator by lazy { getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }


    /**
     * 显示登出提示弹窗
     *
     * 仅当 Intent 中携带 logOut=true 时弹出，点击确定后关闭。
     */
    private fun showLogOutDialog() {
        // A missing intent or a missing extra both count as false, so the notice appears only when
        // start or another caller set logOut to true.
        val canShow = intent?.getBooleanExtra("logOut", false) == true
        if (!canShow) return

        // The padding newlines around the message give the single-button dialog vertical space;
        // the positive button only closes the dialog.
        TraditionalDialog.createFromBuilder(
            TraditionalDialog.Builder(this)
                // 单按钮模式（只有确定按钮）
                .setSingleButton()
                .setMessage("\n${getString(R.string.login_out)}\n")
                .setPositiveColor(resources.getColor(com.talverio.zti.biz.R.color.appColorPrimary))
                .setPositiveButton(getString(com.talverio.zti.biz.R.string.ensure)) { di, _ ->
                    dismissDialog(di)
                }
        ).show()
    }

    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    companion object {
        /** 以登出状态（logOut=true）启动登录页 */
        fun start(context: Context) {
            // This is the only shown place that sets logOut, so the notice appears after an
            // explicit logout and not on a normal launch.
            context.startActivity(Intent(context, LoginActivity::class.java).apply { putExtra("logOut", true) })
        }
    }

    // ================================================================
    //  UI 初始化
    // ================================================================

    override fun initContent() {
        super.initContent()

        // 预填上次登录的账号
        viewBinding.etAccount.setText(PreferenceStore.getLoginAccount())

        // This is the first step of the two-step login, and null values are ignored.
        // saveUserAndRefresh stores the token before fetchUserInfo runs, so the follow-up request
        // can use the new session.
        viewModel.loginResult.observe(this) { user ->
            if (user != null) saveUserAndRefresh(user)
        }

        // This is the second step: a non-null full user ends this screen by moving to the main
        // screen.
        viewModel.userInfo.observe(this) { user ->
            if (user != null) navigateToMain(user)
        }
    }

    override fun initUI() {
        super.initUI()

        // RestPwdOneActivity is started on top of this screen without finishing it, so going back
        // returns to login.
        viewBinding.forgetPwdView.onClick {
            startActivity(Intent(this, RestPwdOneActivity::class.java))
        }

        // 账号输入变化时更新登录按钮状态
        viewBinding.etAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateLoginButtonState()
            }
        })

        // 密码输入变化时更新登录按钮状态
        viewBinding.etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateLoginButtonState()
            }
        })

        // 登录按钮点击
        viewBinding.btnLogin.onClick { attemptLogin() }

        // The notice check runs on every initUI call, and the notice depends only on the launching
        // intent.
        showLogOutDialog()
        initAgreementText()

    }

    /**
     * 更新登录按钮状态
     *
     * 只有当账号和密码都符合要求时，登录按钮才可用。
     */
    private fun updateLoginButtonState() {
        val account = viewBinding.etAccount.text?.toString()?.trim()
        val password = viewBinding.etPwd.text?.toString()?.trim()
        // The account must pass isPhoneNumber and the trimmed password must pass
        // isAtLeastSixChars. Any edit to either field re-runs this check through the two watchers
        // above.
        viewBinding.btnLogin.isEnabled = account.isPhoneNumber() && password.isAtLeastSixChars()
    }

    /**
     * 尝试登录
     *
     * 先校验各项输入是否合法，通过后调用 ViewModel 发起登录请求。
     */
    private fun attemptLogin() {
        // The agreement check comes before the input checks, so an unticked box is reported even
        // when both fields are empty.
        if (!viewBinding.cbView.isChecked) {
            showToast("请同意相关用户服务协议和隐私政策")
            vibrateAndShake()
            return
        }

        val accountText = viewBinding.etAccount.text
        // isNullOrBlank also rejects text made only of spaces, which would be an empty string
        // after trimming.
        if (accountText.isNullOrBlank()) {
            showToast("请输入平台账号")
            return
        }

        val passwordText = viewBinding.etPwd.text
        if (passwordText.isNullOrBlank()) {
            showToast("请输入密码")
            return
        }

        val account = accountText.toString().trim()
        // Only the encrypted form of the trimmed password is passed on; the plain text never
        // reaches the view model.
        val password = EncryptUtils.encrypt(passwordText.toString().trim())

        viewModel.login(account, password)
    }


    /**
     * 初始化协议文字
     * 将"用户协议"和"隐私政策"设为可点击文字，设置文字颜色与链接样式
     */
    private fun initAgreementText() {
        // The span offsets below are fixed to this exact string. "登录即同意" is 5 characters, so
        // 《用户协议》 covers 5 to 11. After "、" at 11, 《隐私政策》 covers 12 to 18, which is the full
        // length. Changing the wording means recalculating both ranges.
        val fullText = "登录即同意《用户协议》、《隐私政策》"
        val spannableString = SpannableStringBuilder(fullText)

        // 设置"用户协议"颜色
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, com.talverio.zti.biz.R.color.appColorPrimary)),
            5, 5 + "《用户协议》".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置"隐私政策"颜色
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, com.talverio.zti.biz.R.color.appColorPrimary)),
            12, 12 + "《隐私政策》".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // "用户协议"点击跳转
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Each link opens its address from AppConfig in TransferWebActivity.
                TransferWebActivity.launcher.start(
                    this@LoginActivity,
                    AppConfig.agreementUrl
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                // After the default link drawing, the background is made transparent and the
                // underline is removed, so only the colour span marks the link.
                super.updateDrawState(ds)
                // 设置背景透明
                ds.bgColor =
                    ContextCompat.getColor(this@LoginActivity, R.color.transparent)
                // 去掉下划线
                ds.isUnderlineText = false
            }
        }, 5, 5 + "《用户协议》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // "隐私政策"点击跳转
        spannableString.setSpan(object : ClickableSpan() {
            // This has the same behaviour as the user agreement span, but it opens the privacy
            // policy address.
            override fun onClick(widget: View) {
                TransferWebActivity.launcher.start(
                    this@LoginActivity,
                    AppConfig.privacyUrl
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // 设置背景透明
                ds.bgColor =
                    ContextCompat.getColor(this@LoginActivity, R.color.transparent)
                // 去掉下划线
                ds.isUnderlineText = false
            }
        }, 12, 12 + "《隐私政策》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


        // 让 textView 支持 ClickableSpan
        viewBinding.cbView.movementMethod = LinkMovementMethod.getInstance()
        // Without LinkMovementMethod the ClickableSpans would not receive taps. Because the text
        // sits on the checkbox itself, taps outside the links still toggle it.
        viewBinding.cbView.text = spannableString
    }

    // ================================================================
    //  交互反馈
    // ================================================================

    /**
     * 触发震动和协议文字抖动提示
     *
     * 当用户未勾选协议就点击登录时调用，通过震动 + 左右抖动动画
     * 引导用户注意协议勾选框。
     */
    private fun vibrateAndShake() {
        // 取消之前的震动，避免叠加
        vibrator.cancel()
        // 振动约 100ms
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26, a 100 ms one-shot vibration is used at amplitude 30 on the 1–255 scale.
            // Older devices use the duration-only call at the default strength.
            vibrator.vibrate(VibrationEffect.createOneShot(100, 30))
        } else {
            vibrator.vibrate(100)
        }
        // 对协议文字控件播放左右抖动动画
        val shake = AnimationUtils.loadAnimation(this, com.talverio.zti.biz.R.anim.anim_slide_left_right_repeat)
        // The shake animation plays on the checkbox so the user can see which control blocked the
        // login.
        viewBinding.cbView.startAnimation(shake)
    }

    // ================================================================
    //  页面导航
    // ================================================================

    /**
     * 跳转到主界面
     *
     * 将用户信息持久化到 PreferenceStore 后，携带来源 Intent 的附加数据
     * 启动主界面并关闭登录页。
     */
    private fun navigateToMain(user: UserInfo) {
        // The user is written before getUser is read back on the next line. If getUser returns
        // null, the manager flag passed to createIntent is null.
        PreferenceStore.saveUser(user)
        val extras = intent.extras
        val mainIntent = MainZTIActivity.launcher.createIntent(this, PreferenceStore.getUser()?.isManagerType())
        // All extras of the login intent are forwarded, including logOut when this screen was
        // opened through start.
        if (extras != null) mainIntent.putExtras(extras)
        startActivity(mainIntent)
        // Finishing removes the login screen, so going back from the main screen does not return
        // here.
        finish()
    }

    // ================================================================
    //  数据持久化
    // ================================================================

    /**
     * 保存用户 Token、员工 ID 与登录账号，并触发用户详情的二次拉取
     */
    private fun saveUserAndRefresh(user: UserInfo) {
        PreferenceStore.setSessionId(user.token)
        PreferenceStore.setStaffId(user.staffId)
        PreferenceStore.setLoginAccount(user.phone)
        // Saving the phone number here is what lets the next visit fill in the account field.
        viewModel.fetchUserInfo()
    }


}
