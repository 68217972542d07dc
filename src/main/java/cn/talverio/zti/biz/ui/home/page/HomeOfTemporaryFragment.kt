/*
 * Runs a home screen that shows a portal selector, a news banner and a filtered to-do list, all
 * drawn from lists held by HomeTemporaryViewModel. onViewReady wires the pull-to-refresh callbacks
 * and the view model observers, then calls loadData(true) for the first fetch; initViews builds
 * the banner, the list, the click handlers and the scroll-driven header fade. The refresh flag is
 * shared state: each gesture sets it, and the finishEvent observer reads it to decide which
 * spinner to stop. Both adapters wrap the view model's own lists, so observers call
 * notifyDataSetChanged after the view model changes them.
 */
package cn.talverio.zti.biz.ui.home.page

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import app.model.SelectableOption
import app.model.Portal
import cn.talverio.zti.biz.config.getEventViewModel
import cn.talverio.zti.biz.ext.showDropdownList
import cn.talverio.zti.biz.ui.home.vm.HomeTemporaryViewModel
import cn.talverio.zti.biz.ui.message.page.MessageManagerActivity
import cn.talverio.zti.biz.ui.transfer.page.TransferJumpActivity
import cn.talverio.zti.biz.ui.workbench.adapter.ApprovalWorkAdapter
import cn.talverio.zti.biz.ui.workbench.adapter.InfoNewsRotationAdapter
import cn.talverio.zti.biz.ui.worktodo.page.MineWorkToDoListActivity
import cn.talverio.zti.biz.widget.pager2banner.IndicatorView
import cn.talverio.zti.core.ui.BaseWithThemeFragment
import com.gyf.immersionbar.ImmersionBar
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.FragmentHomeTemporaryBinding
import app.catalog.HomeMenuType
import app.catalog.TodoFilter
import kotlinx.coroutines.launch
import com.scwang.smartrefresh.layout.api.RefreshLayout

class HomeOfTemporaryFragment : BaseWithThemeFragment<HomeTemporaryViewModel, FragmentHomeTemporaryBinding>() {

    /**
     * Called when saoImage is tapped; while it is null the tap does nothing.
     */
    var saoClickListener:(()->Unit)? = null

    /**
     * On RESULT_OK the unread dot shows only when the returned "unReadCount" is above zero. No
     * data reads as null and a missing extra as 0, and both hide it; any other result code leaves
     * the dot as it was.
     */
    private val messageJump = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val unReadCount = it.data?.getIntExtra("unReadCount", 0)
            viewBinding.msgOvalImage.visibility = if (unReadCount != null && unReadCount > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * True after a pull-down and false after a load-more; finishEvent reads it to stop the
     * matching spinner.
     */
    var refresh = true
    private val mAdapter: InfoNewsRotationAdapter by lazy { InfoNewsRotationAdapter(viewModel.newsList) }
    private val mTodoAdapter: ApprovalWorkAdapter by lazy {
        ApprovalWorkAdapter(viewModel.todos) { bean, _ ->
            TransferJumpActivity.start(requireActivity(), bean.toDoId.toString(), HomeMenuType.Todo, bean.title)
        }
    }

    companion object {
        fun newInstance(): HomeOfTemporaryFragment {
            val home = HomeOfTemporaryFragment()
            return home
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Load-more passes false to loadData, which only updates the refreshing state and starts
        // no fetch.
        viewBinding.swipeRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refresh = false
                loadData(refresh)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh = true
                loadData(refresh)
            }

        })

        viewModel.finishEvent.observe(viewLifecycleOwner) {
            if (refresh) viewBinding.swipeRefreshLayout.finishRefresh() else viewBinding.swipeRefreshLayout.finishLoadMore()
        }
        // The emitted Boolean turns load-more on or off.
        viewModel.refreshingEvent.observe(viewLifecycleOwner) { viewBinding.swipeRefreshLayout.setEnableLoadMore(it) }

