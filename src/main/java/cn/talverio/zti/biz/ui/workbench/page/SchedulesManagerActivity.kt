/*
 * Shows a month calendar with marked days above a list of the selected day's schedules, all read
 * from vm's live data and flows. Calendar changes update the title, vm.selectDay and the day list,
 * and pass the date to vm.sendChanged. reloadDebounced reloads a month from vm.calendarChangedFlow
 * only when the date really moved away from vm.selectedDate. Sharing takes two steps: sharingId is
 * stored before the member picker opens, and the selectMemberFlow collector finishes the share.
 */
package cn.talverio.zti.biz.ui.workbench.page

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.SelectableOption
import cn.talverio.zti.biz.config.getEventViewModel
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.biz.ui.book.page.SelectMemberActivity
import cn.talverio.zti.biz.ui.transfer.page.TransferWebActivity
import cn.talverio.zti.biz.ui.workbench.adapter.CalendarDayPainter
import cn.talverio.zti.biz.ui.workbench.adapter.ScheduleRemindAdapter
import cn.talverio.zti.biz.widget.dialog.DataSelectDialogFragment
import cn.talverio.zti.biz.widget.dialog.SelectItemDialogFragment
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showToast
import com.talverio.zti.biz.databinding.ActivitySchedulesManagerBinding
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import app.model.ScheduleRecord

class SchedulesManagerActivity : NestedContentActivity<ActivitySchedulesManagerBinding>() {

    /**
     * instance is the single AdapterFactory, and calling it runs invoke, which builds a new
     * CalendarDayPainter; lazy keeps that one painter for this activity.
     */
    private val painter by lazy { AdapterFactory.instance() }

    private val adapter by lazy {
        // The adapter reads vm.scheduleDayList directly, so the list must be refreshed in vm
        // before showDayList redraws it.
        ScheduleRemindAdapter(vm.scheduleDayList, OpenItemLinkHandler()::openItemLink, ItemMenuShower()::showItemActions)
    }

    /** the schedule being shared while its member is picked */
    private var sharingId: Long? = null

