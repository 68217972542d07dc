/*
 * Shows driving records from RecordOfCarListViewModel, lets the user delete one after a confirm
 * dialog, and in select mode tracks which records are chosen. The adapter is built on the view
 * model's recordList. Each change to that list is followed by notifyDataSetChanged and
 * syncSelectedIds. syncSelectedIds rebuilds selectIds from the records' isSelected flags and
 * reports the selection to selectChangedListener. The host can switch select mode, select or clear
 * all, or set a date range, which starts a fresh query.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.DrivingRecord
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ui.car.driver.adapter.RecordOfCarWithSelectAdapter
import cn.talverio.zti.biz.ui.car.driver.vm.RecordOfCarListViewModel
import cn.talverio.zti.core.ui.BaseRecyclerListFragment

class RecordOfCarListFragment : BaseRecyclerListFragment<RecordOfCarListViewModel>() {

    companion object {
        fun newInstance(hadReport: Int, selectedIds: ArrayList<Long>?): RecordOfCarListFragment {
            return RecordOfCarListFragment().apply {
                arguments = Bundle().apply {
                    putInt("hadReport", hadReport)
                    // Any list, an empty one too, starts the page in select mode.
                    selectedIds?.let { putSerializable("ids",it) }
                }
            }
        }
    }

    /**
     * Built lazily on first use; the select callback ignores the item it is given and recomputes
     * the whole selection from the list.
     */
    private val mAdapter by lazy {
        RecordOfCarWithSelectAdapter(
            viewModel.recordList,
            { _: Int, item: DrivingRecord ->
                // 只处理同步逻辑：从列表中计算当前选中项，更新 viewModel.selectIds 并通知外部
                syncSelectedIds()
            },
            { _: Int, item: DrivingRecord ->
                activity?.let {
                    // Confirming only asks the view model to delete; the row leaves the list when
                    // deleteLiveData reports the id.
                    it.showAlertDialog("确定删除该记录?", "确定", confirm = {
                        viewModel.deleteRecord(item.drivingRecordId)
                    })
                }
            }
        )
    }

    /**
     * Example: if records 5 and 9 are flagged, selectIds becomes [5, 9] and the listener gets both
     * records and 0; if none are flagged, selectIds is emptied and the listener gets (null, null).
     */
    private fun syncSelectedIds() {
        val selected = viewModel.recordList.filter { it.isSelected }
        viewModel.selectIds.clear()
        viewModel.selectIds.addAll(selected.map { it.drivingRecordId })
        if (selected.isEmpty()) {
            selectChangedListener?.invoke(null, null)
        } else {
            selectChangedListener?.invoke(selected, 0)
        }
    }

    var selectChangedListener: ((List<DrivingRecord>?, Int?) -> Unit)? = null

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.selectIds.clear()
        // Ids restored here last until the first load, when the recordLiveData observer's
        // syncSelectedIds replaces them with the ids of records whose flag is set.
        val selectedIds = arguments?.getSerializable("ids") as ArrayList<Long>?
        if (selectedIds != null) {
            viewModel.selectIds.addAll(selectedIds)
            setSelectMode(true)
        }
        viewModel.recordLiveData.observe(viewLifecycleOwner) {
            mAdapter.notifyDataSetChanged()
            syncSelectedIds()
            if (mAdapter.arrayData.isEmpty()) showEmpty() else showList()
        }
        viewModel.deleteLiveData.observe(viewLifecycleOwner) { id ->
            if (id != null) {
                // Looked up by id because positions may shift between showing the dialog and the
                // delete result; an id no longer in the list is ignored.
                val index = viewModel.recordList.indexOfFirst { it.drivingRecordId == id }
                if (index >= 0 && index < viewModel.recordList.size) {
                    viewModel.recordList.removeAt(index)
                    mAdapter.notifyDataSetChanged()
                    syncSelectedIds()
                }
            }
        }
        loadData(true)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        val rv = viewBinding.rvList
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = mAdapter
    }

    override fun loadData(isRefresh: Boolean) {
        // Bundle.getInt gives 0 for a missing key, so this is null only when the fragment has no
        // arguments.
        val hadReport: Int? = arguments?.getInt("hadReport")
        viewModel.queryRecordList(isRefresh, hadReport)
    }

    fun setSelectMode(select: Boolean) {
        mAdapter.setSelectMode(select)
        mAdapter.notifyDataSetChanged()

    }

    fun selectAllItems(all: Boolean) {
        // With all set to false, the listener ends up getting (null, null).
        viewModel.recordList.forEach { it.isSelected = all }
        mAdapter.notifyDataSetChanged()
        syncSelectedIds()
    }

    fun setDateRange(startFrom: Long?, startTo: Long?) {
        // Either bound may be null; the new range applies on the query started with isRefresh
        // true.
        viewModel.fromTime = startFrom
        viewModel.toTime = startTo
        loadData(true)
    }
}
