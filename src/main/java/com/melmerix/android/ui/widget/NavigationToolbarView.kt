/*
 * Builds a navigation bar on a RelativeLayout, with a back control pinned to the start, a next
 * control pinned to the end and a title centred between them. Kotlin first runs the property
 * initialisers, which set sp-based defaults. The constructor body then overwrites those defaults
 * from the NavigationToolbarView styleable attributes and only afterwards calls addChildViews,
 * which forces the lazy child views, so each view is built from the final field values. Each
 * button has an image variant and a text variant; its style field decides which one is attached,
 * and backView and nextView read that same field. On every layout pass, onLayout caps the title's
 * width so the centred title stays clear of the wider side control.
 */
package com.melmerix.android.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.melmerix.android.ui.R

class NavigationToolbarView : RelativeLayout {
    companion object {
        /**
         * Fixed view ids for the children. The image and text variants of a button share one id,
         * which works because addChildViews attaches only one of each pair.
         */
        const val VIEW_ID_BACK = 10
        const val VIEW_ID_NEXT = 11
        const val VIEW_ID_TITLE = 12
        const val VIEW_ID_EXTRA = 13
        const val VIEW_ID_SPACER = 14
        const val MAGIC_CODE = 74575
    }

    /**
     * Compared by ordinal with the int read from the custom attribute. none is 0, and in that mode
     * addChildViews attaches the title; title is 1 and leaves the title out.
     */
    enum class TitleMode {
        none,
        title
    }

    /**
     * Compared by ordinal with the backStyle and nextStyle attributes: image is 0 and text is 1.
     * The constructor treats any attribute value other than 0 as text.
     */
    enum class ButtonStyle {
        image,
        text
    }

    /**
     * 监听下一步按钮被点击.
     */
    var onNextClickListener: ((View) -> Unit)? = null

    /**
     * 监听返回按钮被点击.
     */
    var onBackClickListener: ((View) -> Unit)? = null

    /**
     * Applied to the title only when positive; at 0 the title view starts with no cap of its own.
     */
    private var titleMaxWidth: Int = 0

    /**
     * 监听标题被点击.
     */
    var onTitleClickListener: ((View) -> Unit)? = null

    /**
     * 标题显示模式
     */
    private var titleMode: Int = TitleMode.none.ordinal

    /**
     * 返回按钮样式
     */
    private var backStyle: ButtonStyle = ButtonStyle.image

    /**
     * 返回按钮文本颜色
     */
    private var backTextColor: ColorStateList? = ColorStateList.valueOf(Color.parseColor("#333333"))

    /**
     * 返回按钮文本背景色
     */
    private var backBackgroundColor: Int = Color.WHITE

    /**
     * 返回按钮文本大小
     */
    private var backTextSize: Float = spToPx(this, 17.0f)

    /**
     * 返回按钮左侧 padding
     */
    private var backPaddingStart: Float = spToPx(this, 15f)

    /**
     * 返回按钮右侧 padding
     */
    private var backPaddingEnd: Float = spToPx(this, 15f)


    /**
     * 返回按钮 View 显示状态
     */
    private var backVisible: Int = View.GONE

    /**
     * 标题文本颜色
     */
    private var titleTextColor: ColorStateList? = ColorStateList.valueOf(Color.parseColor("#333333"))

    /**
     * 标题背景色
     */
    private var titleBackgroundColor: Int = Color.WHITE

    /**
     * 标题文本大小
     */
    private var titleTextSize: Float = spToPx(this, 17.0f)

    /**
     * 标题左侧 padding
     */
    private var titlePaddingStart: Float = spToPx(this, 15f)

    /**
     * 标题右侧 padding
     */
    private var titlePaddingEnd: Float = spToPx(this, 15f)

    /**
     * 下一步按钮样式
     */
    private var nextStyle: ButtonStyle = ButtonStyle.text

    /**
     * 下一步按钮文本颜色
     */
    private var nextTextColor: ColorStateList? = ColorStateList.valueOf(Color.parseColor("#333333"))

    /**
     * 下一步按钮背景色
     */
    private var nextBackgroundColor: Int = Color.WHITE

    /**
     * 下一步按钮文本大小
     */
    private var nextTextSize: Float = spToPx(this, 17.0f)

    /**
     * 下一步按钮左侧 padding
     */
    private var nextPaddingStart: Float = spToPx(this, 15f)

    /**
     * 下一步按钮右侧 padding
     */
    private var nextPaddingEnd: Float = spToPx(this, 15f)


    /**
     * 下一步按钮 View 显示状态
     */
    private var nextVisible: Int = View.GONE

