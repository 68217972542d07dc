/*
 * Inflates an image child and a text child and shows one of them, depending on whether an avatar
 * url is given. Colours, stroke and text size come from styled attributes read once in init. While
 * the text is shown, onDraw paints a filled circle behind the children, plus an inset ring when
 * the stroke width is positive.
 */
package cn.talverio.zti.biz.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.smart.android.image.ImageLoader
import com.talverio.zti.biz.R

/**
 * Avatar: the picture at the given url, or, without one, the last two characters of the name
 * on a filled (optionally stroked) circle.
 */
class TextImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val imageView: ImageView
    private val textView: TextView
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    init {
        // A FrameLayout skips onDraw by default, so without this the circle would never be
        // painted.
        setWillNotDraw(false)
        LayoutInflater.from(context).inflate(R.layout.layout_text_image_view, this, true)
        imageView = findViewById<ImageView>(R.id.ti_image)!!
        textView = findViewById<TextView>(R.id.ti_text)!!
        val a = context.obtainStyledAttributes(attrs, R.styleable.TextImageView)
        circlePaint.color = a.getColor(R.styleable.TextImageView_colorBg, context.resources.getColor(R.color.appColorPrimary))
        strokePaint.color = a.getColor(R.styleable.TextImageView_strokeColor, Color.TRANSPARENT)
        strokePaint.strokeWidth = a.getDimension(R.styleable.TextImageView_strokeWidth, 0f)
        textView.setTextColor(a.getColor(R.styleable.TextImageView_textColor, Color.WHITE))
        val size = a.getDimension(R.styleable.TextImageView_textSize, 0f)
        if (size > 0) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        a.recycle()
    }

    fun setTextAndImage(name: String?, avatar: String?) {
        if (avatar.isNullOrEmpty()) {
            imageView.visibility = View.GONE
            imageView.setImageDrawable(null)
            textView.visibility = View.VISIBLE
            // Names longer than two characters keep only their last two; a five-character name,
            // for example, shows its fourth and fifth characters. A null name shows nothing.
            textView.text = name?.let { if (it.length > 2) it.substring(it.length - 2) else it } ?: ""
        } else {
            textView.visibility = View.GONE
            imageView.visibility = View.VISIBLE
            ImageLoader.loadCenterCrop(context, avatar, imageView, 0)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (textView.visibility == View.VISIBLE) {
            val radius = minOf(width, height) / 2f
            canvas.drawCircle(width / 2f, height / 2f, radius, circlePaint)
            if (strokePaint.strokeWidth > 0) {
                // A stroke is centred on its path, so shrinking the radius by half the width keeps
                // the ring inside the bounds. For example, a 100px view with a 4px stroke has a
                // circle radius of 50 and a ring radius of 48.
                canvas.drawCircle(width / 2f, height / 2f, radius - strokePaint.strokeWidth / 2, strokePaint)
            }
        }
        super.onDraw(canvas)
    }
}
