/*
 * Shows a list of car dispatch approval orders, filtered by two optional integers given to
 * newInstance. onViewReady observes the view model's data, switches between the empty and list
 * views, then starts the first load. Every load hands the current filters to viewModel.loadList.
 * Tapping an item can open the approval screen for a result, and a RESULT_OK result calls
 * updateDataListener so the host decides what to refresh.
 */
package cn.talverio.zti.biz.ui.car.approval.page

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.talverio.zti.biz.ui.car.approval.adapter.ApprovalCarOrderAdapter
import cn.talverio.zti.biz.ui.car.approval.vm.ApprovalCarListViewModel
import cn.talverio.zti.core.ui.BaseRecyclerListFragment
import com.melmerix.android.startup.errorWithClassTag

class ApprovalOfCarListFragment : BaseRecyclerListFragment<ApprovalCarListViewModel>() {

    companion object {
        private const val PARAM_FINISH_STATUS = "finishStatus"
        private const val PARAM_STATUS = "status"

        fun newInstance(finishStatus: Int?, status: Int?): ApprovalOfCarListFragment {
            val fragment = ApprovalOfCarListFragment()
            val args = Bundle()
            // A null filter is left out of the bundle, so the getters below read it back as 0 and
            // return null. A caller passing 0 gets the same result as passing null.
            finishStatus?.let { args.putInt(PARAM_FINISH_STATUS, it) }
            status?.let { args.putInt(PARAM_STATUS, it) }
            fragment.arguments = args
            return fragment
        }
    }

    // A missing argument reads as 0 and is treated as unset
    private val finishStatus: Int?
        get() {
            val finishStatus = arguments?.getInt(PARAM_FINISH_STATUS)
            return if (finishStatus == 0) {
                null
            } else {
                finishStatus
            }
        }

    /**
     * Follows the same rule as finishStatus: a stored 0 or a missing key both come back as null.
     */
    private val status: Int?
        get() {
            val status = arguments?.getInt(PARAM_STATUS)
            return if (status == 0) {
                null
            } else {
                status
            }
        }

    /**
     * Built lazily over viewModel.getDataList(). One callback opens the approval screen through
     * infoJump for a result, and the other opens the detail screen. Both pass the item's
     * dispatchCarId.
     */
    private val mAdapter by lazy {
        ApprovalCarOrderAdapter(
            viewModel.getDataList(),
            { _, item ->
                infoJump.launch(ApprovalSendCarActivity.createIntent(requireActivity(), item.dispatchCarId))
            },
            { _, item ->
                SendCarDetailsActivity.start(requireActivity(), item.dispatchCarId)
            }
        )
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Every emission redraws the whole list. Emptiness is judged from the adapter's arrayData
        // after the redraw.
        viewModel.getDataLiveData().observe(viewLifecycleOwner) {
            mAdapter.notifyDataSetChanged()
            if (mAdapter.arrayData.isEmpty()) {
                showEmpty()
            } else {
                showList()
            }
        }
        loadData(true)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.rvList.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val childPos = parent.getChildAdapterPosition(view)
                    val itemCount = parent.adapter?.itemCount ?: 0
                    // Only the last item gets an 80dp bottom gap, so it can scroll clear of the
                    // screen edge. For example, at density 3.0 this is 240px.
                    if (childPos == itemCount - 1) {
                        outRect.bottom = (view.context.resources.displayMetrics.density * 80).toInt()
                    } else {
                        outRect.bottom = 0
                    }
                }
            })
        }
    }

    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the fragment reaches STARTED.
     */
    private val infoJump = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            updateDataListener?.invoke()
        }
    }

    var updateDataListener: (() -> Unit)? = null

    /**
     * Stores the new time filter in the view model and reloads with refresh set, while keeping the
     * finishStatus and status filters.
     */
    fun onTimeChanged(time: Long?) {
        errorWithClassTag("updateWithTimeChanged==>$id==$time")
        viewModel.setTime(time)
        loadData(true)
    }

    override fun loadData(isRefresh: Boolean) {
        viewModel.loadList(isRefresh, finishStatus, status)
    }

    fun refresh() {
        loadData(true)
    }

}
