package cn.talverio.zti.core.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text whose trailing tag (e.g. "新") is marked in red. An empty tag, or a text that does not end
 * with it, is shown plain.
 */
class TagEndTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setTextWithTag(text: String?, tag: String?) {
        val content = text ?: ""
        if (tag.isNullOrEmpty() || !content.endsWith(tag)) {
            setText(content)
            return
        }
        val span = SpannableString(content)
        span.setSpan(ForegroundColorSpan(TAG_COLOR), content.length - tag.length, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setText(span)
    }

    private companion object {
        val TAG_COLOR = Color.parseColor("#F2815F")
    }
}
