/*
 * A base bottom-sheet dialog fragment that inflates the layout a subclass names and shows it on a
 * transparent sheet sized by heightType. Callers set the height mode and top offset through the
 * chained setters before showing. Then onStart applies the height and opens the sheet fully
 * expanded. After the view is created, initViews runs before initData. The offset is kept across
 * recreation through the saved state, while collapse relies on the behavior that onStart stores.
 */
package cn.talverio.zti.biz.widget.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talverio.zti.biz.R
import java.io.Serializable

abstract class BaseFullBottomSheetFragment : BottomSheetDialogFragment() {
    /*** 行为 */
    var behavior: BottomSheetBehavior<FrameLayout>? = null
    /*** 上边距 */
    var topOffset = 0
    /*** 高度类型 */
    var heightType: HeightType = HeightType.AdaptiveHeight

    /**
     * 计算高度
     * @return 高度
     */
    private fun computeHeight(): Int {
        // Only the CustomHeight mode uses this value. For example, a 2000 px tall display with
        // topOffset 300 gives a sheet 1700 px tall.
        return requireActivity().resources.displayMetrics.heightPixels - topOffset
    }

    /*** 布局id */
    abstract fun getLayoutId(): Int

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds the dialog with the transparent sheet style whenever a context is attached, and
        // otherwise falls back to the superclass dialog.
        return if (context == null) {
            super.onCreateDialog(savedInstanceState)
        } else {
            BottomSheetDialog(requireContext(), R.style.TransparentBottomSheetStyle)
        }
    }

    /*** 初始化视图 */
    open fun initViews(view: View?) {

    }

    /*** 初始化数据 */
    open fun initData(view: View?) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A layout id of zero or less skips inflation and defers to the superclass view.
        return if (getLayoutId() > 0) inflater.inflate(getLayoutId(), container, false)
        else super.onCreateView(inflater, container, bundle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A zero offset is not written, because restoring reads 0 by default anyway.
        if (topOffset > 0) {
            outState.putInt("EXTRA_INT_DATA", topOffset)
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val dialog = dialog as BottomSheetDialog?

        val bottomSheet = dialog?.delegate?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {

            bottomSheet.setBackgroundResource(android.R.color.transparent)
            val layoutParams = (bottomSheet.layoutParams as CoordinatorLayout.LayoutParams)

            layoutParams.height = when (heightType) {
                HeightType.MaxHeight -> ViewGroup.LayoutParams.MATCH_PARENT
                HeightType.CustomHeight -> computeHeight()
                HeightType.AdaptiveHeight -> ViewGroup.LayoutParams.WRAP_CONTENT
            }
            behavior = BottomSheetBehavior.from(bottomSheet)
            // Skipping the collapsed state means that swiping down from expanded hides the sheet
            // instead of stopping at a peek height.
            behavior?.skipCollapsed = true
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initData(view)
    }

    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
        // A null bundle leaves the current offset alone, but a bundle without the key resets it to
        // 0.
        bundle?.let {
            topOffset = it.getInt("EXTRA_INT_DATA", 0)
        }
    }

    /**
     * 带身高的type
     * @param heightType 高度类型
     * @return 底部弹纸张框
     */
    fun withHeightType(heightType: HeightType): BaseFullBottomSheetFragment {
        // Returns this so calls can be chained. The new mode takes effect at the next onStart.
        this.heightType = heightType
        return this
    }

    /*** 隐藏 */
    fun collapse() {
        // Does nothing until onStart has found the sheet and set behavior.
        behavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * 带上偏移
     * @param offset 偏移量
     * @return 底部弹纸张框
     */
    fun withTopOffset(offset: Int): BaseFullBottomSheetFragment {
        // Only the CustomHeight mode reads this offset, and it applies at the next onStart.
        this.topOffset = offset
        return this
    }

    /**
     * 高度类型
     */
    sealed class HeightType(var type: Int, var name: String) : Serializable {

        /*** 自定义高度 */
        object CustomHeight : HeightType(100, "自定义高度")

        /*** 最大高度 */
        object MaxHeight : HeightType(102, "最大高度")

        /*** 自适应高度 */
        object AdaptiveHeight : HeightType(101, "自适应高度")
    }
}
