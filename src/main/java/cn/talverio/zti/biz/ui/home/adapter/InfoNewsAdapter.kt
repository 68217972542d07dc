/*
 * Binds each NewsNotice to a row: pinned items (top == 1) show ovalImage, new items (now == 1) get
 * a 新 tag, and ovalImage's visibility sets the title and time margins; a tap passes the item to
 * details. Private helpers rebuild an ellipsized title after layout with a trailing image tag, and
 * another converts full-width characters to half-width.
 */
package cn.talverio.zti.biz.ui.home.adapter

import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.model.NewsNotice
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemBoardInfoNewsBinding

/**
 * 资讯-新闻 适配器
 */
class InfoNewsAdapter(arrayData: List<NewsNotice>, val details: (NewsNotice) -> Unit) :
    RecyclerViewAdapter<ItemBoardInfoNewsBinding, NewsNotice>(arrayData) {

    override fun bindItem(viewBinding: ItemBoardInfoNewsBinding, position: Int, item: NewsNotice) {
        // top is checked first, so an item with both top and now equal to 1 is shown as pinned
        // without the 新 tag.
        when {
            (item.top == 1) -> {
                viewBinding.titleView.setTextWithTag(item.title, "")
                viewBinding.ovalImage.visibility = View.VISIBLE
            }
            (item.now == 1) -> {
                viewBinding.ovalImage.visibility = View.GONE
                viewBinding.titleView.setTextWithTag(item.title + "  新", "新")
            }
            else -> {
                viewBinding.ovalImage.visibility = View.GONE
                viewBinding.titleView.setTextWithTag(item.title, "")
            }
        }
        // A null or non-positive publishTime leaves the time blank instead of formatting it.
        viewBinding.timeView.text = item.publishTime.run { if (this != null && this > 0) DateUtils.formatTime(this) else "" }
        // title向内缩一点
        (viewBinding.titleView.layoutParams as ConstraintLayout.LayoutParams).run {
            // Margins are dp scaled to pixels; at density 2 the title gets 14 px beside the
            // visible ovalImage and 30 px without it.
            leftMargin = if (viewBinding.ovalImage.visibility == View.VISIBLE) {
                (viewBinding.ovalImage.context.resources.displayMetrics.density * 7).toInt()
            } else {
                (viewBinding.ovalImage.context.resources.displayMetrics.density * 15).toInt()
            }
            // Assigning the params back makes the view apply the changed margin.
            viewBinding.titleView.layoutParams = this
        }
        // timeView向内缩一点
        (viewBinding.timeView.layoutParams as ConstraintLayout.LayoutParams).run {
            leftMargin = if (viewBinding.ovalImage.visibility == View.VISIBLE) {
                0
            } else {
                (viewBinding.ovalImage.context.resources.displayMetrics.density * 15).toInt()
            }
            viewBinding.timeView.layoutParams = this
        }
        viewBinding.root.onClick {
            details(item)
        }
    }

    /**
     * 在文字末尾追加新闻标记图标
     */
    private fun appendNewsTag(view: TextView, item: String) {
        val builder = SpannableStringBuilder()
        val value = "$item" + "新闻"
        val htmlTxt = "<html><body>$value</body></html>"
        // Html.fromHtml with flags exists from API 24; older devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.append(Html.fromHtml(htmlTxt, Html.FROM_HTML_MODE_LEGACY))
        } else {
            builder.append(Html.fromHtml(htmlTxt))
        }
        val option = ContextCompat.getDrawable(view.context, R.drawable.image_new_tag)
        option?.run {
            val offset = 6f
            // Shifting both left and right bounds by 6 dp leaves a gap before the icon while
            // keeping its intrinsic width.
            setBounds(
                (offset * view.context.resources.displayMetrics.density).toInt(),
                0,
                intrinsicWidth + (offset * view.context.resources.displayMetrics.density).toInt(),
                intrinsicHeight
            )
            // The span covers the last two characters, so the appended 新闻 is drawn as the tag
            // image; if the drawable is null the plain text stays.
            builder.setSpan(ImageSpan(option, ImageSpan.ALIGN_CENTER), builder.length - 2, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = builder
        view.gravity = Gravity.CENTER_VERTICAL
    }

    private fun ellipsizeText(view: TextView, item: NewsNotice) {
        // 布局完成后按省略的字数截断文字，再追加新闻标记
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing itself first makes the work run only for the first layout pass after
                // registration.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                var ellipsisCount = 0
                val layout = view.layout
                if (layout != null) {
                    var lines = layout.lineCount
                    if (lines > 0) {
                        lines -= 1
                        ellipsisCount = layout.getEllipsisCount(lines)
                    }
                }
                val spannable = view.text
                if (ellipsisCount > 0) {
                    // Drops the hidden characters plus three more to make room for the dots: with
                    // 30 characters and 5 hidden, 22 are kept.
                    val logText = spannable.subSequence(0, spannable.length - ellipsisCount).subSequence(0, spannable.length - ellipsisCount - 3)
                    val showText = StringBuffer(logText).append(".....").toString()
                    appendNewsTag(view, showText)
                } else {
                    appendNewsTag(view, view.text.toString())
                }
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * 全角转半角
     * @param input [String]
     * @return [String]
     */
    fun fullWidthToHalfWidth(input: String): String {
        val c = input.toCharArray()
        for (i in c.indices) {
            // 12288 is the ideographic space, mapped to an ASCII space.
            if (c[i].code == 12288) {
                c[i] = ' '
                continue
            }
            if (c[i].code in 65281..65374) {
                // Full-width forms sit 65248 above ASCII, so 'Ａ' at 65313 becomes 65 'A'; other
                // characters are left as they are.
                c[i] = (c[i].code - 65248).toChar()
            }
        }
        return String(c)
    }
}
