/*
 * Fills a status-bar spacer, the project slogan and one app board per category, and shows a dot on
 * the message icon while a shared event flow says so. Boards are built lazily, keyed by category,
 * and added under boardLayout in initViews. Each board is filled when appListLiveData delivers a
 * list for its category. loadData asks for the slogan and for the apps of every category. It runs
 * once when the view is ready and again on pull to refresh. Taps on the scan and morning-news
 * images go to listeners set by the host.
 */
package cn.talverio.zti.biz.ui.workbench.page

import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.catalog.AppCategory
import cn.talverio.zti.biz.config.getEventViewModel
import cn.talverio.zti.biz.ui.message.page.MessageManagerActivity
import cn.talverio.zti.biz.ui.workbench.view.CommonlyUsedAppWorkView
import cn.talverio.zti.biz.ui.workbench.vm.WorkbenchViewModel
import cn.talverio.zti.core.ui.BaseWithThemeFragment
import com.gyf.immersionbar.ImmersionBar
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.FragmentWorkpaceBinding
import kotlinx.coroutines.launch

/**
 * The workbench tab: the slogan, the office apps and the business apps.
 */
class WorkPaceFragment : BaseWithThemeFragment<WorkbenchViewModel, FragmentWorkpaceBinding>() {

    private var saoClickListener: (() -> Unit)? = null
    private var morningNewsListener: (() -> Unit)? = null

    /**
     * Must first be read while attached, because requireContext throws otherwise. Its keys decide
     * which categories are requested and which board each result goes to.
     */
    private val appBoards by lazy {
        mapOf(
            AppCategory.OfficeApp.category to CommonlyUsedAppWorkView(requireContext(), R.id.id_work_app_self),
            AppCategory.BusinessApp.category to CommonlyUsedAppWorkView(requireContext(), R.id.id_work_app_integration)
        )
    }

    fun setSaoClickListener(listener: () -> Unit) {
        saoClickListener = listener
    }

    fun setMorningNewsListener(listener: () -> Unit) {
        morningNewsListener = listener
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.barView.layoutParams = viewBinding.barView.layoutParams.apply {
            height = ImmersionBar.getStatusBarHeight(this@WorkPaceFragment)
        }
        viewBinding.saoImage.onClick { saoClickListener?.invoke() }
        viewBinding.morningImage.onClick { morningNewsListener?.invoke() }
        viewBinding.msgImage.onClick { startActivity(Intent(requireActivity(), MessageManagerActivity::class.java)) }
        appBoards.values.forEach { it.add2Parent(viewBinding.boardLayout) }
        viewBinding.refreshLayout.setOnRefreshListener { loadData() }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.sloganLiveData.observe(viewLifecycleOwner) { slogan ->
            viewBinding.tvProject.text = slogan?.title ?: getString(com.talverio.android.zti.R.string.zti_workpace_title)
        }
        viewModel.appListLiveData.observe(viewLifecycleOwner) { apps ->
            viewBinding.refreshLayout.finishRefresh()
            appBoards[apps.category]?.bindData(apps.list)
        }
        activity?.getEventViewModel()?.msgDisplayFlow?.let { flow ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection stops below STARTED and resumes on return, so the dot tracks the flow
                // only while visible.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    flow.collect { visible -> viewBinding.msgOvalImage.visibility = if (visible) View.VISIBLE else View.GONE }
                }
            }
        }
        loadData()
    }

    private fun loadData() {
        viewModel.getSloganList()
        appBoards.keys.forEach { viewModel.appList(it) }
    }
}
