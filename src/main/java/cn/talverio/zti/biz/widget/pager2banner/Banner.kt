/*
 * Wraps a ViewPager2 in a RelativeLayout and turns its pages with a Runnable that reposts itself
 * on this view. Setters return the Banner so calls can be chained. setStartPosition must come
 * before setAdapter for the start page to apply. The indicator follows the pager through its own
 * page callback and gets a new page count whenever the adapter's data changes. Turning starts when
 * the view is attached and stops when it is detached.
 */
package cn.talverio.zti.biz.widget.pager2banner

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPager2 that turns its pages by itself (when auto play is on) and shows an IndicatorView.
 * After the last page it starts again at the first.
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private val pager = ViewPager2(context)
    private var autoPlay = true
    private var turningTime = 3000L
    private var scrollDuration = 0L
    private var startPosition = 0
    private var indicator: IndicatorView? = null
    private var outerCallback: ViewPager2.OnPageChangeCallback? = null

    private val turning = object : Runnable {
        override fun run() {
            val count = pager.adapter?.itemCount ?: 0
            // Returning without reposting stops the loop until restart runs again, for example
            // after a data change or reattachment.
            if (!autoPlay || count < 2) return
            val next = (pager.currentItem + 1) % count
            // With 3 pages the order is 0, 1, 2, 0. Forward moves use the timed fake drag when
            // scrollDuration is set, and the wrap back to page 0 jumps without animation.
            if (scrollDuration > 0 && next > 0) scrollTo(next) else pager.setCurrentItem(next, next > 0)
            postDelayed(this, turningTime)
        }
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = onDataChanged()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onDataChanged()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onDataChanged()
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                outerCallback?.onPageSelected(position)
            }
        })
    }

    fun setAutoPlay(autoPlay: Boolean) = apply {
        this.autoPlay = autoPlay
        restart()
    }

    /**
     * A new time applies from the next post; a turn already posted keeps its old delay.
     */
    fun setAutoTurningTime(time: Long) = apply { turningTime = time }

    fun setPagerScrollDuration(duration: Long) = apply { scrollDuration = duration }

    fun setStartPosition(position: Int) = apply { startPosition = position }

    fun setOrientation(orientation: Int) = apply { pager.orientation = orientation }

    /** tlWidth: the room left beside the page for its neighbours; pageMargin: the gap between pages. */
    fun setPageMargin(tlWidth: Int, pageMargin: Int) = apply {
        (pager.getChildAt(0) as RecyclerView).apply {
            setPadding(tlWidth, 0, tlWidth, 0)
            // The padding lets the neighbouring pages show at the sides, and clipToPadding is off
            // so they are drawn inside it.
            clipToPadding = tlWidth == 0
        }
        if (pageMargin > 0) pager.setPageTransformer(MarginPageTransformer(pageMargin))
    }

    fun setOuterPageChangeListener(callback: ViewPager2.OnPageChangeCallback) = apply { outerCallback = callback }

    fun setIndicator(indicator: IndicatorView) = apply {
        this.indicator?.let {
            removeView(it)
            // The old indicator's callback is removed too, otherwise it would keep receiving page
            // changes.
            pager.unregisterOnPageChangeCallback(it.callback)
        }
        this.indicator = indicator
        val params = indicator.params ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_BOTTOM)
            addRule(CENTER_HORIZONTAL)
        }
        addView(indicator, params)
        pager.registerOnPageChangeCallback(indicator.callback)
        indicator.setPageCount(pager.adapter?.itemCount ?: 0)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        pager.adapter?.unregisterAdapterDataObserver(dataObserver)
        pager.adapter = adapter
        adapter.registerAdapterDataObserver(dataObserver)
        // A start position outside the data is ignored, and the pager stays where it was.
        if (startPosition in 0 until adapter.itemCount) pager.setCurrentItem(startPosition, false)
        onDataChanged()
    }

    private fun onDataChanged() {
        indicator?.setPageCount(pager.adapter?.itemCount ?: 0)
        restart()
    }

    private fun restart() {
        removeCallbacks(turning)
        // Posts only while attached; while detached, onAttachedToWindow starts the loop.
        if (autoPlay && isAttachedToWindow) postDelayed(turning, turningTime)
    }

    /** Turns one page forward by a fake drag that lasts scrollDuration. */
    private fun scrollTo(next: Int) {
        val distance = if (pager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) pager.width else pager.height
        // Falls back to an animated jump when the pager has not been laid out yet or a drag cannot
        // begin.
        if (distance == 0 || !pager.beginFakeDrag()) return pager.setCurrentItem(next, true)
        var dragged = 0
        ValueAnimator.ofInt(0, distance).apply {
            duration = scrollDuration
            addUpdateListener {
                val value = it.animatedValue as Int
                // Drags by the change since the last frame, negated so the content moves toward
                // the next page. For example, values 0, 120 and 300 give drags of -120 and then
                // -180.
                pager.fakeDragBy(-(value - dragged).toFloat())
                dragged = value
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    if (pager.isFakeDragging) pager.endFakeDrag()
                }
            })
            start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restart()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turning)
        super.onDetachedFromWindow()
    }
}
