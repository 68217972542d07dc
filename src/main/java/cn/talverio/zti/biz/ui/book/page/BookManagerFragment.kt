/*
 * Shows an organization book's departments as a list with pull-to-refresh. Tapping a department
 * opens OrgStructureRootActivity with the navigation path so far plus that department. The
 * "selectType" argument is set through newInstance and read back by isSelectType. It decides
 * whether the header and address entry appear, and it is passed on to the search and drill-down
 * screens. Loading goes through the view model: queryList runs on view ready and on each pull, and
 * every departmentLiveData emission stops the spinner, redraws the adapter and toggles the empty
 * view.
 */
package cn.talverio.zti.biz.ui.book.page

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Organization
import cn.talverio.zti.biz.ui.book.adapter.BookDepartmentMemberAdapter
import cn.talverio.zti.biz.ui.book.vm.BookManagerViewModel
import cn.talverio.zti.core.ui.BaseWithThemeFragment
import com.gyf.immersionbar.ImmersionBar
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.FragmentBookManagerBinding

class BookManagerFragment : BaseWithThemeFragment<BookManagerViewModel, FragmentBookManagerBinding>() {

    companion object {
        /**
         * Stores the flag under "selectType", the same key isSelectType reads back.
         */
        fun newInstance(selectType: Boolean = false): BookManagerFragment {
            val fragment = BookManagerFragment()
            val bundle = Bundle()
            bundle.putBoolean("selectType", selectType)
            fragment.arguments = bundle
            return fragment
        }
    }


    private val mBookDepartmentAdapter: BookDepartmentMemberAdapter by lazy {
        // The adapter is handed viewModel.departmentList. The observer only calls
        // notifyDataSetChanged, so the rows come from whatever that list holds at the time.
        BookDepartmentMemberAdapter(viewModel.departmentList) { position, item ->
            // Navigation path so far, followed by the tapped department
            val list = ArrayList<Organization>()
            viewModel.bookNavigationList.forEach {
                list.add(Organization(it.orgId, it.name))

            }
            // organizeId is asserted non-null, so tapping a department item with no id throws
            // here.
            list.add(Organization(item.organizeId!!, item.displayName))
            OrgStructureRootActivity.start(requireActivity(), list, isSelectType)
        }
    }
    /**
     * Missing arguments or a missing key both give false, so the non-select layout is the default.
     */
    val isSelectType: Boolean
        get() = arguments?.getBoolean("selectType") ?: false


    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Every emission ends the refresh spinner, even when the list came back empty, and then
        // redraws the whole list.
        viewModel.departmentLiveData.observe(viewLifecycleOwner) {
            viewBinding.refreshListView.finishRefresh()
            mBookDepartmentAdapter.notifyDataSetChanged()
            // Both a null and an empty department list show the empty placeholder.
            if (viewModel.departmentList.isNullOrEmpty()) {
                viewBinding.refreshListView.showEmptyView()
            } else {
                viewBinding.refreshListView.hideEmptyView()
            }
        }
        viewModel.queryList()
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // Select mode hides both the header and the address entry.
        if (isSelectType) {
            viewBinding.topLayout.visibility = View.GONE
            viewBinding.addressView.visibility = View.GONE
        } else {
            viewBinding.topLayout.visibility = View.VISIBLE
            // Sizes the spacer to the status bar height so the header content sits below the
            // system bar.
            viewBinding.barView.updateLayoutParams {
                height = ImmersionBar.getStatusBarHeight(requireActivity())
            }
            viewBinding.addressView.visibility = View.VISIBLE
            viewBinding.addressView.onClick {
                // activity can be null if the fragment is detached when the click arrives; in that
                // case nothing is started.
                val context = this.activity
                if (context != null) {
                    context.startActivity(Intent(context, AddressOfBookActivity::class.java))
                }
            }
        }
        viewBinding.searchLayout.onClick {
            SearchBookActivity.start(requireActivity(), isSelectType)
        }
        viewBinding.refreshListView.run {
            setEmptyResId(com.talverio.zti.core.R.drawable.core_ic_default_data_empty)
            setEmptyViewTextColor(R.color.core_empty_data_text_color)
            setEmptyViewTextSize(14)
            // The leading newline adds a blank line between the empty icon and its text.
            setEmptyText("\n${getString(com.talverio.zti.core.R.string.empty_data)}")
            finishRefresh()
            setOnRefreshListener {
                viewModel.queryList()
            }
        }


        viewBinding.refreshListView.listView.run {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = mBookDepartmentAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Only the first row gets a top gap of 10 dp. For example, density 2.75 gives
                    // (27.5).toInt() = 27 px, and every other row gets 0.
                    outRect.top = if (parent.getChildAdapterPosition(view) == 0) {
                        val scale = view.context.resources.displayMetrics.density
                        (10 * scale).toInt()
                    } else 0
                }
            })
        }

    }


}
