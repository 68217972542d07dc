/*
 * Extension functions on Context, Activity and Fragment build and show the app's dialogs:
 * bottom-anchored wheel time pickers, a date-range filter, message and alert boxes, list and
 * dropdown selectors, and a loading indicator. Most functions inflate a layout or configure a
 * TraditionalDialog, TimePickerBuilder or ListDialog builder. They then attach click listeners
 * that dismiss the dialog before calling the caller's lambda, and show the dialog at once. The
 * three time pickers apply the same window changes after build(): a full-width container at the
 * bottom with a slide animation. The loading functions share two file-level variables, and each
 * showLoading calls dropStaleLoading before it decides whether to reuse the current dialog or
 * create a new one.
 */
package cn.talverio.zti.biz.ext

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dispatch.TimeRange
import app.model.AttendanceRecord
import app.model.SelectableOption

import cn.talverio.zti.biz.ui.attendance.adapter.ClockInfoAdapter
import cn.talverio.zti.biz.ui.car.driver.adapter.SelectApplyTypeAdapter
import cn.talverio.zti.biz.widget.popup.SelectPortalPopup
import cn.talverio.zti.core.utils.DateUtils

import com.bigkoo.pickerview.R as PickerViewR
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.smart.android.dialog.ListDialog
import com.smart.android.dialog.LoadingDialog
import com.smart.android.dialog.TraditionalDialog
import com.talverio.zti.biz.R
import com.talverio.zti.core.R as CoreR

import java.util.Calendar

/**
 * One loading dialog is shared by every Activity and Fragment caller. It is built from the context
 * of the first caller and reused until a dismissLoading call clears it or its activity finishes.
 */
private var loadingDialog: LoadingDialog? = null
/**
 * Set together with loadingDialog by both showLoading variants and cleared with it by both
 * dismissLoading variants; dropStaleLoading is the only code that reads it.
 */
private var loadingOwner: Activity? = null

/**
 * Drops a shared dialog whose activity has finished or been destroyed, so the next caller builds its own.
 */
private fun dropStaleLoading() {
    // Copied to a local because a top-level var cannot be smart-cast after its null check; a null
    // owner also drops the dialog, so a dialog is kept only while its owner is alive.
    val owner = loadingOwner
    if (owner == null || owner.isFinishing || owner.isDestroyed) {
        loadingDialog = null
        loadingOwner = null
    }
}
/**
 * 显示自定义时间弹窗
 *
 * @param selectedTime 时间
 * @param title 标题文字
 * @param typeList 显示年月日时分秒
 */
