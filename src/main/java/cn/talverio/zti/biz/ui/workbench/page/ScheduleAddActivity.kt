/*
 * Screen for creating a schedule entry: it seeds a start and an end time, lets the user change
 * either with a date picker, picks a reminder type, forwards typed content and submits through
 * ScheduleViewModel. The view model holds startTime, endTime, remindType and content, while the
 * activity only mirrors the two times into their views via formatTime. initContent fills both
 * times and subscribes to messageResult, so a successful submit closes the screen with RESULT_OK
 * and a failed one shows its message.
 */
package cn.talverio.zti.biz.ui.workbench.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import app.catalog.RemindOption
import app.model.MessageResult
import app.model.SelectableOption
import cn.talverio.zti.biz.ext.showDatePicker
import cn.talverio.zti.biz.ui.workbench.vm.ScheduleViewModel
import cn.talverio.zti.biz.widget.dialog.DataSelectDialogFragment
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showToast
import com.talverio.zti.biz.databinding.ActivityScheduleAddBinding
import java.util.Calendar
import java.util.Date
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds

class ScheduleAddActivity: BaseWithThemeActivity<ScheduleViewModel, ActivityScheduleAddBinding>() {
    companion object Launcher {
        /**
         * The extra is added only for a positive startTime, so null, zero or negative values leave
         * it out and the screen falls back to the current moment.
         */
        fun createIntent(context: Context, startTime: Long? = null): Intent {
            return Intent(context, ScheduleAddActivity::class.java).apply {
                if (startTime != null && startTime > 0) {
                    putExtra("startTime", startTime)
                }
            }
        }

    }

    override fun initContent() {
        super.initContent()
        // A missing extra or a null intent both yield 0, which selects the current-time branch
        // below.
        val startTime = intent?.getLongExtra("startTime", 0) ?: 0

        // Duration carries milliseconds here so that hours can be added later; in the else branch
        // the day, seconds and milliseconds come from startTime while hour and minute come from
        // now, e.g. a start of some day at 00:00 opened at 14:35 becomes that day at 14:35.
        var date : Duration = if(startTime == 0L){
            System.currentTimeMillis().milliseconds
        } else {
            // Keep the given day but take the hour and minute from now
            val calendar = Calendar.getInstance()
            val calendardate = Calendar.getInstance()
            calendardate.timeInMillis = startTime
            calendardate[Calendar.HOUR_OF_DAY] = calendar[Calendar.HOUR_OF_DAY]
            calendardate[Calendar.MINUTE] = calendar[Calendar.MINUTE]
            calendardate.timeInMillis.milliseconds
        }

        viewModel.startTime = date.inWholeMilliseconds
        viewBinding.startTimeView.text = formatTime(viewModel.startTime!!)
        // The default end is start plus two hours, e.g. 14:35 gives 16:35, and a start after 22:00
        // pushes the end into the next day.
        date = (date + 2.hours)
        viewModel.endTime = date.inWholeMilliseconds
        viewBinding.endTimeView.text = formatTime(viewModel.endTime!!)

        viewModel.messageResult.observe(this) {
            handleResult(it)
        }
    }

