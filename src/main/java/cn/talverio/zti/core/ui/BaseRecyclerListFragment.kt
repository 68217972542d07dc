/*
 * Base fragment for a pull-to-refresh list. It sends the refresh and load-more gestures of a
 * SmartRefresh layout into one abstract loadData call, and closes the matching indicator when the
 * view model posts a finish value. The refreshing flag links the two steps: each gesture callback
 * sets it before calling loadData, and the finish observer reads it later. Subclasses switch
 * between the list and the empty view with showList and showEmpty. onError and onRetry only change
 * the empty view's text and icon, not which view is visible.
 */
package cn.talverio.zti.core.ui

import android.view.View
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.talverio.zti.core.R
import com.talverio.zti.core.databinding.CoreFragmentRecyclerviewBinding
import com.scwang.smartrefresh.layout.api.RefreshLayout

abstract class BaseRecyclerListFragment<VM : BaseRecyclerViewModel> : BaseWithThemeFragment<VM, CoreFragmentRecyclerviewBinding>() {

    override fun onViewReady(view: View) {
        super.onViewReady(view)
    }

    /**
     * Starts as true, so a finish value posted before any gesture closes the refresh header, not
     * the load-more footer.
     */
    var refreshing=true

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.swipeRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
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
        viewModel.getFinishState().observe(viewLifecycleOwner){
            // Example: a pull-down sets the flag to true, so the next finish value calls
            // finishRefresh. A load-more in between would flip it to false first.
            if(refreshing){
                viewBinding.swipeRefreshLayout.finishRefresh()
            }else{
                viewBinding.swipeRefreshLayout.finishLoadMore()
            }
        }

        // Load-more is switched on or off each time the view model posts a value.
        viewModel.getEnableState().observe(viewLifecycleOwner){
            viewBinding.swipeRefreshLayout.setEnableLoadMore(it)
        }
    }

    open fun showList(){
        viewBinding.tvEmpty.visibility=View.GONE
        viewBinding.rvList.visibility=View.VISIBLE
    }

    /**
     * Sets only the text and leaves visibility unchanged, so callers pair it with showEmpty to
     * make it appear.
     */
    open fun showEmptyText(str:String){
        viewBinding.tvEmpty.text=str
    }

    open fun showEmpty(){
        viewBinding.rvList.visibility=View.GONE
        viewBinding.tvEmpty.visibility=View.VISIBLE
    }

    override fun onError(code: Int, message: String) {
        super.onError(code, message)
        showEmptyText(getString(R.string.empty_net))
        // The second argument places the network-empty drawable above the text; zeros leave the
        // other sides empty.
        viewBinding.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.core_ic_default_net_empty, 0, 0)

    }

    override fun onRetry(){
        super.onRetry()
        showEmptyText(getString(R.string.empty_data))
        // Puts back the data-empty text and top icon that onError replaced.
        viewBinding.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.core_ic_default_data_empty, 0, 0)

    }

    fun resetNoMoreData(){
        viewBinding.swipeRefreshLayout.resetNoMoreData()
    }

    fun finishRefresh(){
        viewBinding.swipeRefreshLayout.finishRefresh()
    }

    /**
     * isRefresh is true when called from onRefresh and false when called from onLoadMore.
     */
    abstract fun loadData(isRefresh:Boolean)

    fun setRefreshEnabled(enable:Boolean){
        viewBinding.swipeRefreshLayout.setEnableRefresh(enable)
    }
}