    /**
     * Reloads the month of vm.selectedDate only on RESULT_OK; a cancelled add, or no selected date
     * yet, changes nothing.
     */
    private val addSchedule = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val day = vm.selectedDate
        if (it.resultCode == Activity.RESULT_OK && day != null) vm.dataWithMonth(day.year, day.monthOfYear)
    }

    override fun initData() {
        super.initData()
        setTitleText("日程")
        vm.buildMonthRangeList()
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        binding.emuiCalendar.setCalendarAdapter(painter)
        // Runs in this order so the day list is recomputed for the new date before the change is
        // handed on to vm.sendChanged.
        binding.emuiCalendar.setOnCalendarChangedListener { _, year, month, date, _ ->
            binding.dateTitleView.text = vm.formatMonthLabel(year, month)
            vm.selectDay = date
            vm.refreshScheduleDayList()
            vm.sendChanged(date, true)
        }
        // A new record set both repaints the calendar markers and rebuilds the current day's list.
        vm.scheduleRecordsLiveData.observe(this) {
            painter.setMarkedItems(it?.toMutableList())
            binding.emuiCalendar.notifyCalendar()
            vm.refreshScheduleDayList()
        }
        vm.scheduleDayLiveData.observe(this) { showDayList() }
        // A null position means no deletion to show, so the list is left alone.
        vm.deleteLiveData.observe(this) { position -> if (position != null) showDayList() }
        vm.shareScheduleLiveData.observe(this) { showToast("分享成功") }
        binding.addBtn.onClick {
            val day = vm.selectDay
            // With no selected day, null is passed. Otherwise a string without zero padding is
            // built, e.g. 2024-3-5.
            addSchedule.launch(ScheduleAddActivity.createIntent(this, day?.let {
                DateUtils.toDayTimestamp(true, "${it.year}-${it.monthOfYear}-${it.dayOfMonth}")
            }))
        }
        binding.selectDateView.onClick {
            val day = vm.selectDay
            val dialog = DataSelectDialogFragment.newInstance(ArrayList(vm.monthRangeList),
                day?.let { SelectableOption(vm.formatMonthLabel(it.year, it.monthOfYear), vm.formatDate(it.year, it.monthOfYear, 1)) })
            dialog.selectListener = DateSelectHandler()::onPositionSelected
            dialog.show(supportFragmentManager, "month")
        }
        // Collects for as long as lifecycleScope lives, because reloadDebounced only returns when
        // its flow ends.
        lifecycleScope.launch { reloadDebounced() }
        getEventViewModel()?.selectMemberFlow?.let { flow ->
            lifecycleScope.launch {
                // Collects only while the activity is at least started, and starts again on each
                // return.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    flow.collect { staff ->
                        val id = sharingId
                        if (staff?.staffId != null && id != null) {
                            // Cleared before sharing, so a repeated emission cannot share the same
                            // schedule twice; posting null then resets the shared flow.
                            sharingId = null
                            vm.shareSchedule(id, listOf(staff.staffId!!))
                            getEventViewModel()?.postSelectMemberFlow(null)
                        }
                    }
                }
            }
        }
    }

    private fun showDayList() {
        adapter.updateForDay(vm.selectDay)
        // The empty view shows exactly when the selected day has no schedules.
        binding.emptyView.visibility = if (vm.scheduleDayList.isEmpty()) View.VISIBLE else View.GONE
    }

    /** picks the member to share the schedule with */
    private fun shareSchedule(scheduleRecordId: Long) {
        sharingId = scheduleRecordId
        startActivity(Intent(this, SelectMemberActivity::class.java))
    }

    private class AdapterFactory private constructor() : () -> CalendarDayPainter {
        override fun invoke(): CalendarDayPainter = CalendarDayPainter()
        companion object { val instance = AdapterFactory() }
    }

    private inner class DateSelectHandler {
        fun onPositionSelected(position: Int) {
            // Out-of-range positions such as -1 or size are ignored.
            if (position in 0..<vm.monthRangeList.size) binding.emuiCalendar.jumpDate(vm.monthRangeList[position].value)
        }
    }

    private suspend fun reloadDebounced() {
        // debounce(300) passes on only the last change of a burst, once 300 ms go by with no new
        // one.
        vm.calendarChangedFlow.debounce(300).collect {
            val day = it?.localDate ?: return@collect
            // In month mode the reload is skipped while year and month match vm.selectedDate;
            // otherwise both dates become day timestamps and the reload is skipped on the same
            // day.
            if (it.isBeMonthMode) { // 判断是否同一个月
                if (day.year == vm.selectedDate?.year && day.monthOfYear == vm.selectedDate?.monthOfYear) return@collect
            } else {
                val t = DateUtils.toDayTimestamp(true, "${day.year}-${day.monthOfYear}-${day.dayOfMonth}")
                val test = DateUtils.toDayTimestamp(true, "${vm.selectedDate?.year}-${vm.selectedDate?.monthOfYear}-${vm.selectedDate?.dayOfMonth}")
                if (DateUtils.isSameDay(t, test)) return@collect //判断是否同一天
            }
            // Stored before loading, so the next event is compared against this day.
            vm.selectedDate = day
            vm.dataWithMonth(day.year, day.monthOfYear)
        }
    }

    private inner class OpenItemLinkHandler {
        fun openItemLink(position: Int, item: ScheduleRecord) {
            val p = item.jumpUrl.orEmpty()
            // Opens the web page only for isType101 items with a non-empty jumpUrl.
            if (p.isNotEmpty() && item.isType101()) TransferWebActivity.launcher.start(this@SchedulesManagerActivity, p, "会议管理")
        }
    }

    private inner class ItemMenuShower {
        fun showItemActions(position: Int, item: ScheduleRecord) {
            val user = PreferenceStore.getUser()
            // A known user without admin access gets only delete; a null user gets both options.
            val options = if (user != null && (!user.hasAdminAccess())) arrayListOf(
                SelectableOption("删除", "")
            )
            else arrayListOf(SelectableOption("分享日程", ""), SelectableOption("删除", ""))
            val menu = SelectItemDialogFragment.newInstance(options)
            menu.selectListener = { result ->
                // index 0 is the share entry only when it is in the list
                if (result == 0 && options.size > 1) shareSchedule(item.scheduleRecordId)
                else showAlertDialog("确定删除此条日程?", "确定") { vm.deleteSchedule(position , item.scheduleRecordId) }
                menu.dismiss()
            }
            menu.show(supportFragmentManager, "dialog")
        }
    }

}
