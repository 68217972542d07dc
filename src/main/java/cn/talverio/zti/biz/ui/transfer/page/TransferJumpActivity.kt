/*
 * Acts as a pass-through screen that asks ThirdTransferViewModel for a jump link using the dataId
 * and type extras, opens a web page or an in-app screen, and then closes itself. Control runs from
 * initContent through the view model's urlLiveData into onJumpResult and then handleUrl. For links
 * with the app scheme, the appCode query parameter picks the destination. For car-management links
 * without a type, closing waits for the identity check, whose result arrives through
 * judgeIdentityLiveData at onTodoTypeChanged.
 */
package cn.talverio.zti.biz.ui.transfer.page

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.catalog.HomeMenuType
import app.catalog.MessageType
import app.dispatch.UserRole
import app.model.AppLink
import app.model.MailInfoBean
import app.model.FolderType
import cn.talverio.zti.biz.ext.isWebUrl
import cn.talverio.zti.biz.ext.showCenteredAlertDialog
import cn.talverio.zti.biz.ui.attendance.page.AttendanceClockInActivity
import cn.talverio.zti.biz.ui.car.approval.page.ApprovalOfCarManagerActivity
import cn.talverio.zti.biz.ui.car.driver.page.JobOfCarManagerActivity
import cn.talverio.zti.biz.ui.car.page.UsingCarOrderInfoActivity
import cn.talverio.zti.biz.ui.car.page.UsingCarOrderManagerActivity
import cn.talverio.zti.biz.ui.mail.page.MailDetailsActivity
import cn.talverio.zti.biz.ui.mail.page.MailManagerActivity
import cn.talverio.zti.biz.ui.transfer.vm.ThirdTransferViewModel
import cn.talverio.zti.biz.ui.workbench.page.SchedulesManagerActivity
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.gyf.immersionbar.ImmersionBar
import com.melmerix.android.startup.errorWithClassTag
import com.talverio.zti.biz.databinding.ActivityTransferJumpBinding

class TransferJumpActivity : BaseWithThemeActivity<ThirdTransferViewModel, ActivityTransferJumpBinding>() {

    private fun handleUrl(url: String?) {
        // Only the car-management branch that waits for the identity check clears this; every
        // other path, including unmatched links and parse failures, reaches the finish below.
        var isGoToNext = true
        if (url.isNullOrEmpty()) {
            // The page closes from the dialog callback instead of the final finish, because of the
            // early return below.
            showCenteredAlertDialog("正在开发中") {
                finish()
            }
            return
        }
        if (url.isWebUrl()) {
            // 开启web页面
            val titleStr = intent?.getStringExtra("titleStr")
            // Defaults to 0 when the extra was never set, which lies outside the range checked
            // below.
            val todoType = intent?.getIntExtra("todoType", 0)
            if (dataId == MessageType.ProjectPlatformType.type.toString() || (todoType ?: 0) in 102501..102508) {
                PreOAActivity.launcher.start(this, url, titleStr)
            } else {
                TransferWebActivity.launcher.start(this, url, titleStr)
            }
        } else if (url.startsWith(APP_SCHEME)) {
            // This branch uses a prefix match on APP_SCHEME, and the query parameters of the
            // parsed Uri decide the target screen.
            runCatching { Uri.parse(url) }
                .onSuccess {
                    val appCode = it.getQueryParameter("appCode")
                    if (appCode == MessageType.AttendanceType.type.toString()) {
                        // 打卡
                        startActivity(Intent(this, AttendanceClockInActivity::class.java))
                    } else if (appCode == MessageType.ScheduleType.type.toString()) {
                        // 提醒
                        startActivity(Intent(this, SchedulesManagerActivity::class.java))
                    } else if (appCode == MessageType.SiteMessageType.type.toString()) {
                        // 邮件
                        val inboxRecordId = it.getQueryParameter("inboxRecordId")
                        // Without a record id the mailbox list opens; otherwise the inbox detail
                        // page opens for that record.
                        if (inboxRecordId.isNullOrEmpty()) {
                            startActivity(Intent(this, MailManagerActivity::class.java))
                        } else {
                            MailDetailsActivity.launcher.start(
                                this,
                                FolderType.InboxFolder(),
                                MailInfoBean(
                                    inboxRecordId.toLong(),
                                    null
                                )
                            )
                        }
                    } else if (appCode == MessageType.CarManagementType.type.toString()) {
                        val type = it.getQueryParameter("type")
                        // With no type, the user's role decides the screen, so the view model is
                        // asked and the activity stays open for its answer.
                        if (type.isNullOrEmpty()) {
                            // 等待身份判断结果后再关闭页面
                            viewModel.judgeIdentityWithCar()
                            isGoToNext = false
                        } else {
                            // A type other than 100 or 101, or 101 without a dispatchCarId, opens
                            // nothing and only closes the page.
                            when (type) {
                                "100" -> {
                                    JobOfCarManagerActivity.start(this)
                                }

                                "101" -> {
                                    val dispatchCarId = it.getQueryParameter("dispatchCarId")
                                    if (!dispatchCarId.isNullOrEmpty()) {
                                        UsingCarOrderInfoActivity.start(this, dispatchCarId.toLong())
                                    }
                                }
                            }

                        }
                        // 车辆管理
                    }
                }
                .onFailure {
                    errorWithClassTag("$url======解析失败")
                }
        }
        if (isGoToNext) {
            finish()
        }
    }

