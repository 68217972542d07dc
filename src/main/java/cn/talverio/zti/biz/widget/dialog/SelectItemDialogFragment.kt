/*
 * A bottom sheet that lists the SelectableOption items passed in through its arguments, one row
 * per item showing its title in the item's colour or a default colour. Tapping a row sends that
 * row's index to selectListener and dismisses the sheet, and the cancel view just dismisses it.
 * Build it through newInstance so the arguments bundle exists before initViews first touches the
 * lazy adapter.
 */
package cn.talverio.zti.biz.widget.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.SelectableOption
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemDialogSelectItemBinding

class SelectItemDialogFragment : BaseFullBottomSheetFragment() {

    // Reports the chosen position to the listener, then closes the sheet
    private val mAdapter by lazy { SelectItemAdapter(oneList) { index, item ->
        selectListener?.invoke(index)
        dismiss()
    } }
    /**
     * Set by the caller before a row is tapped; while it is null, a tap only closes the sheet.
     */
    var selectListener: ((Int) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_select_item
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        view?.findViewById<TextView>(R.id.cancelView)?.onClick {
            dismiss()
        }
        view?.findViewById<RecyclerView>(R.id.rv)?.apply {
            layoutManager = LinearLayoutManager(activity)
            // The first access to mAdapter here builds it, which reads oneList from the arguments.
            adapter = this@SelectItemDialogFragment.mAdapter
        }
    }

    /**
     * Read fresh from the arguments on each access; without a "list" entry the non-null cast
     * throws.
     */
    private val oneList: ArrayList<SelectableOption>
        get() = arguments?.getSerializable("list") as ArrayList<SelectableOption>
    private val selectItem: SelectableOption?
        get() = arguments?.getSerializable("selectItem") as SelectableOption?

    companion object {
        fun newInstance(list: ArrayList<SelectableOption>, selectItem: SelectableOption? = null): SelectItemDialogFragment {
            val f = SelectItemDialogFragment()
            f.withHeightType(BaseFullBottomSheetFragment.HeightType.AdaptiveHeight)
            val bundle = Bundle()
            bundle.putSerializable("list",list)
            // Left out when null, so the selectItem getter then yields null.
            if(selectItem != null) bundle.putSerializable("selectItem", selectItem)
            f.arguments = bundle
            return f
        }
    }

    class SelectItemAdapter(val arrayData: List<SelectableOption>, val click: ((Int, SelectableOption) -> Unit)) : RecyclerViewAdapter<ItemDialogSelectItemBinding, SelectableOption>(arrayData) {
        override fun bindItem(viewBinding: ItemDialogSelectItemBinding, position: Int, item: SelectableOption) {
            viewBinding.nameView.text = item.title
            if (item.titleColor != null) {
                viewBinding.nameView.setTextColor(ContextCompat.getColor(viewBinding.nameView.context, item.titleColor!!))
            } else {
                viewBinding.nameView.setTextColor(ContextCompat.getColor(viewBinding.nameView.context, R.color.core_color_33))
            }
            // The click handler is set again on every bind, so a recycled row reports its current
            // position.
            viewBinding.root.onClick {
                click(position, item)
            }
        }
    }
}
