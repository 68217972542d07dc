/*
 * Hosts one AgentWebFragment that shows the url from the intent, and finishes at once when there
 * is none. The titleStr extra sets the toolbar title. When that extra is absent, the fragment
 * writes the page's own title into the toolbar instead. The back key first steps back through the
 * web history and only leaves the activity when the page has no history left.
 */
package cn.talverio.zti.biz.ui.transfer.page

import android.content.Context
import android.content.Intent
import cn.talverio.zti.biz.ui.transfer.web.AgentWebFragment
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.melmerix.android.ui.BaseViewModel
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivityPreOaBinding

/**
 * A page of the project platform (its to-dos and notices), under the title it was opened with.
 */
class PreOAActivity : BaseWithThemeActivity<BaseViewModel, ActivityPreOaBinding>() {

    private var webFragment: AgentWebFragment? = null

    override fun initData() {
        super.initData()
        val url = intent.getStringExtra("url")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val title = intent.getStringExtra("titleStr")
        setTitleText(title)
        // After recreation the fragment tagged "web" is reused, so the current page is kept.
        // Replacing with the same tag keeps a single fragment in the container.
        val fragment = (supportFragmentManager.findFragmentByTag("web") ?: AgentWebFragment.newInstance(url)) as AgentWebFragment
        webFragment = fragment
        if (title.isNullOrEmpty()) fragment.bindTitleView(navigationToolbarView?.titleTextView)
        supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment, "web").commit()
    }

    override fun onBackPressed() {
        if (webFragment?.handleBackPressed() != true) {
            super.onBackPressed()
        }
    }

    companion object launcher {
        fun start(context: Context, url: String, title: String? = null) {
            context.startActivity(Intent(context, PreOAActivity::class.java).apply {
                putExtra("url", url)
                if (!title.isNullOrEmpty()) putExtra("titleStr", title)
            })
        }
    }
}