fun Context.showCustomDateDialog(
    selectedTime: Long?,
    title: String = "选择日期",
    typeList: BooleanArray = booleanArrayOf(true, true, true, true, true, false),
    selectBack: (Long?) -> Unit,
) {
    //确认 取消字体颜色
    val mFontColor = resources.getColor(CoreR.color.core_color_33)
    // The wheel opens on selectedTime, or on the current moment when it is null.
    val nowCalendar = Calendar.getInstance()
    nowCalendar.timeInMillis = selectedTime ?: System.currentTimeMillis()
    //长期
    var tvTmFor: TextView? = null
    // Declared before the builder so the layout callback's listeners can capture it; it is
    // assigned only after build(), and the listeners read it when clicked.
    var pvTime: TimePickerView? = null
    // Reached only through returnData(), which the custom submit button calls; it turns the picked
    // Date into epoch milliseconds for selectBack.
    val pvTimeBuilder = TimePickerBuilder(
        this
    ) { date, v ->
        val calendar = Calendar.getInstance()
        calendar.time = date
        selectBack(calendar.timeInMillis)
    }
        .setTimeSelectChangeListener {
            // Any wheel movement deselects the long-term toggle, so a later submit reports the
            // wheel's time instead of null.
            tvTmFor?.isSelected = false
        }
        .setType(typeList)
        .setDate(nowCalendar)
        .isDialog(true)
        .setLayoutRes(R.layout.layout_dialog_custom_date) { v ->
            if (v != null) {
                // The custom layout replaces the picker's default top bar, so the bar, title and
                // buttons are found by the library's ids and styled by hand; every lookup is
                // null-safe.
                v.findViewById<RelativeLayout>(PickerViewR.id.rv_topbar)?.setBackgroundColor(Color.WHITE)
            }
            if (v != null) {
                val mTvTitle = v.findViewById<TextView>(PickerViewR.id.tvTitle)
                mTvTitle?.setTextColor(mFontColor)
                mTvTitle?.text = title
            }
            if (v != null) {
                // Cancel only dismisses, so selectBack is not called and the caller gets no
                // result.
                val btnCancel = v.findViewById<Button>(PickerViewR.id.btnCancel)
                btnCancel?.setTextColor(mFontColor)
                btnCancel?.setOnClickListener {
                    pvTime?.dismiss()
                }
            }
            if (v != null) {
                val btnSubmit = v.findViewById<Button>(PickerViewR.id.btnSubmit)
                btnSubmit?.setTextColor(mFontColor)
                btnSubmit?.setOnClickListener {
                    // With the long-term toggle selected, submit reports null instead of calling
                    // returnData.
                    if (tvTmFor?.isSelected == true) {
                        selectBack(null)
                    } else {
                        pvTime?.returnData()
                    }
                    pvTime?.dismiss()
                }
            }
            val tv_forlong = v?.findViewById<TextView>(R.id.tv_forlong)
            if (tv_forlong != null) {
                // The toggle starts selected when no time was passed in, so opening with null and
                // submitting without touching the wheel reports null again.
                tv_forlong.isSelected = selectedTime == null
                // Turning the toggle on reports null and closes at once; turning it off only
                // clears the flag and leaves the picker open.
                tv_forlong.setOnClickListener {
                    tv_forlong.isSelected = !tv_forlong.isSelected
                    if (tv_forlong.isSelected) {
                        selectBack(null)
                        pvTime?.dismiss()
                    }
                }
            }
            // Stored so the time-change callback can reset the long-term toggle when the wheel
            // changes.
            tvTmFor = tv_forlong
        }
    // Assigned here, after every listener was set up, which is why the listeners reach the picker
    // through the nullable captured var.
    pvTime = pvTimeBuilder.build()

    // With isDialog(true) the picker sits in a Dialog; its container gets full width, zero side
    // margins and bottom gravity so it spans the bottom edge.
    val dialog = pvTime.dialog
    if (dialog != null) {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )

        params.leftMargin = 0
        params.rightMargin = 0
        pvTime.dialogContainerLayout.layoutParams = params

        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(PickerViewR.style.picker_view_slide_anim) //修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
        }
    }
    pvTime.show()
}

