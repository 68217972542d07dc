/*
 * Shows a web page inside an embedded web fragment, loaded either straight from the "url" extra
 * or, for third-party pages, from a jump URL and sign-on token that the view model fetches first.
 * The launcher functions put in the extras that initContent reads to pick the path. In the direct
 * path, the fragment's action callbacks drive native features: zoom buttons that call page
 * scripts, opening links in an external browser, and saving an image after a storage permission
 * prompt. Back presses go to the fragment first.
 */
package cn.talverio.zti.biz.ui.transfer.page

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import app.catalog.ToolType
import cn.talverio.zti.biz.ext.dismissLoading
import cn.talverio.zti.biz.ext.isWebUrl
import cn.talverio.zti.biz.ext.requestStoragePermission
import cn.talverio.zti.biz.ext.saveUrlImage
import cn.talverio.zti.biz.ext.showLoading as showLoadingDialog
import cn.talverio.zti.biz.ui.transfer.vm.ThirdWebViewModel
import cn.talverio.zti.biz.ui.transfer.web.AgentWebFragment
import cn.talverio.zti.biz.ui.transfer.web.VisibilityState
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.melmerix.android.network.GsonProvider
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showToast
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivityTransferWebBinding

class TransferWebActivity : BaseWithThemeActivity<ThirdWebViewModel, ActivityTransferWebBinding>() {
    /**
     * Set only in the direct path; in the third-party path it stays null, so back presses always
     * reach the default handler.
     */
    private var webFragment: AgentWebFragment? = null
    private fun loadWebFragment(url: String?) {
        // Reuses a fragment already registered under the "web" tag, such as one restored after
        // recreation, and otherwise creates a new one for the URL.
        webFragment =
            (supportFragmentManager.findFragmentByTag("web")
                ?: AgentWebFragment.newInstance(url)) as AgentWebFragment
        val title = intent?.getStringExtra("titleStr")
        // A non-empty title extra is shown as fixed text; otherwise the fragment is handed the
        // title view to update it.
        if (title.isNullOrEmpty()) {
            webFragment?.bindTitleView(viewBinding.titleView)
        } else {
            viewBinding.titleView.text = title
        }
        webFragment?.bindCloseView(viewBinding.closeImage)
        // Action types are compared with ToolType values, and any type not listed here is ignored.
        webFragment?.setOnActionListener { type, param ->
            if (type == ToolType.ZoomButtonToggle.type) {
                addZoomButtons(param)
            } else if (type == ToolType.FullMeetingLaunch.type) {
                //跳转到系统浏览器
                openExternalUrl(param)
            } else if (type == ToolType.FileNoticeDownload.type) {
                openExternalUrl(param)
            } else if (type==ToolType.MeetingQrSave.type){
                downloadFile(param)
            }
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, webFragment!!, "web")
            .commit()
    }

    private fun addZoomButtons(param: String?) {
        // Old buttons are cleared first, so repeated calls never stack them, and an empty param or
        // show=false leaves the row empty.
        viewBinding.h5btnLayout.removeAllViews()
        if (param.isNullOrEmpty()) {
            return
        }
        val visibility = GsonProvider.getGson().fromJson(param, VisibilityState::class.java)
        // Only an explicit show of false hides the buttons; if the JSON parses to null they are
        // still shown.
        if (visibility != null && !visibility.show) {
            return
        }

        // Converts 8 dp to pixels, e.g. density 2.75 gives 22 px, which is used for both padding
        // and margins.
        val padding = (8 * resources.displayMetrics.density).toInt()

        val imageAddBtn = ImageView(this)
        imageAddBtn.setBackgroundResource(R.drawable.drawable_solid_white_shadow_oval)
        imageAddBtn.setImageResource(R.drawable.image_add_size_rem)
        imageAddBtn.setPadding(padding, padding, padding, padding)
        imageAddBtn.onClick {
            webFragment?.callJsMethod("addSizeRem")
        }

        val imageReduceBtn = ImageView(this)
        imageReduceBtn.setBackgroundResource(R.drawable.drawable_solid_white_shadow_oval)
        imageReduceBtn.setImageResource(R.drawable.image_reduce_size_rem)
        imageReduceBtn.setPadding(padding, padding, padding, padding)
        imageReduceBtn.onClick {
            webFragment?.callJsMethod("reduceRem")
        }

        viewBinding.h5btnLayout.addView(imageAddBtn, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The add button's right margin separates it from the reduce button; with 22 px
                // padding these are 22 px here and 44 px at the row's end.
                setMargins(leftMargin, topMargin, padding, bottomMargin)
            })
        viewBinding.h5btnLayout.addView(imageReduceBtn, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(leftMargin, topMargin, padding * 2, bottomMargin)
            })
    }

    private fun openExternalUrl(param: String?) {
        // Params that are empty or not web URLs are dropped without feedback.
        if (!param.isNullOrEmpty() && param.isWebUrl()) {
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(param)
                startActivity(this)
            }
        }
    }


    private fun downloadFile(url:String?){
        if (!url.isNullOrEmpty() && url.isWebUrl()){

            requestStoragePermission {
                // The callback receives the grant result, and a denial does nothing.
                if (it){
                    // The first callback shows a saving dialog; the second always dismisses it and
                    // shows a toast only for a non-empty error message.
                    lifecycleScope.saveUrlImage(this,url,{
                        showLoadingDialog("保存中")
                    },{ errorMes ->
                        dismissLoading()
                        if (errorMes.isNullOrEmpty().not()){
                            showToast(errorMes!!)
                        }
                    })
                }
            }
        }
    }
    override fun initContent() {
        super.initContent()
        val url = getUrl()
        // Without a URL the activity closes before any fragment or token request is made.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val isThird = intent.getBooleanExtra("isThird", false)
        if (isThird) {
           // This fragment is tagged with its class name rather than "web", and no title, close or
           // action listeners are bound to it.
           viewModel.thirdWebLiveData.observe(this){ thirdInfo->
                val ssoToken = thirdInfo.ssoToken
                if (ssoToken.isNullOrEmpty()){
                    finish()
                    return@observe
                }
               supportFragmentManager.beginTransaction()
                   .replace(R.id.fragment, AgentWebFragment.newInstance(thirdInfo.jumpUrl,thirdInfo.ssoToken), AgentWebFragment::class.java.name)
                   .commit()
            }
            // The non-null assertion holds because the empty case already returned above.
            viewModel.requestThirdToken(getUrl()!!)
        } else {
            loadWebFragment(getUrl())
        }
    }

    override fun initData() {
        super.initData()
        viewBinding.closeImage.onClick {
            finish()
        }
    }

    override fun onBackPressed() {
        // A null result, with no fragment, or false falls through to the default back behaviour.
        if (webFragment?.handleBackPressed() != true){
            super.onBackPressed()
        }
    }

    private fun getUrl() = intent?.getStringExtra("url")


    companion object launcher {
        fun start(context: Context, url: String, title: String? = null) {
            Intent(context, TransferWebActivity::class.java).apply {
                putExtra("url", url)
                // Omitting an empty title lets loadWebFragment fall back to the page's own title.
                if (!title.isNullOrEmpty()) putExtra("titleStr", title)
                context.startActivity(this)
            }
        }

        fun startThird(context: Context, url: String) {
            Intent(context, TransferWebActivity::class.java).apply {
                putExtra("url", url)
                // This flag routes initContent to the token request path instead of loading the
                // URL directly.
                putExtra("isThird", true)
                context.startActivity(this)
            }
        }
    }
}
