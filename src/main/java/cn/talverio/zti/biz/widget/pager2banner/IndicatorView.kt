/*
 * Draws one dot per page in a row and highlights the dot at index current. setPageCount sets the
 * dot count and asks for a new layout. Once callback is registered on a ViewPager2, it moves the
 * highlight on each page selection and redraws. The setters only store values, so they take effect
 * at the next measure or draw.
 */
package cn.talverio.zti.biz.widget.pager2banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.widget.RelativeLayout
import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Row of page dots for a Banner. Sizes are in dp: a dot is radius * 2 high and radius * 2 * ratio
 * wide (the selected one uses its own radius and ratio); style 4 draws round-ended bars, the others
 * plain circles.
 */
class IndicatorView(context: Context?) : View(context) {
    /**
     * Turns every dp size into pixels.
     */
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var radius = 3f
    private var ratio = 1f
    private var selectedRadius = 3f
    private var selectedRatio = 1f
    private var spacing = 4f
    private var style = 0
    private var color = Color.LTGRAY
    private var selectedColor = Color.DKGRAY
    internal var params: RelativeLayout.LayoutParams? = null
    private var count = 0
    private var current = 0

    internal val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            current = position
            invalidate()
        }
    }

    fun setIndicatorRatio(ratio: Float) = apply { this.ratio = ratio }
    fun setIndicatorRadius(radius: Float) = apply { this.radius = radius }
    fun setIndicatorSelectedRatio(ratio: Float) = apply { selectedRatio = ratio }
    fun setIndicatorSelectedRadius(radius: Float) = apply { selectedRadius = radius }
    fun setIndicatorSpacing(spacing: Float) = apply { this.spacing = spacing }
    fun setIndicatorStyle(style: Int) = apply { this.style = style }
    fun setIndicatorColor(color: Int) = apply { this.color = color }
    fun setIndicatorSelectorColor(color: Int) = apply { selectedColor = color }
    fun setParams(params: RelativeLayout.LayoutParams) = apply { this.params = params }

    internal fun setPageCount(count: Int) {
        this.count = count
        // Keeps the highlight in range: current 4 with a new count of 3 falls back to 0.
        if (current >= count) current = 0
        requestLayout()
        invalidate()
    }

    private fun dotWidth(selected: Boolean) =
        if (selected) selectedRadius * 2 * selectedRatio * density else radius * 2 * ratio * density

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (count == 0) return setMeasuredDimension(0, 0)
        // One selected dot, count - 1 plain dots and count - 1 gaps. With count 3, radii 3, ratios
        // 1, spacing 4 and density 2, this is 12 + 24 + 16 = 52 px, reported as 53 because toInt
        // truncates and 1 is added.
        val width = dotWidth(true) + dotWidth(false) * (count - 1) + spacing * density * (count - 1)
        val height = maxOf(radius, selectedRadius) * 2 * density
        setMeasuredDimension(width.toInt() + 1, height.toInt() + 1)
    }

    override fun onDraw(canvas: Canvas) {
        var left = 0f
        for (i in 0 until count) {
            val selected = i == current
            val r = (if (selected) selectedRadius else radius) * density
            val w = dotWidth(selected)
            paint.color = if (selected) selectedColor else color
            // Each dot is 2r high, centred on the view's vertical middle; drawOval gives an
            // ellipse when the ratio is not 1.
            rect.set(left, height / 2f - r, left + w, height / 2f + r)
            if (style == 4) canvas.drawRoundRect(rect, r, r, paint) else canvas.drawOval(rect, paint)
            // A wider selected dot pushes every later dot right.
            left += w + spacing * density
        }
    }
}