//显示时间选择器
fun Context.showDatePicker(
    time: Long,
    minDate: Calendar? = null,
    maxDate: Calendar? = null,
    title: String = "选择日期",
    textSize: Int = 18,
    submitColor: Int = resources.getColor(CoreR.color.core_color_33),
    noLimit: Boolean = false,
    cancelTitle: String = "取消",
    cancelColor: Int = resources.getColor(CoreR.color.core_color_33),
    typeList: BooleanArray = booleanArrayOf(true, true, true, true, true, false),
    selectBack: (Long?) -> Unit,
) {
    // The time is required here, so there is no long-term state; the wheel always opens on that
    // timestamp.
    val nowCalendar = Calendar.getInstance()
    nowCalendar.timeInMillis = time
    // No custom layout is set, so the library's own submit button triggers this callback, which
    // reports epoch milliseconds.
    val pvTimeBuilder = TimePickerBuilder(
        this
    ) { date, v ->
        val calendar = Calendar.getInstance()
        calendar.time = date
        selectBack(calendar.timeInMillis)
    }.setTitleText(title)  //标题
        .setSubmitColor(submitColor) //确定按钮文字颜色
        .setContentTextSize(textSize) //滚轮文字大小
        .setCancelText(cancelTitle)  //取消按钮文字
        .setCancelColor(cancelColor) //取消按钮文字颜色
        .addOnCancelClickListener {
            // With noLimit true, cancel reports 0; otherwise cancel closes without calling
            // selectBack.
            if (noLimit) {
                selectBack(0)
            }
        }
        .setTitleColor(
            ContextCompat.getColor(
                this,
                CoreR.color.core_color_33
            )
        )
        .setTitleBgColor(Color.WHITE)
        .setType(typeList)
    // A range is applied only when both bounds are given; a single bound is ignored.
    if (minDate != null && maxDate != null) {
        pvTimeBuilder.setRangDate(minDate, maxDate)
    }
    // isDialog(true) makes pvTime.dialog available for the window changes below.
    val pvTime = pvTimeBuilder.setDate(nowCalendar).isDialog(true)
        .build()
    val dialog = pvTime.dialog
    if (dialog != null) {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )

        params.leftMargin = 0
        params.rightMargin = 0
        pvTime.dialogContainerLayout.layoutParams = params

        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(PickerViewR.style.picker_view_slide_anim) //修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
        }
    }
    pvTime.show()
}

//显示考勤信息
fun Context.showClockInInfoDialog(title: String, intro: String, list: List<AttendanceRecord>) {
    // Inflated with a null parent, so the root's layout params take effect only once the dialog
    // attaches the view.
    val contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_day_clockin_info, null)
    val info_rv = contentView.findViewById<RecyclerView>(R.id.rv)
    val tv_title = contentView.findViewById<TextView>(R.id.tv_title)
    val tv_intro = contentView.findViewById<TextView>(R.id.introView)

    tv_intro.text = intro
    tv_title.text = title
    info_rv.layoutManager = LinearLayoutManager(this)
    info_rv.isNestedScrollingEnabled = false
    // ClockInfoAdapter gets NoOpItemBinder, which ignores both its index and its record.
    info_rv.adapter = ClockInfoAdapter(
        list,
        NoOpItemBinder)
    TraditionalDialog.createFromBuilder(
        TraditionalDialog.Builder(this)
            .setCustomView(contentView)
            .setPositiveColor(ContextCompat.getColor(this, R.color.appColorPrimary))
            .setPositiveButton(
                "确定",
                DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.dismiss() })
    ).apply {
        // Back and outside taps are off, so the OK button is the only close path the user has.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        show()
    }
}

fun Context.showClockInSuccessDialog(intro: String, onConfirmed: (() -> Unit)? = null) {
    // Same pattern as the info dialog: the intro text goes into the custom view and the white
    // positive button is the only user close path.
    val contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_clockin_success, null)
    val tvIntro = contentView.findViewById<TextView>(R.id.introView)
    tvIntro.text = intro
    TraditionalDialog.createFromBuilder(
        TraditionalDialog.Builder(this)
            .setCustomView(contentView)
            .setPositiveColor(ContextCompat.getColor(this, R.color.white))
            .setPositiveButton("知道了") { dialogInterface, _ ->
                dialogInterface.dismiss()
                // The dialog is dismissed first, then the optional onConfirmed runs; a null
                // callback just closes.
                onConfirmed?.invoke()
            }
    ).apply {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        show()
    }
}


/**
 *
 * Activity 的loading 弹框
 */
fun AppCompatActivity.showLoading(msg: String = "") {
    // Returns without touching the shared state when the activity is finishing.
    if (this.isFinishing) {
        return
    }
    // A dialog left by a finished or destroyed owner is dropped first, so the null check below
    // creates one for this activity; a dialog owned by another activity that is still alive is
    // reused as is.
    dropStaleLoading()
    //弹窗已经展开,只是更改消息
    if (loadingDialog == null) {
        loadingDialog = LoadingDialog.create(this)
        loadingOwner = this
    }
    // The message is updated on every call, so repeated calls while showing only change the text;
    // show() is skipped when it is already showing.
    loadingDialog?.setMessage(msg)
    if (loadingDialog?.isShowing == true) {
        return
    }
    loadingDialog?.show()
}

