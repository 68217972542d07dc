package cn.talverio.zti.core.ui

import android.view.View
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.talverio.zti.core.R
import com.talverio.zti.core.databinding.CoreFragmentRecyclerviewBinding
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * Subclasses supply loadData. The list and the empty text share one layout, and showList and
 * showEmpty switch which one is visible.
 */
abstract class BaseRecyclerListFragment<VM : BaseRecyclerViewModel> : BaseWithThemeFragment<VM, CoreFragmentRecyclerviewBinding>() {

    override fun onViewReady(view: View) {
        super.onViewReady(view)
    }

    /**
     * Records which swipe-layout callback started the latest load, so the finish observer ends the
     * matching state. It starts as true.
     */
    var refreshing=true

    override fun initViews(view: View) {
        super.initViews(view)
        binding.swipeRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshing=false
                loadData(refreshing)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshing=true
                loadData(refreshing)
            }

        })
        // Chooses finishRefresh or finishLoadMore using the flag set by whichever callback triggered the load.
        mViewModel.getFinishState().observe(this){
            if(refreshing){
                binding.swipeRefreshLayout.finishRefresh()
            }else{
                binding.swipeRefreshLayout.finishLoadMore()
            }
        }

        mViewModel.getEnableState().observe(this){
            binding.swipeRefreshLayout.setEnableLoadMore(it)
        }
    }

    open fun showList(){
        binding.tvEmpty.visibility=View.GONE
        binding.rvList.visibility=View.VISIBLE
    }

    open fun showEmptyText(str:String){
        binding.tvEmpty.text=str
    }

    open fun showEmpty(){
        binding.rvList.visibility=View.GONE
        binding.tvEmpty.visibility=View.VISIBLE
    }

    /**
     * This only swaps the empty-view text and icon. showEmpty must still be called to make the
     * empty view visible.
     */
    override fun onError(code: Int, message: String) {
        super.onError(code, message)
        showEmptyText(getString(R.string.empty_net))
        binding.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.core_ic_default_net_empty, 0, 0)

    }

    /**
     * Restores the no-data text and icon after a network error has replaced them.
     */
    override fun onRetry(){
        super.onRetry()
        showEmptyText(getString(R.string.empty_data))
        binding.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.core_ic_default_data_empty, 0, 0)

    }

    fun resetNoMoreData(){
        binding.swipeRefreshLayout.resetNoMoreData()
    }

    fun finishRefresh(){
        binding.swipeRefreshLayout.finishRefresh()
    }

    /**
     * isRefresh is true when called from onRefresh and false when called from onLoadMore.
     */
    abstract fun loadData(isRefresh:Boolean)

    fun setRefreshEnabled(enable:Boolean){
        binding.swipeRefreshLayout.setEnableRefresh(enable)
    }
}
