/*
 * A bottom sheet that lists dispatch car entries and reports the chosen one to a listener.
 * newInstance stores the list and a preselected id in the arguments. initData copies that list
 * into the shared list and flags the entry whose id matches. initViews binds the RecyclerView to
 * an adapter over the same list and handles cancel and confirm.
 */
package cn.talverio.zti.biz.widget.dialog

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.DispatchCarDetail
import cn.talverio.zti.biz.ui.car.driver.adapter.SelectJobCarAdapter
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showFragmentToast
import com.talverio.zti.biz.databinding.FragmentDialogSelectJobCarBinding

/**
 * 仅供司机使用关联车的任务
 */
class SelectJobOfCarDialogFragment : BaseFullBottomSheetFragment() {
    lateinit var viewBinding: FragmentDialogSelectJobCarBinding

    private val list by lazy { ArrayList<DispatchCarDetail>() }
    private val mAdapter by lazy { SelectJobCarAdapter(list) { _, _ -> } }
    /**
     * Reads 0 when there are no arguments or no key, which is what newInstance leaves when
     * selectItemId is null.
     */
    private val selectItemId: Long get() = arguments?.getLong("selectItemId") ?: 0L

    /**
     * Called with the selected entry on confirm, just before the dialog is dismissed.
     */
    var selectListener: ((detail: DispatchCarDetail) -> Unit)? = null

    /** Space in pixels below each task. */
    private var itemSpacing = 0

    fun setItemSpacing(spacing: Int) {
        itemSpacing = spacing
    }

    companion object Factory {
        fun newInstance(
            list: ArrayList<DispatchCarDetail>,
            selectItemId: Long?
        ): SelectJobOfCarDialogFragment {
            val fragment = SelectJobOfCarDialogFragment()
            fragment.withHeightType(BaseFullBottomSheetFragment.HeightType.MaxHeight)
            fragment.arguments = Bundle().apply {
                if (selectItemId != null) putLong("selectItemId", selectItemId)
                // An empty list is not stored, so initData reads null and leaves list empty.
                if (list.isNotEmpty()) putSerializable("list", list)
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        // The view comes from the binding in onCreateView rather than from a layout id.
        return 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentDialogSelectJobCarBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun initData(view: View?) {
        super.initData(view)
        val mList = arguments?.getSerializable("list") as ArrayList<DispatchCarDetail>?
        list.clear()
        if (!mList.isNullOrEmpty()) {
            list.addAll(mList)
        }
        // Only the first entry with a matching id is flagged. Flags already on entries are left as
        // they are.
        list.firstOrNull { it.dispatchCarDetailId == selectItemId }?.isSelected = true
        mAdapter.notifyDataSetChanged()
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        val rv = viewBinding.rv
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = mAdapter
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Applies to every item, including the last. The field is read at layout time, so
                // a later setItemSpacing call takes effect on the next layout.
                outRect.bottom = itemSpacing
            }
        })
        viewBinding.cancelView.onClick { dismiss() }
        viewBinding.confirmView.onClick {
            // If several entries are flagged, the first in list order wins.
            val selectList = list.firstOrNull { it.isSelected }
            if (null == selectList) {
                // The dialog stays open until an entry is chosen or cancel is pressed.
                showFragmentToast("请选择关联任务")
                return@onClick
            }
            selectListener?.invoke(selectList)
            dismiss()
        }
    }

}
