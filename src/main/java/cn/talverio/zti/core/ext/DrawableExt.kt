/*
 * Builds view backgrounds from GradientDrawable shapes. setShapeBackground sets one static shape.
 * setStateBackground lets callers configure a normal shape and a pressed shape through lambdas,
 * wraps them in a RippleDrawable or a StateListDrawable, and makes the view clickable so that it
 * reports press states.
 */
package cn.talverio.zti.core.ext

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import androidx.annotation.ColorInt

fun View.setShapeBackground(
    shape: Int = GradientDrawable.RECTANGLE,
    @ColorInt color: Int = Color.TRANSPARENT,
    strokeWidth: Int = 0,
    @ColorInt strokeColor: Int = Color.TRANSPARENT,
    cornerRadius: Float = 0f,
) {

    val drawable = GradientDrawable().apply {
        this.shape = shape
        // Color.TRANSPARENT is 0, so the default colour leaves the shape unfilled; a zero stroke
        // width and a zero or negative radius are skipped the same way.
        if (color != 0) {
            this.setColor(color)
        }
        if (strokeWidth > 0) {
            this.setStroke(strokeWidth, strokeColor)
        }
        if (cornerRadius > 0) {
            this.cornerRadius = cornerRadius
        }
    }
    background = drawable

}

fun View.setStateBackground(
    normalRender: (drawable: GradientDrawable) -> Unit,
    pressedRender: (drawable: GradientDrawable) -> Unit = {},
    useRipple: Boolean = true,
    @ColorInt
    rippleColor: Int = Color.parseColor("#999999"),
) {
    val normal = GradientDrawable()
    normalRender.invoke(normal)
    val pressed = GradientDrawable()
    pressedRender.invoke(pressed)
    if (useRipple) {
        val rippleColorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_focused),
                intArrayOf(android.R.attr.state_activated),
            ),
            intArrayOf(
                rippleColor, rippleColor, rippleColor
            ),
        )

        // The normal shape is both the content and the mask, so the ripple stays inside its bounds
        // and corners; on this path only the normal shape is drawn.
        val rippleDrawable = RippleDrawable(rippleColorStateList, normal, normal)
        isClickable = true
        background = rippleDrawable
    } else {
        val stateListDrawable =
            StateListDrawable().apply {
                // StateListDrawable picks the first entry whose states all match, so the pressed
                // and focused entries come before the enabled one, and the empty set at the end
                // catches disabled views.
                addState(
                    intArrayOf(
                        android.R.attr.state_focused,
                        android.R.attr.state_pressed,
                        android.R.attr.state_enabled,
                    ),
                    pressed,
                )
                addState(intArrayOf(android.R.attr.state_pressed), pressed)
                addState(intArrayOf(android.R.attr.state_focused), pressed)
                addState(intArrayOf(android.R.attr.state_enabled), normal)
                addState(intArrayOf(), normal)
            }
        isClickable = true
        background = stateListDrawable
    }
}
