/*
 * Spaces file items so the first item gets a 15 dp left inset and the others 10 dp, and the last
 * item also gets 15 dp on its right.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SelectFileItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        view.context.run {
            val leftRight = (resources.displayMetrics.density * 5).toInt()
            val position = parent.getChildAdapterPosition(view)
            val total = parent.adapter?.itemCount?:0
            // With no adapter or no items, only the first-item left inset is applied.
            if (total == 0){
                outRect.left = leftRight * 3
                outRect.right = 0
            }else{
                outRect.left = if(position == 0) leftRight * 3 else leftRight * 2
                // At density 2 the unit is 10 px, so a lone item gets 30 px on each side.
                outRect.right = if (position == (parent.adapter?.itemCount?:0) - 1) leftRight * 3 else 0
            }
        }
    }

}
