/*
 * Puts a 5 dp gap on the left of each copy chip.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CcItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        view.context.run {
            // This is density times five, truncated: at density 3 that is 15 px.
            val leftRight = (resources.displayMetrics.density * 5).toInt()
            outRect.left = leftRight
        }
    }

}
