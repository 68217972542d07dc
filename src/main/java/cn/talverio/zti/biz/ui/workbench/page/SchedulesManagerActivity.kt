package cn.talverio.zti.biz.ui.workbench.page

import cn.talverio.zti.biz.bean.FilterBean
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.biz.ui.transfer.page.TransferWebActivity
import cn.talverio.zti.biz.ui.workbench.adapter.CalendarDayPainter
import cn.talverio.zti.biz.widget.dialog.SelectItemDialogFragment
import cn.talverio.zti.core.utils.DateUtils
import kotlinx.coroutines.flow.debounce
import app.model.ScheduleRecord

class SchedulesManagerActivity : NestedContentActivity<ActivitySchedulesManagerBinding>() {

    private class AdapterFactory private constructor() : () -> CalendarDayPainter {
        override fun invoke(): CalendarDayPainter = CalendarDayPainter()
        companion object { val instance = AdapterFactory() }
    }

    private inner class DateSelectHandler {
        fun onPositionSelected(position: Int) {
            // Positions outside the options list are ignored.
            if (position in 0..<vm.options.size) binding.emuiCalendar.jumpDate(vm.options[position].value)
        }
    }

    /**
     * Waits for 300 ms of quiet before acting and skips a reload when the new day adds nothing:
     * the same month in month mode, or the same day otherwise.
     */
    private suspend fun reloadDebounced() {
        vm.scheduleChanges().debounce(300).collect {
            val day = it?.localDate ?: return@collect
            if (it.isBeMonthMode) { // 判断是否同一个月
                // A null selectedDate never matches, so the first change always loads.
                if (day.year == vm.selectedDate?.year && day.monthOfYear == vm.selectedDate?.monthOfYear) return@collect
            } else {
                val t = DateUtils.toDayTimestamp(true, "${day.year}-${day.monthOfYear}-${day.dayOfMonth}")
                val test = DateUtils.toDayTimestamp(true, "${vm.selectedDate?.year}-${vm.selectedDate?.monthOfYear}-${vm.selectedDate?.dayOfMonth}")
                if (DateUtils.isSameDay(t, test)) return@collect //判断是否同一天
            }
            // selectedDate is stored before loading, so later changes are compared against this
            // day.
            vm.selectedDate = day
            vm.loadMonth(day.year, day.monthOfYear)
        }
    }

    private inner class OpenItemLinkHandler {
        fun openItemLink(position: Int, item: ScheduleRecord) {
            val p = item.jumpUrl.orEmpty()
            if (p.isNotEmpty() && item.isType101) TransferWebActivity.launcher.start(this@SchedulesManagerActivity, p, "会议管理")
        }
    }

    private inner class ItemMenuShower {
        fun showItemActions(position: Int, item: ScheduleRecord) {
            val user = PreferenceStore.user
            // With no stored user, both entries are shown; only a known non-admin user gets delete
            // alone.
            val options = if (user != null && (!user.hasAdminAccess())) arrayListOf(
                FilterBean("删除", "")
            )
            else arrayListOf(FilterBean("分享日程", ""), FilterBean("删除", ""))
            val menu = SelectItemDialogFragment.newInstance(options)
            menu.setSelectListener { result ->
                // index 0 is the share entry only when it is in the list
                if (result == 0 && options.size > 1) vm.shareSchedule(item.scheduleRecordId)
                else showAlertDialog("确定删除此条日程?", "确定") { vm.deleteSchedule(position , item.scheduleRecordId) }
                // The menu closes on either choice; delete still asks for confirmation in its own
                // dialog.
                menu.dismiss()
            }
            menu.show(supportFragmentManager, "dialog")
        }
    }

}
