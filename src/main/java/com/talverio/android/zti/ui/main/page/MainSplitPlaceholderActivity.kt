/*
 * Closes this placeholder screen when back is pressed twice within 2 seconds, and shows a toast
 * otherwise.
 */
package com.talverio.android.zti.ui.main.page

import cn.talverio.zti.core.ui.BaseWithThemeActivity

import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.showToast
import com.talverio.android.zti.databinding.ActivityMainSplitPlaceholderBinding

import kotlin.properties.Delegates

/**
 * 主界面分屏占位页
 *
 * 两次按返回键的间隔小于2秒时退出
 */
@Deprecated("")
class MainSplitPlaceholderActivity :
    BaseWithThemeActivity<BaseViewModel, ActivityMainSplitPlaceholderBinding>() {
    // 上次按返回键的时间
    private var backPressTime: Long by Delegates.observable(0L) { _, old, new ->
        if (new - old < 2000L) {
            // The first press is measured against 0, so it shows the toast; presses at 10000 and
            // 11500 differ by 1500 and finish.
            finish()
        } else {
            showToast("再按一次退出应用了")
        }
    }

    override fun onBackPressed() {
        backPressTime = System.currentTimeMillis()
    }
}