    /**
     * A null result is ignored; a failure without a message does nothing visible and keeps the
     * screen open.
     */
    private fun handleResult(result: MessageResult?) {
        if (result != null) {
            if (result.isSuccess) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                if (!result.message.isNullOrEmpty()) {
                    showToast(message = result.message!!)
                }
            }
        }
    }

    override fun initData() {
        super.initData()

        setTitleText("新建日程")

        // The range bounds are rebuilt on every tap, so they follow the current year at the moment
        // of the click.
        viewBinding.startTimeView.onClick {
            // Selectable range: from five years back to five years ahead
            val minTime = DateUtils.toDayTimestamp(true, "${DateUtils.currentYear() - 5}-01-01")
            val minDate = Calendar.getInstance()
            minDate.timeInMillis = minTime
            val maxTime = DateUtils.toDayTimestamp(false, "${DateUtils.currentYear() + 5}-12-31")
            val maxDate = Calendar.getInstance()
            maxDate.timeInMillis = maxTime
            // A null selection is dropped, and a start later than the current end is rejected with
            // a toast without changing state; a start equal to the end is accepted.
            showDatePicker(
                viewModel.startTime ?: System.currentTimeMillis(),
                minDate,
                maxDate,
                selectBack = { selected ->
                    val time = selected ?: return@showDatePicker
                    if(viewModel.endTime != null && time > viewModel.endTime!!){
                        showToast(message = "开始时间必须小于结束时间")
                        return@showDatePicker
                    }
                    viewModel.startTime = time
                    viewBinding.startTimeView.text = formatTime(time)
                }
            )
        }

        // Same range as the start picker, so the two pickers always offer the same window.
        viewBinding.endTimeView.onClick {
            val minTime = DateUtils.toDayTimestamp(true, "${DateUtils.currentYear() - 5}-01-01")
            val minDate = Calendar.getInstance()
            minDate.timeInMillis = minTime
            val maxTime = DateUtils.toDayTimestamp(false, "${DateUtils.currentYear() + 5}-12-31")
            val maxDate = Calendar.getInstance()
            maxDate.timeInMillis = maxTime
            // Mirrors the start check: an end earlier than the start is refused, an equal one is
            // kept.
            showDatePicker(
                viewModel.endTime ?: System.currentTimeMillis(),
                minDate,
                maxDate,
                selectBack = { selected ->
                    val time = selected ?: return@showDatePicker
                    if(viewModel.startTime != null && viewModel.startTime!! > time){
                        showToast(message = "结束时间必须大于开始时间")
                        return@showDatePicker
                    }
                    viewModel.endTime = time
                    viewBinding.endTimeView.text = formatTime(time)
                }
            )
        }

        viewBinding.contentEdit.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Content is pushed to the view model on every edit, and a null Editable passes null.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()
                viewModel.updateContent(text)
            }
        })
        viewBinding.shareView.onClick {
        }
        viewBinding.remindView.onClick {
            showRemindPicker()
        }
        viewBinding.cancelBtn.onClick {
            finish()
        }
        viewBinding.addBtn.onClick {
            viewModel.submit()
        }
    }

    /**
     * Option values are the RemindOption values as strings, so the current remindType is matched
     * by its string form; if none matches, no option is preselected.
     */
    private fun showRemindPicker() {
        val notifyTypes = arrayListOf(
            SelectableOption(RemindOption.First.title, "${RemindOption.First.value}"),
            SelectableOption(RemindOption.Second.title, "${RemindOption.Second.value}"),
            SelectableOption(RemindOption.Third.title, "${RemindOption.Third.value}"),
            SelectableOption(RemindOption.Fourth.title, "${RemindOption.Fourth.value}"),
            SelectableOption(RemindOption.Fifth.title, "${RemindOption.Fifth.value}"),
            SelectableOption(RemindOption.Sixth.title, "${RemindOption.Sixth.value}"),
            SelectableOption(RemindOption.Seventh.title, "${RemindOption.Seventh.value}"),
            SelectableOption(RemindOption.Eighth.title, "${RemindOption.Eighth.value}"),
            SelectableOption(RemindOption.Ninth.title, "${RemindOption.Ninth.value}")
        )
        val dialog = DataSelectDialogFragment.newInstance(
            notifyTypes,
            notifyTypes.firstOrNull {
                it.value == viewModel.remindType.toString()
            }
        )
        // The listener receives an index into notifyTypes, and its string value is parsed back
        // with toInt before storing, while the view shows the option title.
        dialog.selectListener = {
            viewModel.remindType = notifyTypes[it].value.toInt()
            viewBinding.remindView.text = notifyTypes[it].title
        }
        dialog.show(supportFragmentManager, "select")
    }

    /**
     * Produces two lines: month and day plus the weekday of the date, then the time from
     * DateUtils.formatTime.
     */
    private fun formatTime(time: Long): String {
        val str1 = DateUtils.formatDate(time, "MM月dd日")
        val str2 = DateUtils.formatTime(time)
        val week = DateUtils(Date(time)).weekday()
        return "$str1 $week\n$str2"
    }
}
