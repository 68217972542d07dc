/*
 * Item decoration that insets every RecyclerView item on its left by 5 dp; the other sides keep
 * the offsets set by the base call.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ReceivingItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        view.context.run {
            // 5 dp times the screen density gives pixels, for example 15 px at density 3.
            val leftRight = (resources.displayMetrics.density * 5).toInt()
            outRect.left = leftRight
        }
    }

}
