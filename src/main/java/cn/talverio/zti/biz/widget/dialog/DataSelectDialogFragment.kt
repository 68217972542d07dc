/*
 * Shows a list of options in a five-row wheel inside a bottom sheet and reports the chosen index.
 * newInstance stores the option list and an optional preselected option in the arguments.
 * initViews reads them back, loads the titles into the wheel and starts selectPosition at the
 * matching index. Scrolling updates selectPosition, confirm passes it to selectListener and
 * dismisses, and cancel only dismisses.
 */
package cn.talverio.zti.biz.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.model.SelectableOption
import com.melmerix.android.ui.extension.onClick
import com.wx.wheelview.adapter.ArrayWheelAdapter
import com.wx.wheelview.widget.WheelView
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.FragmentDialogDataSelectBinding

class DataSelectDialogFragment : BaseFullBottomSheetFragment() {

    /**
     * Invoked only by the confirm button. It is set by the caller, not passed through the
     * arguments.
     */
    var selectListener: ((position: Int) -> Unit)? = null
    /**
     * Index into the "list" argument; it follows wheel scrolling.
     */
    var selectPosition = 0
    lateinit var viewBinding: FragmentDialogDataSelectBinding

    private fun setupWheel(
        wheel: WheelView<String>?,
        setData: (WheelView<String>) -> Unit,
        onSelect: WheelView.OnWheelItemSelectedListener<String>
    ) {
        wheel?.let {
            val adapter = ArrayWheelAdapter<String>(wheel.context)
            it.setWheelAdapter(adapter)
            it.setSkin(WheelView.Skin.Holo)
            setData.invoke(it)
            it.setWheelSize(5)
            val style = WheelView.WheelViewStyle()
            it.context?.apply {
                style.textColor = resources.getColor(R.color.core_color_99)
                style.selectedTextColor = resources.getColor(R.color.core_color_33)
                style.holoBorderColor = 0
                // Sizes scale with screen density, so at density 3 the plain text is 12 px and the
                // selected text 21 px.
                style.textSize = (4 * resources.displayMetrics.density).toInt()
                style.selectedTextSize = (7 * resources.displayMetrics.density).toInt()
            }
            it.setStyle(style)
        }
        // The delay means the listener is not yet attached while setSelection in setData positions
        // the wheel.
        wheel?.postDelayed({ wheel.setOnWheelItemSelectedListener(onSelect) }, 100)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentDialogDataSelectBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    @Suppress("UNCHECKED_CAST")
    override fun initViews(view: View?) {
        super.initViews(view)
        viewBinding.tvCancel.onClick {
            dismiss()
        }

        viewBinding.tvSure.onClick {
            selectListener?.invoke(selectPosition)
            dismiss()
        }
        val wl = view?.findViewById<WheelView<String>>(R.id.wl)
        //标题
        val oneList = getOneList()
        val tempArray = ArrayList<String>()
        oneList.forEach { temp -> tempArray.add(temp.title) }
        // 根据传入的value来匹配选中的 position
        val selectedIndex = getOneList().indexOfFirst {
            it.value == getSelectItem()?.value
        }
        selectPosition = if (selectedIndex >= 0) selectedIndex else 0
        setupWheel(wl, setData = {
            it.setWheelData(tempArray)
            it.setSelection(selectPosition)
        }, onSelect = { position: Int, s: String ->
            selectPosition = position
        })
    }


    /**
     * Reads the bundle written by newInstance again on each call.
     */
    private fun getOneList() = arguments?.getSerializable("list") as ArrayList<SelectableOption>

    private fun getSelectItem() = arguments?.getSerializable("selectItem") as SelectableOption?


    // 提供静态方法创建 Fragment 时传参
    companion object Factory {
        fun newInstance(
            list: ArrayList<SelectableOption>,
            selectItem: SelectableOption?,
        ): DataSelectDialogFragment {
            val fragment = DataSelectDialogFragment()
            fragment.withHeightType(BaseFullBottomSheetFragment.HeightType.AdaptiveHeight)
            val bundle = Bundle()
            bundle.putSerializable(
                "list",
                list
            )

            // When null, the key is left out, so getSelectItem returns null and the wheel starts
            // at index 0.
            if (selectItem != null) {
                bundle.putSerializable(
                    "selectItem",
                    selectItem
                )
            }


            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        // The layout comes from the view binding in onCreateView, so no layout id is supplied
        // here.
        return 0
    }
}