    /**
     * A null link closes the screen at once; otherwise any notice is marked read before routing.
     */
    private fun onJumpResult(appLink: AppLink?) {
        if (appLink == null) {
            finish()
            return
        }
        fetchDataIfNeeded()
        handleUrl(appLink.url)
    }

    /**
     * Maps the car role to its screen; a null or unmatched role opens nothing, and the activity
     * closes either way, which ends the wait started in handleUrl.
     */
    private fun onTodoTypeChanged(todoType: Int?) {
        when (todoType) {
            UserRole.User.type -> {
                UsingCarOrderManagerActivity.start(this)
            }

            UserRole.Driver.type -> {
                JobOfCarManagerActivity.start(this)
            }

            UserRole.Approver.type -> {
                ApprovalOfCarManagerActivity.start(this)
            }
        }
        finish()
    }

    /**
     * Only message notices call readMsg; a non-numeric dataId reaches it as null.
     */
    private fun fetchDataIfNeeded() {
        when (type) {
            HomeMenuType.MessageNotice.type -> { // 公告
                viewModel.readMsg(dataId.toLongOrNull())
            }

            else -> {}
        }
    }

    override fun initContent() {
        super.initContent()
        // Both observers are registered before queryJumpUrl so that its results reach onJumpResult
        // and onTodoTypeChanged.
        viewModel.urlLiveData.observe(this, ::onJumpResult)
        viewModel.judgeIdentityLiveData.observe(this, ::onTodoTypeChanged)
        viewModel.queryJumpUrl(dataId, type)
    }

    override fun setLightStatusBar() {
        // Uses dark status bar icons, with the content drawn under the status bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(true).fitsSystemWindows(false)
            .init()
    }

    /**
     * Read from the intent on each access; a missing extra gives an empty string.
     */
    private val dataId: String
        get() = intent?.getStringExtra("dataId") ?: ""

    /**
     * Falls back to UnknownMenu, which fetchDataIfNeeded ignores.
     */
    private val type: Int
        get() = intent.getIntExtra("type", HomeMenuType.UnknownMenu.type)


    companion object {
        const val APP_SCHEME = "com.zt.info"



        fun start(context: Context, dataId: String, jumpUrlType: HomeMenuType, title: String? = null, todoType:Int? = null) {
            val intent = Intent(context, TransferJumpActivity::class.java)
            intent.putExtra("dataId", dataId)
            intent.putExtra("type", jumpUrlType.type)
            if (!title.isNullOrEmpty()) {
                intent.putExtra("titleStr", title)
            }
            if(todoType != null){
                intent.putExtra("todoType",todoType)
            }
            context.startActivity(intent)
        }
    }

}