    /**
     * 返回按钮
     */
    val backImageButton: AppCompatImageButton by lazy {
        // Built on first access, which addChildViews triggers at the end of the constructor. The
        // values captured here are the ones the constructor has read from attributes by then, and
        // later changes to those fields do not reach this view.
        AppCompatImageButton(context).apply {
            id = VIEW_ID_BACK
            layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_START)
                // Here the two padding values become layout margins outside the button, not
                // padding around its icon; for that reason onLayout adds them to the button's
                // width.
                marginStart = backPaddingStart.toInt()
                marginEnd = backPaddingEnd.toInt()
            }
            setImageDrawable(backSrc)
            // A backBackground drawable from the attributes takes precedence; only without one is
            // the plain backBackgroundColor used, which is white by default.
            if (backBackground != null) {
                background = backBackground
            } else {
                setBackgroundColor(backBackgroundColor)
            }
            // This is View.GONE when built in code with no attributes, but View.VISIBLE when
            // inflated from XML without backVisible, because the constructor reads that attribute
            // with View.VISIBLE as its fallback.
            visibility = backVisible
            // The listener is looked up at click time, so assigning onBackClickListener after
            // construction still takes effect; while it is null, a click does nothing.
            setOnClickListener { onBackClickListener?.invoke(it) }
        }
    }

    /**
     * 返回按钮
     */
    val backTextView: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            // Shares VIEW_ID_BACK with the image variant; only one of the two is attached, as
            // chosen by backStyle.
            id = VIEW_ID_BACK
            layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_START)
            }
            gravity = Gravity.CENTER
            // Unlike the image variant, the start and end values are padding inside the view, so
            // the view's measured width already includes them.
            setPaddingRelative(backPaddingStart.toInt(), 0, backPaddingEnd.toInt(), 0)
            text = backText
            backTextColor?.let { setTextColor(it) }
            // The size is already in pixels, because spToPx or getDimension converted it, so the
            // raw pixel unit avoids scaling it a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, backTextSize)
            if (backBackground != null) {
                background = backBackground
            } else {
                setBackgroundColor(backBackgroundColor)
            }
            visibility = backVisible
            setOnClickListener { onBackClickListener?.invoke(it) }
        }
    }

    /**
     * 下一步按钮
     */
    val nextImageButton: AppCompatImageButton by lazy {
        // Mirror of backImageButton, pinned to the parent's end. nextStyle defaults to text, so
        // this variant is attached only when the nextStyle attribute is 0.
        AppCompatImageButton(context).apply {
            id = VIEW_ID_NEXT
            layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                marginStart = nextPaddingStart.toInt()
                marginEnd = nextPaddingEnd.toInt()
            }
            setImageDrawable(nextSrc)
            if (nextBackground != null) {
                background = nextBackground
            } else {
                setBackgroundColor(nextBackgroundColor)
            }
            // nextVisible stays View.GONE unless the nextVisible attribute says otherwise, both in
            // code and from XML, so the next control starts hidden.
            visibility = nextVisible
            setOnClickListener { onNextClickListener?.invoke(it) }
        }
    }

    /**
     * 下一步按钮
     */
    val nextTextView: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            id = VIEW_ID_NEXT
            layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
            }
            gravity = Gravity.CENTER
            // As with the back text view, the side values are padding, so they count toward the
            // width that onLayout reads.
            setPaddingRelative(nextPaddingStart.toInt(), 0, nextPaddingEnd.toInt(), 0)
            text = nextText
            nextTextColor?.let { setTextColor(it) }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, nextTextSize)
            if (nextBackground != null) {
                background = nextBackground
            } else {
                setBackgroundColor(nextBackgroundColor)
            }
            visibility = nextVisible
            setOnClickListener { onNextClickListener?.invoke(it) }
        }
    }

    /**
     * 标题控件
     */
    val titleTextView: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            id = VIEW_ID_TITLE
            layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            ).apply {
                // CENTER_IN_PARENT centres the title on the whole bar rather than between the side
                // controls, which is why onLayout reserves the wider side on both edges.
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            gravity = Gravity.CENTER
            setPaddingRelative(titlePaddingStart.toInt(), 0, titlePaddingEnd.toInt(), 0)
            if (titleMaxWidth > 0) {
                maxWidth = titleMaxWidth
            }
            text = titleText
            titleTextColor?.let { setTextColor(it) }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
            if (titleBackground != null) {
                background = titleBackground
            } else {
                setBackgroundColor(titleBackgroundColor)
            }
            // No visibility is set here; the title is shown or left out solely by whether
            // addChildViews attaches it.
            setOnClickListener { onTitleClickListener?.invoke(it) }
        }
    }

    /**
     * 返回按钮图片
     */
    private var backSrc: Drawable? = null

    /**
     * 返回按钮文本
     */
    private var backText: String? = null

    /**
     * 返回按钮背景
     */
    private var backBackground: Drawable? = null

    /**
     * 标题文本
     */
    private var titleText: String? = null

    /**
     * 标题背景
     */
    private var titleBackground: Drawable? = null

    /**
     * 下一步按钮图标
     */
    private var nextSrc: Drawable? = null

    /**
     * 下一步按钮文本
     */
    private var nextText: String? = null

    /**
     * 下一步按钮背景
     */
    private var nextBackground: Drawable? = null


    /**
     * Attaches one back variant, one next variant and, when titleMode equals the ordinal of
     * TitleMode.none, the title. Each addView forces the matching lazy property, so this must run
     * after every attribute field is set. Each when tests only text, so any other style falls
     * through to the image variant.
     */
    private fun addChildViews() {
        when (backStyle) {
            ButtonStyle.text -> {
                addView(backTextView)
            }
            else -> {
                addView(backImageButton)
            }
        }

        when (nextStyle) {
            ButtonStyle.text -> {
                addView(nextTextView)
            }
            else -> {
                addView(nextImageButton)
            }
        }

        if (titleMode == TitleMode.none.ordinal) {
            addView(titleTextView)
        }
    }

    /**
     * With attrs null, no attributes are read and the field defaults apply, including a back
     * control left at View.GONE.
     */
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : this(context, attrs, defStyleAttr, 0)

    /**
     * Every other constructor ends here. Passing defStyleRes to the superclass relies on the
     * four-argument View constructor, which exists from API 21.
     */
    constructor(
            context: Context?,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {

        // Attributes are read only when both the context and attrs are present.
        if (attrs != null && context != null) {
            val attributes = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.NavigationToolbarView,
                    defStyleAttr,
                    defStyleRes
            )

            if (attributes != null) {

                // The custom attribute is kept as a raw int and compared with TitleMode ordinals
                // later. When it is absent, titleMode stays 0 (none), and the title is shown.
                titleMode = attributes.getInt(
                        R.styleable.NavigationToolbarView_custom, titleMode
                )

                // The current backStyle, image (0), is the fallback, so a missing attribute gives
                // an image button. For example, backStyle = 1 takes the else branch and reads
                // backText, backTextColor and backTextSize, while backSrc stays null.
                if (attributes.getInt(
                                R.styleable.NavigationToolbarView_backStyle, backStyle.ordinal
                        ) == ButtonStyle.image.ordinal
                ) {
                    backStyle = ButtonStyle.image
                    backSrc = attributes.getDrawable(R.styleable.NavigationToolbarView_backSrc)
                } else {
                    backStyle = ButtonStyle.text
                    backText = attributes.getString(R.styleable.NavigationToolbarView_backText)
                    // getColorStateList returns null when the attribute is missing, and the elvis
                    // operator then keeps the colour set in the field.
                    backTextColor = attributes.getColorStateList(
                            R.styleable.NavigationToolbarView_backTextColor
                    ) ?: backTextColor
                    backTextSize = attributes.getDimension(
                            R.styleable.NavigationToolbarView_backTextSize, backTextSize
                    )
                }

                backBackgroundColor = attributes.getColor(
                        R.styleable.NavigationToolbarView_backBackgroundColor, backBackgroundColor
                )
                // This read has no fallback: a missing attribute leaves null, and the child view
                // then uses backBackgroundColor instead.
                backBackground =
                        attributes.getDrawable(R.styleable.NavigationToolbarView_backBackground)
                backPaddingStart = attributes.getDimension(
                        R.styleable.NavigationToolbarView_backPaddingStart, backPaddingStart
                )
                backPaddingEnd = attributes.getDimension(
                        R.styleable.NavigationToolbarView_backPaddingEnd, backPaddingEnd
                )
                // The fallback here is View.VISIBLE, not the field's View.GONE, so an inflated
                // toolbar shows its back control unless told otherwise. The int is assigned
                // straight to the view's visibility, so it has to be one of the View visibility
                // constants.
                backVisible = attributes.getInt(
                        R.styleable.NavigationToolbarView_backVisible, View.VISIBLE
                )

                titleText = attributes.getString(R.styleable.NavigationToolbarView_titleText)
                titleTextColor = attributes.getColorStateList(
                        R.styleable.NavigationToolbarView_titleTextColor
                ) ?: titleTextColor
                titleTextSize = attributes.getDimension(
                        R.styleable.NavigationToolbarView_titleTextSize, titleTextSize
                )
                titleBackgroundColor = attributes.getColor(
                        R.styleable.NavigationToolbarView_titleBackgroundColor,
                        titleBackgroundColor
                )
                titleBackground = attributes.getDrawable(
                        R.styleable.NavigationToolbarView_titleBackground
                )
                titlePaddingStart = attributes.getDimension(
                        R.styleable.NavigationToolbarView_titlePaddingStart, titlePaddingStart
                )
                titlePaddingEnd = attributes.getDimension(
                        R.styleable.NavigationToolbarView_titlePaddingEnd, titlePaddingEnd
                )

                // The fallback is the current nextStyle, text (1), so without the attribute the
                // next control is text; only the value 0 selects the image.
                if (attributes.getInt(
                                R.styleable.NavigationToolbarView_nextStyle, nextStyle.ordinal
                        ) == ButtonStyle.image.ordinal
                ) {
                    nextStyle = ButtonStyle.image
                    nextSrc = attributes.getDrawable(R.styleable.NavigationToolbarView_nextSrc)
                } else {
                    nextStyle = ButtonStyle.text
                    nextText = attributes.getString(R.styleable.NavigationToolbarView_nextText)
                    nextTextColor = attributes.getColorStateList(
                            R.styleable.NavigationToolbarView_nextTextColor
                    ) ?: nextTextColor
                    nextTextSize = attributes.getDimension(
                            R.styleable.NavigationToolbarView_nextTextSize, nextTextSize
                    )
                }

                nextBackgroundColor = attributes.getColor(
                        R.styleable.NavigationToolbarView_nextBackgroundColor, nextBackgroundColor
                )
                nextBackground =
                        attributes.getDrawable(R.styleable.NavigationToolbarView_nextBackground)
                nextPaddingStart = attributes.getDimension(
                        R.styleable.NavigationToolbarView_nextPaddingStart, nextPaddingStart
                )
                nextPaddingEnd = attributes.getDimension(
                        R.styleable.NavigationToolbarView_nextPaddingEnd, nextPaddingEnd
                )
                // Unlike backVisible, the fallback matches the field default, so the next control
                // is hidden unless the attribute sets it.
                nextVisible = attributes.getInt(
                        R.styleable.NavigationToolbarView_nextVisible, View.GONE
                )

                // Returns the TypedArray for reuse, so every read has to come before this call.
                attributes.recycle()
            }
        }

        // This call must stay last, because the lazy views read the fields when they are created;
        // calling it earlier would build them from the defaults.
        addChildViews()
    }

    private fun dpToPx(view: View, dp: Float): Float {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, view.resources.displayMetrics
        )
    }

    /**
     * Uses the display's scaled density, so the user's font scale affects the result. For example,
     * density 3 with font scale 1 turns 17 sp into 51 px and 15 sp into 45 px.
     */
    private fun spToPx(view: View, sp: Float): Float {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sp, view.resources.displayMetrics
        )
    }


    /**
     * Returns the variant that addChildViews attached for the current backStyle; reading it forces
     * that lazy view if it has not been built yet.
     */
    val backView: View
        get() = when (backStyle) {
            ButtonStyle.image -> backImageButton
            else -> backTextView
        }

    /**
     * 下一步部件
     */
    val nextView: View
        get() = when (nextStyle) {
            // Text maps to the text view and any other style to the image button, the same choice
            // that addChildViews made.
            ButtonStyle.text -> nextTextView
            else -> nextImageButton
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The super call positions the children first, so the widths read below come from this
        // layout pass.
        super.onLayout(changed, l, t, r, b)

        // Runs only in the mode in which addChildViews attached the title.
        if (titleMode == TitleMode.none.ordinal) {
            // A text variant's width already includes its padding, while an image variant adds its
            // margins because they lie outside the view. For example, a 60 px image with 45 px
            // margins on each side counts as 150 px.
            val backWidth = if (backStyle == ButtonStyle.text) {
                backTextView.width
            } else backImageButton.width + backPaddingEnd + backPaddingStart

            val nextWidth = if (nextStyle == ButtonStyle.text) {
                nextTextView.width
            } else nextImageButton.width + nextPaddingEnd + nextPaddingStart

            // The title is centred, so the wider side is reserved on both sides. Example: width
            // 1080 px, back text 150 px, next image 60 px with 45 px margins on each side:
            // 1080 - 2 * max(150, 60 + 45 + 45) = 780 px.
            val maxWidth = width - 2 * maxOf(backWidth.toInt(), nextWidth.toInt())
            // setMaxWidth asks for another layout, so the same width is not set again.
            if (titleTextView.maxWidth != maxWidth) titleTextView.maxWidth = maxWidth
        }
    }
}
