/*
 * Shows one mail inside a hosted details fragment and adapts the toolbar reply button and bottom
 * bar to the mail's folder type. The companion builds the launch intent with the folder type and a
 * record id, and caches the mail in MailListCache for non-watch folders. initData creates or
 * reuses the fragment, and initContent connects the ViewModel's LiveData to the fragment and views
 * before calling loadMail. Each loaded mail refreshes the reply button and bottom bar, while
 * delete and restore results are posted to the event ViewModel as a MailEditRecord before the
 * screen closes.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import catalog.ReplyType
import app.model.EditType
import app.model.FolderType
import app.model.MailEditRecord
import app.model.MailInfoBean
import app.model.SelectableOption
import cn.talverio.zti.biz.config.getEventViewModel
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ui.mail.MailListCache
import cn.talverio.zti.biz.ui.mail.vm.MailInfoViewModel
import cn.talverio.zti.biz.widget.popup.MailReplyPopup
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivityMailDetailsBinding

class MailDetailsActivity : BaseWithThemeActivity<MailInfoViewModel, ActivityMailDetailsBinding>() {
    companion object launcher {
        fun start(context: Context, mailType: FolderType, mail: MailInfoBean?) {
            // Watch folders never touch the shared cache; for other folders the cache is set again
            // once the loaded mail arrives.
            if (mailType.isWatch.not()) MailListCache.setActiveMail(mail)

            context.startActivity(
                createIntent(context, mailType, mail?.inboxRecordId ?: mail?.emailRecordId ?: mail?.delEmailRecordId)
            )
        }

        private fun createIntent(
            context: Context,
            mailType: FolderType,
            recordId: Long?
        ): Intent {
            val intent = Intent(context, MailDetailsActivity::class.java)
            intent.putExtra("mailType", mailType)
            intent.putExtra("recordId", recordId)
            return intent
        }
    }

    /**
     * Read from the intent on every access; the cast throws if the extra is missing.
     */
    private val mailType: FolderType
        get() = intent.getSerializableExtra("mailType") as FolderType
    /**
     * Yields 0 when the extra is absent or was stored as null.
     */
    private val recordId: Long
        get() = intent.getLongExtra("recordId", 0)

    /**
     * Kept so mail data and file results can be forwarded; after recreation it is the fragment
     * found under the tag "f".
     */
    private var fragment: MailDetailsFragment? = null


    override fun initContent() {
        super.initContent()

        viewModel.run {
            // Null values skip the cache but still reach the fragment and bottom bar.
            mailInfoLiveData.observe(this@MailDetailsActivity) {
                if (it != null && !mailType.isWatch) MailListCache.setActiveMail(it)

                fragment?.showMailInfo(it)
                showNextBtn()
                updateBottomBar(it)
            }
            // A non-null value means a deletion to broadcast, so other screens on the mail flow
            // can update before this one closes.
            deleteLiveData.observe(this@MailDetailsActivity) {
                if (it != null) {
                    this@MailDetailsActivity.getEventViewModel()?.postMailFlow(MailEditRecord(EditType.Delete, it, mailType))
                    finish()
                }
            }
            restoreLiveData.observe(this@MailDetailsActivity) {
                if (it != null) {
                    this@MailDetailsActivity.getEventViewModel()?.postMailFlow(MailEditRecord(EditType.Restore, it, mailType))
                    finish()
                }
            }
            // Delivers the watermarked file produced by waterMarkFile to the fragment for opening.
            waterFileLiveData.observe(this@MailDetailsActivity) {
                fragment?.openFile(it)
            }
            // Uses the intent's folder type and record id, which is 0 when no id was passed.
            loadMail(mailType, recordId)
        }
    }

    override fun initData() {
        super.initData()

        setTitleText(mailType.name)

        // Reusing the tagged fragment and replacing with the same tag keeps a single instance
        // across recreation.
        fragment = supportFragmentManager.findFragmentByTag("f") as MailDetailsFragment? ?: MailDetailsFragment.newInstance(mailType)
        // Attachment taps request a watermarked copy, and a missing file name is sent as an empty
        // string.
        fragment?.watchAttachFileListener = { file -> viewModel.waterMarkFile(file.url, file.name ?: "", file.suffix, 101) }
        supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment!!, "f").commit()
    }

    private fun showNextBtn() {
        // The reply button appears only for inbox mail that is not opened in watch mode.
        if (mailType is FolderType.InboxFolder && !mailType.isWatch) {
            val textView = navigationToolbarView?.nextView as? AppCompatTextView
            if (textView != null) {
                textView.visibility = View.VISIBLE
                textView.text = "回复"
                textView.setTextColor(ContextCompat.getColor(this, R.color.appColorPrimary))
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_mail_details_arrow_down_two_tag, 0)
                // Converts 7dp to pixels, so a density of 3 gives 21px.
                textView.compoundDrawablePadding = (resources.displayMetrics.density * 7).toInt()
                textView.onClick {
                    val data = listOf(
                        SelectableOption("回复发件人", "0"),
                        SelectableOption("回复所有人", "1")
                    )
                    MailReplyPopup(this)
                        .apply {
                            // Option value "0" maps to ReplySender and "1" to ReplyAll; any other
                            // value opens the editor with a null replyType, and the details screen
                            // then closes.
                            setSelectListener { option ->
                                val type = when (option.value) {
                                    "0" -> ReplyType.ReplySender
                                    "1" -> ReplyType.ReplyAll
                                    else -> null
                                }
                                MainEditActivity.start(this@MailDetailsActivity, replyType = type)
                                finish()
                            }
                            addItems(data)
                        }
                        .show(it, null, 0, -(resources.displayMetrics.density * 8).toInt())
                }
            }
        }
    }

    private fun updateBottomBar(mail: MailInfoBean?) {
        // Chooses the bottom bar's buttons from the folder type and the loaded mail; it runs again
        // for every mail emission.
        when (mailType) {
            is FolderType.InboxFolder, is FolderType.SentFolder -> {
                // Sent mail with isSent true offers only the mass-send details button and returns
                // early, skipping the original-mail logic.
                if (mailType is FolderType.SentFolder && mail?.isSent == true) {
                    viewBinding.bottomLayout.visibility = View.VISIBLE
                    viewBinding.rightBtn.visibility = View.GONE
                    viewBinding.leftBtn.text = "查看群发详情"
                    viewBinding.leftBtn.onClick {
                        MassEmailInfoManagerActivity.start(this, recordId, false)
                    }
                    return
                }

                val replyId = mail?.replayId
                // Without a nonzero replayId there is no original mail to link, so the bar is
                // hidden.
                if (replyId == null || replyId == 0L) {
                    viewBinding.bottomLayout.visibility = View.GONE
                } else {
                    if (mailType.isWatch) {
                        viewBinding.bottomLayout.visibility = View.GONE
                    } else {
                        viewBinding.bottomLayout.visibility = View.VISIBLE
                        viewBinding.rightBtn.visibility = View.GONE
                        viewBinding.leftBtn.text = "查看原邮件"
                        (viewBinding.leftBtn.layoutParams as ConstraintLayout.LayoutParams).let {
                            // With the right button gone, the left button's margins are cleared.
                            it.setMargins(0, 0, 0, 0)
                            viewBinding.leftBtn.layoutParams = it
                        }
                        viewBinding.leftBtn.onClick {
                            // Opens the original mail as another details screen in
                            // SentFolder(false), leaving this one open beneath it.
                            mail?.replayId?.let { id -> if (id != 0L) start(this, FolderType.SentFolder(false), MailInfoBean(id)) }
                        }
                    }
                }
            }
            is FolderType.DraftFolder, is FolderType.DeletedFolder -> {
                viewBinding.bottomLayout.visibility = View.VISIBLE
                // In these folders the left button deletes, and the right button is labelled for
                // editing or restoring.
                viewBinding.rightBtn.text = when (mailType) {
                    is FolderType.DraftFolder -> "编辑"
                    is FolderType.DeletedFolder -> "恢复"
                    else -> ""
                }

                viewBinding.leftBtn.onClick {
                    showAlertDialog("确定删除此条邮件?", "删除") {
                        // Passes emailRecordId, then delEmailRecordId, then 0; completion arrives
                        // through deleteLiveData, which closes the screen.
                        viewModel.deleteMail(mailType, mail?.emailRecordId ?: mail?.delEmailRecordId ?: 0L)
                    }
                }
                viewBinding.rightBtn.onClick {
                    // Drafts open the editor with emailRecordId and close; deleted mail is
                    // restored by delEmailRecordId or 0, and closing waits for restoreLiveData.
                    when (mailType) {
                        is FolderType.DraftFolder -> {
                            MainEditActivity.start(this@MailDetailsActivity, mail?.emailRecordId)
                            finish()
                        }
                        is FolderType.DeletedFolder -> viewModel.restoreMail(mail?.delEmailRecordId ?: 0L)
                        else -> {}
                    }
                }
            }
            else -> viewBinding.bottomLayout.visibility = View.GONE
        }
    }
}
