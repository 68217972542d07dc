/*
 * Runs the staff home tab. initViews wires the header buttons, the banner, the four-column app
 * grid, the news board and pull-to-refresh. onViewReady observes HomeViewModel and calls loadData,
 * which asks for banners and fixed apps and calls checkOrgInfo. Choosing a portal, from the
 * dropdown or through selectPortalLiveData, renames the header and reloads the news for the
 * board's current type, and news arriving ends a pull refresh. The scan and morning news buttons
 * only call listeners the host sets beforehand; until then a tap does nothing.
 */
package cn.talverio.zti.biz.ui.home.page

import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.catalog.HomeMenuType
import app.catalog.MessageType
import app.model.SelectableOption
import cn.talverio.zti.biz.config.getEventViewModel
import cn.talverio.zti.biz.ext.showDropdownList
import cn.talverio.zti.biz.ui.home.adapter.HomeBannerAdapter
import cn.talverio.zti.biz.ui.home.adapter.HomeFixedAppAdapter
import cn.talverio.zti.biz.ui.home.view.InfoNewsBoardView
import cn.talverio.zti.biz.ui.home.vm.HomeViewModel
import cn.talverio.zti.biz.ui.message.page.MessageManagerActivity
import cn.talverio.zti.biz.ui.transfer.page.TransferJumpActivity
import cn.talverio.zti.core.ui.BaseWithThemeFragment
import com.gyf.immersionbar.ImmersionBar
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.FragmentHomeBinding
import kotlinx.coroutines.launch

/**
 * The home tab of a staff member: the portal, banners, fixed apps and the news board.
 */
class HomeFragment : BaseWithThemeFragment<HomeViewModel, FragmentHomeBinding>() {

    private var saoClickListener: (() -> Unit)? = null
    private var morningNewsListener: (() -> Unit)? = null

    private val bannerAdapter by lazy { HomeBannerAdapter(viewModel.bannerList) }

    private val fixedAppAdapter by lazy {
        HomeFixedAppAdapter(viewModel.fixedAppList) { app ->
            app.code?.let { TransferJumpActivity.start(requireActivity(), it, HomeMenuType.HomePage, app.name) }
        }
    }

    private val newsBoard by lazy { InfoNewsBoardView(requireContext(), MessageType.NewsType.type.toString()) }

    fun setSaoClickListener(listener: () -> Unit) {
        saoClickListener = listener
    }

    fun setMorningNewsListener(listener: () -> Unit) {
        morningNewsListener = listener
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.space.layoutParams = viewBinding.space.layoutParams.apply {
            // The spacer is as tall as the status bar, so the header starts below it.
            height = ImmersionBar.getStatusBarHeight(this@HomeFragment)
        }
        viewBinding.saoImage.onClick { saoClickListener?.invoke() }
        viewBinding.morningImage.onClick { morningNewsListener?.invoke() }
        viewBinding.msgImage.onClick { startActivity(Intent(requireActivity(), MessageManagerActivity::class.java)) }
        viewBinding.tvProject.onClick { selectPortal() }
        viewBinding.banner.setAdapter(bannerAdapter)
        viewBinding.fixedRV.layoutManager = GridLayoutManager(requireContext(), 4)
        viewBinding.fixedRV.adapter = fixedAppAdapter
        newsBoard.add2Parent(viewBinding.boardLayout)
        // Switching the board's type reloads the news for that type.
        newsBoard.switchChangedListener = { type -> viewModel.loadInfoNewList(type) }
        viewBinding.refreshLayout.setOnRefreshListener { loadData() }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.selectPortalLiveData.observe(viewLifecycleOwner) { portal ->
            viewBinding.tvProject.text = portal?.name
            // The arrow appears only when there is more than one portal to choose from, which
            // matches the check in selectPortal.
            viewBinding.arrowImage.visibility = if (viewModel.portalList.size > 1) View.VISIBLE else View.GONE
            viewModel.startLoading(Loading.LoadingWithMessage(), 1)
            viewModel.loadInfoNewList(newsBoard.selectType)
        }
        viewModel.bannersLiveData.observe(viewLifecycleOwner) {
            viewBinding.banner.visibility = if (viewModel.bannerList.isEmpty()) View.GONE else View.VISIBLE
            bannerAdapter.notifyDataSetChanged()
        }
        viewModel.fixedAppLiveData.observe(viewLifecycleOwner) {
            fixedAppAdapter.notifyDataSetChanged()
        }
        viewModel.newsNoticeLiveData.observe(viewLifecycleOwner) {
            // A pull refresh ends here, when news arrives, and not when banners or apps do.
            viewBinding.refreshLayout.finishRefresh()
            newsBoard.bindData(it)
        }
        activity?.getEventViewModel()?.msgDisplayFlow?.let { flow ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Collecting only while STARTED stops updates to the message dot while the view is
                // in the background and resumes them on return.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    flow.collect { visible -> viewBinding.msgOvalImage.visibility = if (visible) View.VISIBLE else View.GONE }
                }
            }
        }
        loadData()
    }

    private fun loadData() {
        viewModel.loadBannerList()
        viewModel.loadAppFixedList()
        viewModel.checkOrgInfo()
    }

    private fun selectPortal() {
        // With zero or one portal there is nothing to choose.
        if (viewModel.portalList.size < 2) return
        // The current portal is marked by identity, and the portal ids as strings serve as the
        // option values.
        val options = viewModel.portalList.map { SelectableOption(it.name, it.portalId.toString(), it === viewModel.currentPortal) }
        requireActivity().showDropdownList(viewBinding.tvProject, viewBinding.arrowImage, options.toMutableList()) { option ->
            viewModel.portalList.firstOrNull { it.portalId.toString() == option.value }?.let {
                viewModel.currentPortal = it
                viewModel.selectPortalLiveData.post(it)
            }
        }
    }

    companion object {
        fun newInstance(): HomeFragment = HomeFragment()
    }
}
