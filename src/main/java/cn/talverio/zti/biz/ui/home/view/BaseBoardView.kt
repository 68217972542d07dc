/*
 * Turns a subclass-supplied layout into a flat card with rounded corners, using a view id the
 * subclass also supplies. The card finds an optional empty-state view and an optional "more" view
 * in that layout and wires the latter to onMoreClick. Subclasses push data through bindData and
 * switch the empty view with showEmptyView and hideEmptyView. add2Parent places the finished card
 * in a list-like parent.
 */
package cn.talverio.zti.biz.ui.home.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R

abstract class BaseBoardView<T>(context: Context) : CardView(context) {

    /**
     * Lazy, so the lookup runs on first access, after inflation; null when the layout has no such
     * view.
     */
    private val emptyViewLazy = lazy { findViewById<TextView>(R.id.emptyView) }

    val emptyView: TextView? by emptyViewLazy

    private val moreViewLazy = lazy { findViewById<TextView>(R.id.moreView) }

    val moreView: TextView? by moreViewLazy

    init {
        // 10 dp in pixels; at density 3 this gives 30 px.
        val radius = (10 * context.resources.displayMetrics.density).toInt()
        cardElevation = 0f
        this.radius = radius.toFloat()
        // Runs inside the base constructor, so getLayoutId and getBoardId must not read subclass
        // fields, which are still uninitialised here.
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        id = getBoardId()

        // First access to moreView, after inflation, so the cached lookup sees the inflated child.
        moreView?.let {
            it.onClick { view ->
                onMoreClick(view)
            }
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun getBoardId(): Int

    open fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
    }

    open fun hideEmptyView() {
        emptyView?.visibility = View.GONE
    }

    open fun onReset() {

    }

    /**
     * @param data 数据
     */
    abstract fun bindData(data: T?)

    /**
     * @param parent 父布局
     * @param position 被添加的
     */
    fun add2Parent(parent: ViewGroup, position: Int = -1) {
        val margin = (10 * context.resources.displayMetrics.density).toInt()
        val parentLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Side and bottom margins only, so stacked cards are spaced by their bottom margins.
        parentLayoutParams.setMargins(margin, 0, margin, margin)
        // The default position of -1 appends the card after the existing children.
        parent.addView(this, position, parentLayoutParams)
    }

    open fun onMoreClick(v: View) {

    }
}
