/*
 * Hosts a web page in a fragment container, below a spacer as tall as the status bar and a fixed
 * title. When the view is ready, it observes the view model's URL data and asks the view model to
 * query the jump URL for the approval message type and home-page menu. An empty URL shows an alert
 * instead of loading. loadUrl attaches a web fragment tagged "web" and wires the close image to
 * that fragment's back handling.
 */
package cn.talverio.zti.biz.ui.workbench.page

import android.view.View
import app.catalog.HomeMenuType
import app.catalog.MessageType
import cn.talverio.zti.biz.ext.showCenteredAlertDialog
import cn.talverio.zti.biz.ui.transfer.web.AgentWebFragment
import cn.talverio.zti.biz.ui.workbench.vm.FlowApprovalViewModel
import com.gyf.immersionbar.ImmersionBar
import com.melmerix.android.ui.BaseFragment
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.FragmentFlowApprovalBinding

class FlowApprovalFragment : BaseFragment<FlowApprovalViewModel, FragmentFlowApprovalBinding>() {
    var webFragment: AgentWebFragment? = null

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.urlLiveData.observeSticky(viewLifecycleOwner) {
            // Null emissions are skipped and leave the current page untouched.
            if (it == null) {
                return@observeSticky
            }
            val url = it.url
            if (url.isNullOrEmpty()) {
                activity?.showCenteredAlertDialog("正在开发中") {}
            } else {
                loadUrl(url)
            }
        }
        viewModel.queryJumpUrl(MessageType.ApprovalType.type.toString(), HomeMenuType.HomePage.type)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.barView.apply {
            val params = layoutParams
            params.height = ImmersionBar.getStatusBarHeight(requireActivity())
            layoutParams = params
        }
        viewBinding.tvProject.text = "流程审批"
    }


    fun loadUrl(url: String) {
        // The click runs the web fragment's back handling and discards its result; the listener is
        // set again on every loadUrl.
        viewBinding.closeImage.onClick {
            isWebReady()
        }
        // A fragment tagged "web" that the child manager already holds is reused, so
        // newInstance(url) runs only when none exists. The cast and !! then require that fragment
        // to be an AgentWebFragment.
        webFragment = (childFragmentManager.findFragmentByTag("web") ?: AgentWebFragment.newInstance(url)) as AgentWebFragment?
        webFragment?.bindCloseView(viewBinding.closeImage)
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment, webFragment!!, "web")
            .commit()
    }


    /**
     * Returns null when no web fragment has been attached yet, otherwise the result of
     * handleBackPressed.
     */
    fun isWebReady(): Boolean? = webFragment?.handleBackPressed()

    companion object {
        fun create(): FlowApprovalFragment {
            return FlowApprovalFragment()
        }
    }
}
