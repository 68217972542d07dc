/*
 * Shows a driver's repair and maintenance applications in a recycler list backed by the view
 * model's maintenanceList. Row callbacks open DriverApplyFormActivity through a result launcher,
 * and an OK result reloads the list from the start. Loads always request the Repair type. Each
 * list update redraws the whole adapter and switches between the empty and list states, and
 * refreshLiveData can also trigger a reload.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.CarOtherItemType
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ui.car.driver.adapter.ApplyOfWeixiuBaoYangAdapter
import cn.talverio.zti.biz.ui.car.driver.vm.ApplyProjectViewModel
import cn.talverio.zti.core.ui.BaseRecyclerListFragment

class WeixiuBaoYangCarListFragment : BaseRecyclerListFragment<ApplyProjectViewModel>() {

    companion object {
        fun createFragment() = WeixiuBaoYangCarListFragment()
    }

    /**
     * Registered in a property initializer so registration happens before the fragment is created,
     * as AndroidX requires; any result other than RESULT_OK leaves the list unchanged.
     */
    private val formJump: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { ret ->
            if (ret.resultCode == Activity.RESULT_OK) {
                loadData(true)
            }
        }

    /**
     * Lazy so the adapter is built on first use in initViews, once viewModel is reachable. In the
     * first callback, type 101 opens the form as Repair and any other type as Maintenance.
     */
    private val mAdapter: ApplyOfWeixiuBaoYangAdapter by lazy {
        ApplyOfWeixiuBaoYangAdapter(viewModel.maintenanceList, { pos, item ->
            formJump.launch(
                DriverApplyFormActivity.launcher.createIntent(
                    requireActivity(),
                    if (item.isType101()) CarOtherItemType.Repair else CarOtherItemType.Maintenance,
                    item.carMaintenanceId
                )
            )
        }, { pos, item ->
            if (item.isStatus104()) {
                formJump.launch(
                    DriverApplyFormActivity.launcher.createIntent(
                        requireActivity(),
                        if (item.isType101()) CarOtherItemType.Repair else CarOtherItemType.Maintenance,
                        item.carMaintenanceId,
                        true
                    )
                )
            } else {
                // No dialog appears while the fragment is detached from its activity.
                activity?.let {
                    it.showAlertDialog("确定取消申请?", "确定") {
                        viewModel.cancelApply(CarOtherItemType.Repair.type, item.carMaintenanceId)
                    }
                }
            }
        })
    }


    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.refreshLiveData.observe(viewLifecycleOwner, Observer {
            if (it) {
                loadData(true)
            }
        })
        viewModel.listLiveData.observe(viewLifecycleOwner, Observer {
            mAdapter.notifyDataSetChanged()
            if (mAdapter.arrayData.isEmpty()) {
                showEmpty()
            } else {
                showList()
            }
        })
        loadData(true)
    }


    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.rvList.layoutManager = LinearLayoutManager(this@WeixiuBaoYangCarListFragment.activity)
        viewBinding.rvList.adapter = mAdapter
    }

    override fun loadData(isRefresh: Boolean) {
        viewModel.loadList(CarOtherItemType.Repair.type, isRefresh)
    }

    fun reloadList() {
        loadData(true)
    }
}