/**
 *
 * Fragment 的loading 弹框
 */
fun Fragment.showLoading(msg: String = "") {
    // A fragment without an activity returns early; otherwise the host activity is recorded as the
    // owner for later staleness checks.
    val ctx = this.activity ?: return
    dropStaleLoading()
    //弹窗已经展开,只是更改消息
    if (loadingDialog == null) {
        loadingDialog = LoadingDialog.create(ctx)
        loadingOwner = ctx
    }
    loadingDialog?.setMessage(msg)
    if (loadingDialog?.isShowing == true) {
        return
    }
    loadingDialog?.show()
}

/**
 * 显示具有图标 标题 以及消息的弹框
 *
 * @param title 标题
 * @param msg1 第一行消息
 * @param msg2   第二行消息元素
 * @param nextStr 确定按钮
 * @param confirm 下一步
 */
fun Context.showMessageDialog(title: String? = null, msg1: String, msg2: String? = null, nextStr: String = "确定", buttonColor: Int = R.color.appColorPrimary, cancelable: Boolean = true, msgGravity: Int = Gravity.LEFT, confirm: () -> Unit) {
    // The title TextView is set even when title is null, which shows empty text.
    val contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_message, null)
    val titleView = contentView.findViewById<TextView>(R.id.titleView)
    val msg1View = contentView.findViewById<TextView>(R.id.msg1View)
    val msg2View = contentView.findViewById<TextView>(R.id.msg2View)

    titleView.text = title

    // msg1 may be empty, which hides its line; msg2 is hidden when null or empty; both visible
    // lines share msgGravity.
    if (msg1.isNotEmpty()) {
        msg1View.text = msg1
        msg1View.gravity = msgGravity
        msg1View.visibility = View.VISIBLE
    } else {
        msg1View.visibility = View.GONE
    }

    if (!msg2.isNullOrEmpty()) {
        msg2View.text = msg2
        msg2View.gravity = msgGravity
        msg2View.visibility = View.VISIBLE
    } else {
        msg2View.visibility = View.GONE
    }

    // buttonColor is a colour resource id, resolved with ContextCompat.getColor, not a colour
    // value.
    TraditionalDialog.createFromBuilder(
        TraditionalDialog.Builder(this)
            .setContentView2(contentView)
            .setNegativeColor(ContextCompat.getColor(this, buttonColor))
            .setPositiveColor(ContextCompat.getColor(this, buttonColor))
            .setPositiveButton(nextStr) { dialogInterface, i ->
                dialogInterface.dismiss()
                confirm()
            }
    ).apply {
        // cancelable drives both back-press and outside-touch cancel; closing that way does not
        // call confirm.
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        show()
    }

}

/**
 * Item callback for ClockInfoAdapter in showClockInInfoDialog; it does nothing with either
 * argument.
 */
private val NoOpItemBinder: (Int, AttendanceRecord) -> Unit = { _, _ -> }
/**
 * 显示早报
 *
 */
fun Context.showMorningNewsDialog(intro: String) {
    val contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_morning_news, null)
    val tv_date = contentView.findViewById<TextView>(R.id.tv_date)
    // introView is a WebView here: intro is rendered as HTML with no base URL.
    val tv_intro = contentView.findViewById<WebView>(R.id.introView)

    tv_intro.loadDataWithBaseURL(null, intro, "text/html", "utf-8", null)
    // The header shows today's date formatted by DateUtils.formatDate, independent of intro.
    tv_date.text = DateUtils.formatDate(System.currentTimeMillis())

    TraditionalDialog.createFromBuilder(
        TraditionalDialog.Builder(this)
            .setCustomView(contentView)
    ).apply {
        // Built with the custom view only and with back and outside-tap cancel turned off.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        show()
    }
}

