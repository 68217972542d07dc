/*
 * Creates a WebView in code, enables JavaScript and DOM storage, and exposes a JsBridge as the
 * "android" object, so page scripts can send a type and a parameter to the host's action listener.
 * The host can bind a title view, fed from the page title, and a close view, shown only while the
 * WebView can go back. The url and an optional ssoToken arrive in the arguments from newInstance.
 * The token is set as a cookie for that url before loading. The WebView follows the fragment's
 * resume, pause and view destruction.
 */
package cn.talverio.zti.biz.ui.transfer.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.melmerix.android.ui.BaseFragment
import com.melmerix.android.ui.BaseViewModel
import com.talverio.zti.biz.databinding.FragmentAgentWebBinding

/**
 * A web page of the app's web systems. The page reaches the app through the JsBridge object
 * "android"; with an SSO token the page is opened signed in (cookie ssoToken).
 */
class AgentWebFragment : BaseFragment<BaseViewModel, FragmentAgentWebBinding>() {

    private var webView: WebView? = null
    private var titleView: TextView? = null
    private var closeView: View? = null
    private var actionListener: ((Int, String?) -> Unit)? = null

    /** shows the page's title */
    fun bindTitleView(view: TextView?) {
        titleView = view
    }

    /** shown once the page can go back */
    fun bindCloseView(view: View?) {
        closeView = view
        updateCloseView()
    }

    /** what the page asks of the app: a ToolType and its parameter */
    fun setOnActionListener(listener: (Int, String?) -> Unit) {
        actionListener = listener
    }

    fun callJsMethod(name: String) {
        webView?.loadUrl(name.buildJsCall())
    }

    /** goes back in the page's history; false when there is none */
    fun handleBackPressed(): Boolean {
        val web = webView ?: return false
        if (!web.canGoBack()) return false
        web.goBack()
        return true
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initViews(view: View) {
        super.initViews(view)
        val web = WebView(requireContext())
        webView = web
        viewBinding.rootLayout.addView(web, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.addJavascriptInterface(JsBridge(requireActivity()) { type, param ->
            web.post { actionListener?.invoke(type, param) }
        }, "android")
        web.webViewClient = object : WebViewClient() {
            // Runs on every navigation, so the close view appears as soon as a back step exists.
            override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
                updateCloseView()
            }
        }
        web.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                titleView?.text = title
            }
        }
        val url = arguments?.getString("url")
        // Without a url the WebView stays blank and no cookie is set.
        if (url.isNullOrEmpty()) return
        arguments?.getString("ssoToken")?.let { CookieManager.getInstance().setCookie(url, "ssoToken=$it") }
        web.loadUrl(url)
    }

    private fun updateCloseView() {
        closeView?.visibility = if (webView?.canGoBack() == true) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // The WebView is destroyed before the reference is cleared. After that, callJsMethod and
        // handleBackPressed see null and do nothing.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(url: String?, ssoToken: String? = null) = AgentWebFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
                putString("ssoToken", ssoToken)
            }
        }
    }
}
