/*
 * Reads a maxHeight dimension once at construction. When it is positive, the parent's height spec
 * is replaced with an AT_MOST spec of that size.
 */
package cn.talverio.zti.biz.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.talverio.zti.biz.R

/**
 * RecyclerView no taller than its maxHeight attribute (0 or unset: no cap).
 */
class MaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private val maxHeight: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, 0)
        a.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The parent's spec is replaced, not combined. For example, with maxHeight 300px and an
        // exact parent spec of 200px, the list is measured as at most 300px.
        val spec = if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(widthSpec, spec)
    }
}