/**
 * 显示具有图标 标题 以及消息的弹框
 *
 * @param msg 标题
 * @param nextStr 确定按钮
 * @param confirm 下一步
 */
fun Context.showAlertDialog(msg: String, nextStr: String = "确定", buttonColor: Int = R.color.appColorPrimary, cancelable: Boolean = true, confirm: () -> Unit) {
    // The message gets a blank line above and below; buttonColor is again a colour resource id.
    TraditionalDialog.createFromBuilder(
        TraditionalDialog.Builder(this)
            .setMessage("\n${msg}\n")
            .setPositiveColor(ContextCompat.getColor(this, buttonColor))
            .setPositiveButton(nextStr) { dialogInterface, i ->
                dialogInterface.dismiss()
                confirm()
            }
    ).apply {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        show()
    }
}

// 简单的选择对话框(数组)
internal class SelectItemClickListener(
    private val select: (Int) -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Dismisses before calling select, so the callback runs with the list already closed;
        // which is the zero-based index into the array given to setItems.
        dialog.dismiss()
        // 点击事件传递
        select.invoke(which)
    }
}

/**
 * 显示具有标题及多个选项的滚轴选择框 (数组)
 *
 * @param array 数组
 * @param select  选择数组哪一个 下标从0开始
 */
fun Context.showSelectDialog(title: String = "选择图片", withCancel: Boolean = false, array: Array<String>, select: (Int) -> Unit) {
    // Cancel and outside taps close the list without calling select; the cancel button is hidden
    // unless withCancel is true.
    val builder = ListDialog.Builder(this)
        .setTitle(title)
        .setCancelable(true)
        .setCanceledOnTouchOutside(true)
        .setItems(array)
        .setOnItemClickListener(SelectItemClickListener(select))
    if (!withCancel) {
        builder.hideCancelButton()
    }
    val commonDialog = builder.create()
    commonDialog.show()
}

// 显示具有下拉效果的筛选弹窗 (全局可用情况)
fun Context.showDropdownList(
    view: TextView,
    arrow: View,
    list: MutableList<SelectableOption>,
    select: (SelectableOption) -> Unit
) {

    // 初始化
    val popup = SelectPortalPopup(this)
    // 设置回调
    popup.setSelectListener { select(it) }
    // 添加条目
    popup.addItems(list)
    // 显示
    popup.show(view, arrow)
}


