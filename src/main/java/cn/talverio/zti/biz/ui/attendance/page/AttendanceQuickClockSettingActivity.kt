/*
 * Lets the user turn quick clock-in on or off for signing in and signing out. The config is
 * requested when the content is set up, and its observer fills both checkboxes and their reminder
 * texts. Tapping either checkbox sends both current states back through the view model.
 */
package cn.talverio.zti.biz.ui.attendance.page

import android.view.View
import cn.talverio.zti.biz.ui.attendance.vm.AttendanceQuickClockViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.talverio.zti.biz.databinding.ActivityAttendanceQulickClockSettingBinding

class AttendanceQuickClockSettingActivity : BaseWithThemeActivity<AttendanceQuickClockViewModel,
        ActivityAttendanceQulickClockSettingBinding>() {

    override fun initContent() {
        super.initContent()
        viewModel.requestQuickClockConfig()
    }

    override fun initData() {
        super.initData()
        setTitleText("极速打卡")
        viewModel.quickClockConfig.observe(this) {
            // A value of 1 means enabled; any other value leaves the box unchecked.
            viewBinding.cbWork.isChecked = it.auditSignIn == 1
            viewBinding.cbFinishWork.isChecked = it.auditSignOut == 1
            viewBinding.workTip.text = it.signInRemind
            viewBinding.finishWorkTip.text = it.signOutRemind
        }
        // Shared by both boxes, so one tap submits the full pair; for example, with only the work
        // box checked it sends true and false.
        val listener: (View) -> Unit = {
            viewModel.requestSetQuickClock(viewBinding.cbWork.isChecked,
                viewBinding.cbFinishWork.isChecked)
        }
        viewBinding.cbWork.setOnClickListener(listener)
        viewBinding.cbFinishWork.setOnClickListener(listener)
    }
}