        // Collects only while the view is at least STARTED: repeatOnLifecycle cancels on stop and
        // restarts on start. With no activity or no flow, nothing is collected.
        activity?.getEventViewModel()?.msgDisplayFlow?.let { flow ->
            val owner = viewLifecycleOwner
            owner.lifecycleScope.launch {
                owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    flow.collect { visible ->
                        viewBinding.msgOvalImage.visibility = if (visible) View.VISIBLE else View.GONE
                    }
                }
            }
        }

        // 项目 事件处理
        viewModel.portalEvent.observeSticky(viewLifecycleOwner) { updateProjectView(it, viewModel.portals.size) }
        // banner
        viewModel.portalListEvent.observeSticky(viewLifecycleOwner) { mAdapter.notifyDataSetChanged() }
        // 待办
        viewModel.todoData.observe(viewLifecycleOwner) {
            if (viewModel.todos.isEmpty()) showEmptyView() else showList()
            mTodoAdapter.notifyDataSetChanged()
        }

        // The first load uses refresh mode, so portals and to-dos are both requested.
        loadData(true)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // mutate gives this view its own drawable state, so the alpha change does not reach other
        // views sharing the drawable; the header starts fully transparent.
        viewBinding.topLayout.background.mutate().alpha = 0
        val layoutParams = viewBinding.space.layoutParams
        // The spacer takes the status bar height so the header content sits below it.
        layoutParams.height = ImmersionBar.getStatusBarHeight(this)
        viewBinding.space.layoutParams = layoutParams
        initBanner()
        viewBinding.rvList.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mTodoAdapter
        }
        viewBinding.saoImage.onClick {
            saoClickListener?.invoke()
        }
        viewBinding.msgImage.onClick {
            messageJump.launch(Intent(requireActivity(), MessageManagerActivity::class.java))
        }
        // The header fades in over 86dp of scrolling. Example: density 3 gives 258px; scrollY 129
        // gives ratio 0.5 and alpha 127; past 258 the ratio stays 1.
        viewBinding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            val headerHeight = requireActivity().resources.displayMetrics.run { 86 * density }.toInt()
            val h = if (scrollY > headerHeight) headerHeight else scrollY
            val ratio = h.toFloat() / headerHeight
            viewBinding.topLayout.background.mutate().alpha = (ratio * 0xff).toInt()
            // Between 0.2 and 0.8 nothing is restyled, so icons and status bar keep whichever
            // style was set last.
            when {
                ratio <= 0.2 -> {
                    ImmersionBar.with(this).statusBarDarkFont(false).init()
                    viewBinding.tvProject.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                    // The arrow is only restyled while visible, since updateProjectView hides it
                    // for a single portal.
                    if (viewBinding.arrowImage.visibility == View.VISIBLE) viewBinding.arrowImage.setImageResource(R.drawable.image_arrow_down_white)
                    viewBinding.saoImage.setImageResource(R.drawable.image_sao_white)
                    viewBinding.msgImage.setImageResource(R.drawable.image_msg_white)
                }
                ratio >= 0.8 -> {
                    ImmersionBar.with(this).statusBarDarkFont(true).init()
                    viewBinding.tvProject.setTextColor(ContextCompat.getColor(requireActivity(), R.color.core_color_33))
                    if (viewBinding.arrowImage.visibility == View.VISIBLE) viewBinding.arrowImage.setImageResource(R.drawable.image_arrow_down_black)
                    viewBinding.saoImage.setImageResource(R.drawable.image_sao)
                    viewBinding.msgImage.setImageResource(R.drawable.image_msg)
                }
            }
        })
        // updateProjectView disables this label when there is one portal or none, so the dropdown
        // opens only with a real choice.
        viewBinding.tvProject.onClick { selectPortal(it, viewBinding.arrowImage) }
        viewBinding.moreView.onClick { requireActivity().let { it.startActivity(Intent(it, MineWorkToDoListActivity::class.java)) } }
        // Each tab sets its own filter and reloads in refresh mode; any other id is ignored.
        viewBinding.rGroup.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.rb1->{
                    viewModel.setFilter(TodoFilter.Pending.status)
                    loadData(true)
                }
                R.id.rb2->{
                    viewModel.setFilter(TodoFilter.Done.status)
                    loadData(true)
                }
            }
        }
    }

    /**
     * Builds a bottom-centred page indicator raised 38dp, then attaches the news adapter.
     */
    private fun initBanner() {
        val rmIndicator = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            bottomMargin = requireActivity().resources.displayMetrics.run { 38 * density }.toInt()
        }
        val indicatorView = IndicatorView(context).setIndicatorRatio(1f).setIndicatorRadius(2f).setIndicatorSelectedRatio(3f)
            .setIndicatorSelectedRadius(2f).setIndicatorSpacing(1f).setParams(rmIndicator).apply {
            setIndicatorStyle(4)
            setIndicatorColor(ContextCompat.getColor(requireContext(), R.color.color_e6))
            setIndicatorSelectorColor(ContextCompat.getColor(requireContext(), R.color.appColorPrimary))
        }
        viewBinding.banner.run {
            setAutoPlay(true)
            // Turns pages every 5 seconds, each turn animating over 2000 ms.
            setAutoTurningTime(5_000L)
            setIndicator(indicatorView)//自定義指示器
            setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
            setPagerScrollDuration(2000)
            setPageMargin(0, 0)
            setOuterPageChangeListener(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                }
            })
        }
        viewBinding.banner.setAdapter(mAdapter)
    }

    /** 选择门户 */
    private fun selectPortal(view: TextView, view1: View) {
        // An option is marked selected when its name equals the current portal's name; with no
        // current portal the name is compared to the string "null".
        val menuList = viewModel.portals.map { portal -> SelectableOption(portal.name, portal.portalId.toString(), portal.name == viewModel.currentPortal?.name.toString()) }.toMutableList()
        activity?.let {
            it.showDropdownList(view, view1, menuList){ itemList ->
                if (itemList.title == viewModel.currentPortal?.name.toString()) return@showDropdownList
                // The first portal whose name matches wins, so with duplicate names later ones
                // can't be picked.
                viewModel.portals.forEach {portal-> if (portal.name == itemList.title) {
                    viewModel.setCurrentPortal(portal)
                    viewBinding.tvProject.text = portal.name
                    return@showDropdownList
                } }
            }
        }
    }

    /**
     * Only refresh mode fetches; load-more just passes false to setRefreshing.
     */
    fun loadData(isRefresh: Boolean) {
        viewModel.setRefreshing(isRefresh)
        if (isRefresh) {
            viewModel.loadPortals()
            viewModel.loadTodos()
        }
    }

    /**
     * Clears the layout's no-more-data state so load-more can fire again.
     */
    fun finishRefresh() {
        viewBinding.swipeRefreshLayout.resetNoMoreData()
    }

    /**
     * On error the empty view shows the network message and icon instead of the to-do message.
     */
    override fun onError(code: Int, message: String) {
        super.onError(code, message)
        viewBinding.tvEmpty.text = getString(com.talverio.zti.core.R.string.empty_net)
        viewBinding.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(
            0,
            com.talverio.zti.core.R.drawable.core_ic_default_net_empty,
            0,
            0
        )
    }

    override fun onRetry() {
        super.onRetry()
        // The text follows the checked tab: rb1 shows the pending message, anything else the
        // completed one.
        viewBinding.tvEmpty.text =
            getString(if (viewBinding.rGroup.checkedRadioButtonId == R.id.rb1) R.string.empty_todo else R.string.empty_todo_complete)
        viewBinding.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_empty_todo, 0, 0)
    }

    /**
     * More than one portal shows the arrow and enables the label; with one the arrow hides and
     * taps are off. A null item leaves the label empty.
     */
    fun updateProjectView(item: Portal?, portalSize: Int) {
        viewBinding.arrowImage.visibility = if (portalSize > 1) View.VISIBLE else View.GONE
        viewBinding.tvProject.isEnabled = portalSize > 1
        viewBinding.tvProject.text = item?.name
    }

    /**
     * Swaps the list for the empty message; showList does the reverse.
     */
    fun showEmptyView() {
        viewBinding.rvList.visibility = View.GONE
        viewBinding.tvEmpty.visibility = View.VISIBLE
    }

    fun showList() {
        viewBinding.tvEmpty.visibility = View.GONE
        viewBinding.rvList.visibility = View.VISIBLE
    }


}