//显示时间选择器 - 多选
fun Context.showDateFilterDialog(
    dateInfo: TimeRange, // 时间对象
    title: String = "选择日期",
    typeList: BooleanArray = booleanArrayOf(true, true, true, false, false, false), // 只显示年月日
    //时间不合法回调
    selectErrorBack: (String) -> Unit,
    selectBack: (TimeRange) -> Unit,
) {
    // Works on a copy, so the caller's TimeRange is changed only through selectBack after a valid
    // submit; cancel leaves it untouched. Types: 0 is the current day, 1 the current week, 2 the
    // current month, 3 no bounds, 4 the typed start and end.
    val filterInfo = TimeRange(dateInfo.type, dateInfo.startTime, dateInfo.endTime, dateInfo.intro)

    val minDate = Calendar.getInstance()
    // The wheel's lower bound is a fixed day at its start; the upper bound string is currentYear()
    // plus five with the last day of December, taken at the end of that day.
    minDate.timeInMillis = DateUtils.toDayTimestamp(true,"2024-01-01")

    val maxDate = Calendar.getInstance()
    maxDate.timeInMillis = DateUtils.toDayTimestamp(false,"${DateUtils.currentYear() + 5}-12-31")

    //确认 取消字体颜色
    val mFontColor = resources.getColor(CoreR.color.core_color_33)

    val nowCalendar = Calendar.getInstance()
    // Opens on the range start, or on now when the range has none.
    nowCalendar.timeInMillis = filterInfo.startTime ?: System.currentTimeMillis()
    // Views from the custom layout land in these captured vars; the layout callback fills them,
    // and the change listener and the submit handler read them.
    var rGroup: RadioGroup? = null
    var timeGroup: RadioGroup? = null
    var startTime: RadioButton? = null
    var endTime: RadioButton? = null
    var pvTime: TimePickerView? = null
    // The result callback is empty: the custom submit button reads the radio buttons' texts and
    // never calls returnData.
    val pvTimeBuider = TimePickerBuilder(
        this
    ) { date, v ->
    }
        .setTimeSelectChangeListener { d ->
            rGroup?.clearCheck()
            // clearCheck above fires the preset listener with id -1, which maps to type 4; if
            // neither start nor end is checked, start is checked so the first scroll fills the
            // start date.
            if (timeGroup?.checkedRadioButtonId != R.id.startRb && timeGroup?.checkedRadioButtonId != R.id.endRb) {
                timeGroup?.check(R.id.startRb)
            }
            filterInfo.type = 4
            // The picked day is written into whichever of start or end is checked; these button
            // texts are the only store of the custom range until submit.
            if (timeGroup?.checkedRadioButtonId == R.id.startRb) {
                startTime?.text = DateUtils.formatDate((d.time))
            } else if (timeGroup?.checkedRadioButtonId == R.id.endRb) {
                endTime?.text = DateUtils.formatDate(d.time)
            }
        }
        .setType(typeList)
        .setRangDate(minDate, maxDate)
        .setDate(nowCalendar)
        .isDialog(true)
        .setLayoutRes(R.layout.layout_dialog_record_car_date_filter) { v ->
            if (v != null) {
                v.findViewById<RelativeLayout>(PickerViewR.id.rv_topbar)?.setBackgroundColor(Color.WHITE)
            }
            if (v != null) {
                val mTvTitle = v.findViewById<TextView>(PickerViewR.id.tvTitle)
                mTvTitle?.setTextColor(mFontColor)
                mTvTitle?.text = title
            }
            if (v != null) {
                val btnCancel = v.findViewById<Button>(PickerViewR.id.btnCancel)
                btnCancel?.setTextColor(mFontColor)
                btnCancel?.setOnClickListener {
                    pvTime?.dismiss()
                }
            }
            if (v != null) {
                val btnSubmit = v.findViewById<Button>(PickerViewR.id.btnSubmit)
                btnSubmit?.setTextColor(mFontColor)
                btnSubmit?.setOnClickListener {
                    // Custom mode needs both texts non-empty, an end not before the start, and a
                    // span within 365 days; each failure reports a message through selectErrorBack
                    // and keeps the dialog open.
                    if (filterInfo.type == 4) {
                        val start = startTime?.text?.toString()
                        if (start.isNullOrEmpty()) {
                            selectErrorBack("请选择开始时间")
                            return@setOnClickListener
                        }
                        // This local Long shadows the RadioButton var startTime for the rest of
                        // the block, as endTime does below; the start is taken at the start of its
                        // day and the end at the end of its day.
                        val startTime = DateUtils.toDayTimestamp(true,start) //重置到当天0点0分0秒
                        val end = endTime?.text?.toString()
                        if (end.isNullOrEmpty()) {
                            selectErrorBack("请选择结束时间")
                            return@setOnClickListener
                        }
                        val endTime = DateUtils.toDayTimestamp(false,end) //重置到当天23点59分59秒
                        //判断开始时间是否大于结束时间
                        if (endTime < startTime) {
                            selectErrorBack("结束时间要大于等于开始时间")
                            return@setOnClickListener
                        }
                        //  判断是否大于1年
                        if ((endTime - startTime)/1000/3600/24 > 365) {
                            selectErrorBack("时间跨度超过一年，请重新选择")
                            return@setOnClickListener
                        }

                        filterInfo.startTime = startTime
                        filterInfo.endTime = endTime
                        // intro joins the two typed strings, not the timestamps computed from
                        // them.
                        filterInfo.intro = "$start" + "至" + "$end"
                    } else if (filterInfo.type == 3) {
                        // Type 3 reports null for both bounds.
                        filterInfo.startTime = null
                        filterInfo.endTime = null
                        filterInfo.intro = "全部"
                    } else {
                        // Presets are computed from the current time at submit, not when the
                        // preset was tapped; each bound goes to the start or the end of its day.
                        val currentTimestamp = System.currentTimeMillis()
                        val currentDateStr = DateUtils.formatDate(currentTimestamp)
                        // Any other type matches no branch, so filterInfo keeps the bounds copied
                        // from dateInfo.
                        when (filterInfo.type) {
                            0 -> {
                                filterInfo.startTime = DateUtils.toDayTimestamp(true,currentDateStr) //0点0分0秒
                                filterInfo.endTime = DateUtils.toDayTimestamp(false,currentDateStr) //23点59分59秒
                                filterInfo.intro = "今天"
                            }
                            1 -> {
                                val first = DateUtils.getFirstDayOfWeek(currentTimestamp)
                                val firstStr = DateUtils.formatDate(first)
                                val last = DateUtils.getLastDayOfWeek(currentTimestamp)
                                val lastStr = DateUtils.formatDate(last)
                                filterInfo.startTime = DateUtils.toDayTimestamp(true,firstStr) //0点0分0秒
                                filterInfo.endTime = DateUtils.toDayTimestamp(false,lastStr) //23点59分59秒
                                filterInfo.intro = "本周"
                            }
                            2 -> {
                                // The first day is built as year-month-01 from DateUtils values,
                                // while the last day comes back as a string from
                                // getLastDayOfMonth.
                                val firstStr = "${DateUtils.currentYear()}-${DateUtils.currentMonth()}-01"
                                val lastStr = DateUtils.getLastDayOfMonth(currentTimestamp)
                                filterInfo.startTime = DateUtils.toDayTimestamp(true,firstStr) //0点0分0秒
                                filterInfo.endTime = DateUtils.toDayTimestamp(false,lastStr) //23点59分59秒
                                filterInfo.intro = "本月"
                            }
                        }
                    }
                    // selectBack gets the same filterInfo object on every submit.
                    selectBack(filterInfo)
                    pvTime?.dismiss()
                }
            }
            // These lookups run after the button listeners are set, but the listeners read the
            // vars only on click, when they are already filled.
            rGroup = v?.findViewById<RadioGroup>(R.id.rGroup)
            timeGroup = v?.findViewById<RadioGroup>(R.id.timeGroup)
            startTime = v?.findViewById<RadioButton>(R.id.startRb)
            endTime = v?.findViewById<RadioButton>(R.id.endRb)


            // Choosing rb1 to rb3, or rb4 while in custom mode, clears the custom start and end
            // and unchecks the start and end group.
            rGroup?.setOnCheckedChangeListener { group, checkedId ->
                if (checkedId == R.id.rb1 || checkedId == R.id.rb2 || checkedId == R.id.rb3 || (checkedId == R.id.rb4 && filterInfo.type == 4)) {
                    timeGroup?.clearCheck()
                    startTime?.text = ""
                    endTime?.text = ""
                }
                // rb1 to rb4 map to types 0 to 3; any other id, including -1 from clearCheck,
                // keeps 4.
                var idx = 4
                if (checkedId == R.id.rb1) {
                    idx = 0
                } else if (checkedId == R.id.rb2) {
                    idx = 1
                }else if (checkedId == R.id.rb3) {
                    idx = 2
                }else if (checkedId == R.id.rb4) {
                    idx = 3
                }
                filterInfo.type = idx
            }
            // The incoming type sets the first state: a preset checks its button, which also runs
            // the listener above; any other type opens custom mode with start checked and both
            // fields filled, using now for a missing bound.
            when(filterInfo.type) {
                0 -> rGroup?.check(R.id.rb1)
                1 -> rGroup?.check(R.id.rb2)
                2 -> rGroup?.check(R.id.rb3)
                3 -> rGroup?.check(R.id.rb4)
                else-> {
                    timeGroup?.check(R.id.startRb)
                    startTime?.text = DateUtils.formatDate(filterInfo.startTime ?: System.currentTimeMillis())
                    endTime?.text = DateUtils.formatDate(filterInfo.endTime ?: System.currentTimeMillis())
                }
            }
        }
    // The window changes below match those of the other two pickers.
    pvTime = pvTimeBuider.build()

    val dialog = pvTime.dialog
    if (dialog != null) {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )

        params.leftMargin = 0
        params.rightMargin = 0
        pvTime.dialogContainerLayout.layoutParams = params

        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(PickerViewR.style.picker_view_slide_anim) //修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
        }
    }
    pvTime.show()
}

