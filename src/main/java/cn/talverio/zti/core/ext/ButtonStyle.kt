/*
 * Gives a view a filled rectangle background with a ripple in core_color_cc by configuring the
 * normal shape for setStateBackground; the two helpers differ only in how the corner radius is
 * chosen.
 */
package cn.talverio.zti.core.ext

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.talverio.zti.core.R

fun View.applyLoginStyle(color: Int = this.resources.getColor(R.color.appColorPrimary)) {
    setStateBackground(
        normalRender = { drawable ->
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius =
                (this.context.resources.displayMetrics.density * 25).toInt().toFloat()
            drawable.setColor(color)
        },
        useRipple = true,
        rippleColor = resources.getColor(R.color.core_color_cc),
    )
}

fun View.applyRoundedBackground(
    color: Int = this.resources.getColor(R.color.appColorPrimary),
    cornerRadius: Float = 0f,
) {
    setStateBackground(
        normalRender = { drawable ->
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = cornerRadius
            drawable.setColor(color)
        },
        useRipple = true,
        rippleColor = resources.getColor(R.color.core_color_cc),
    )
}
