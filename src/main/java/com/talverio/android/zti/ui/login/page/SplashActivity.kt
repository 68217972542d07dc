package com.talverio.android.zti.ui.login.page

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.talverio.zti.biz.store.PreferenceStore
import com.talverio.android.zti.ui.main.page.MainZTIActivity

/**
 * The launcher: opens the main screen of the signed-in user, else the login screen, passing on the
 * extras of a tapped notification (type, noticeId), and closes.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = if (PreferenceStore.isLoggedIn()) {
            MainZTIActivity.createIntent(this, PreferenceStore.getUser()?.isManagerType())
        } else {
            Intent(this, LoginActivity::class.java)
        }
        intent?.extras?.let { next.putExtras(it) }
        startActivity(next)
        finish()
    }
}