//申请维保类型选择
fun Context.showApplyTypeDialog(list: MutableList<Int>, next: (Int) -> Unit) {
    val contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_apply_maintenance, null)
    val rv = contentView.findViewById<RecyclerView>(R.id.rv)
    // The adapter holds the chosen type in selectType, and 0 is treated as no choice.
    val type_adapter = SelectApplyTypeAdapter(list)
    rv.layoutManager = GridLayoutManager(this, 2)
    rv.isNestedScrollingEnabled = false
    rv.adapter = type_adapter
    TraditionalDialog.createFromBuilder(
        TraditionalDialog.Builder(this)
            .setContentView2(contentView)
            .setPositiveColor(ContextCompat.getColor(this, R.color.appColorPrimary))
            .setPositiveButton("确定") { dialogInterface, _ ->
                val checkType = type_adapter.selectType
                // With 0 the handler returns without dismissing, and back and outside taps are
                // off, so the dialog stays open until a non-zero type is chosen.
                if (checkType == 0) {
                    return@setPositiveButton
                } else {
                    dialogInterface.dismiss()
                    next(checkType)
                }
            }
    ).apply {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        show()
    }
}

/**
 * 显示具有左右图标 标题 以及消息的弹框
 *
 * @param msg 标题
 * @param nextStr 确定按钮
 * @param confirm 下一步
 */
fun Context.showCenteredAlertDialog(msg: String, gravity: Int = Gravity.CENTER, nextStr: String = "知道了", buttonColor: Int = R.color.appColorPrimary, confirm: () -> Unit) {
    // The message is padded with blank lines and aligned by gravity; setSingleButton is applied,
    // and both cancel paths are off, so the positive button is the user's way to close it and
    // reach confirm.
    TraditionalDialog.createFromBuilder(
        TraditionalDialog.Builder(this)
            .setMessage("\n${msg}\n", gravity)
            .setSingleButton()
            .setPositiveColor(ContextCompat.getColor(this, buttonColor))
            .setPositiveButton(nextStr) { dialogInterface, i ->
                dialogInterface.dismiss()
                confirm()
            }
    ).apply {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        show()
    }
}

/**
 * Activity:
 * 隐藏loading弹框
 */
fun Activity.dismissLoading() {
    // Once the activity is destroyed, nothing is dismissed and the shared reference is kept.
    if (this.isDestroyed) {
        return
    }
    // Nothing happens when no dialog exists or it is not showing, and the shared references stay
    // set in those cases.
    if (loadingDialog == null) {
        return
    }
    if (!loadingDialog!!.isShowing) {
        return
    }
    // Any activity can dismiss the shared dialog, whichever one created it; both references are
    // cleared so the next showLoading creates a new dialog.
    loadingDialog?.dismiss()
    loadingDialog = null
    loadingOwner = null
}

/**
 * Fragment:
 * 隐藏loading弹框
 */
fun Fragment.dismissLoading() {
    // No destroyed check here: this acts whenever a shared dialog is showing, even if the fragment
    // is detached.
    if (loadingDialog == null) {
        return
    }
    if (!loadingDialog!!.isShowing) {
        return
    }
    loadingDialog!!.dismiss()
    loadingDialog = null
    loadingOwner = null
}
