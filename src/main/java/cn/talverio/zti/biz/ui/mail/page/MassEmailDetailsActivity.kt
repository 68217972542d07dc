/*
 * Shows one recipient's copy of a mass mail. initContent starts the detail fetch, and infoLiveData
 * hands the result to show. show fills the header and the attachment list, then draws the
 * recipient and the content through showRecipient. The arrow buttons ask the view model to switch
 * recipient and redraw only the recipient name and content. Attachment taps go to waterMarkFile,
 * and the file returned on waterFileLiveData is opened.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.FileInfo
import app.model.FolderType
import app.model.MailInfoBean
import cn.talverio.zti.biz.ext.getAttachmentSize
import cn.talverio.zti.biz.ext.getSenderName
import cn.talverio.zti.biz.ext.getSubjectOrDefault
import cn.talverio.zti.biz.ui.mail.adapter.MediaDisplayAdapter
import cn.talverio.zti.biz.ui.mail.vm.MassMailViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.databinding.ActivityMassEmailDetailsBinding

/**
 * A mass mail as one recipient got it; the buttons step to the previous and the next recipient.
 */
class MassEmailDetailsActivity : BaseWithThemeActivity<MassMailViewModel, ActivityMassEmailDetailsBinding>() {
    companion object {
        fun start(context: Context, emailRecordId: Long, recipientId: Long) {
            context.startActivity(
                Intent(context, MassEmailDetailsActivity::class.java)
                    .putExtra("emailRecordId", emailRecordId)
                    .putExtra("recipientId", recipientId)
            )
        }
    }

    /**
     * Set only by show, so before the first result arrives showRecipient finds no recipient and
     * leaves the name empty.
     */
    private var mail: MailInfoBean? = null

    private val files = mutableListOf<FileInfo>()

    private val fileAdapter by lazy {
        // A null attachment name is passed as an empty string.
        MediaDisplayAdapter(files) { _, item -> viewModel.waterMarkFile(item.url, item.name ?: "", item.suffix, 101) }
    }

    override fun initData() {
        super.initData()
        setTitleText("群发详情")
    }

    override fun initContent() {
        super.initContent()
        viewModel.infoLiveData.observe(this) { show(it) }
        viewModel.waterFileLiveData.observe(this) { MailDetailsFragment.openFile(this, it) }
        // Missing extras read as 0L. The observers above are registered first, so the result of
        // this fetch reaches show.
        viewModel.fetchInfo(intent.getLongExtra("emailRecordId", 0L), intent.getLongExtra("recipientId", 0L))
    }

    override fun initUI() {
        super.initUI()
        viewBinding.fileRV.layoutManager = LinearLayoutManager(this)
        viewBinding.fileRV.adapter = fileAdapter
        // The left button passes false and the right button passes true. Each shows the content
        // string that switchRecipient returns.
        viewBinding.leftBtn.onClick { showRecipient(viewModel.switchRecipient(false)) }
        viewBinding.rightBtn.onClick { showRecipient(viewModel.switchRecipient(true)) }
    }

    private fun show(info: MailInfoBean?) {
        // A null result is ignored and the screen keeps what it showed before.
        info ?: return
        mail = info
        viewBinding.titleView.text = info.title.getSubjectOrDefault()
        viewBinding.sendNameView.text = info.getSenderName(FolderType.SentFolder())
        viewBinding.timeView.text = info.getAttachmentSize()
        viewBinding.copyNameView.text = info.copyNames
        // files is the val handed to the adapter, so it is refilled in place and then the adapter
        // is notified.
        files.clear()
        info.attachs?.let { files.addAll(it) }
        fileAdapter.notifyDataSetChanged()
        viewBinding.fileNumView.text = "${files.size}个"
        // With no attachments the attachment header is hidden. Three attachments give "3个" above.
        viewBinding.fileTitleView.visibility = if (files.isEmpty()) View.GONE else View.VISIBLE
        showRecipient(info.content)
    }

    /** the recipient viewModel.recipientId points at, and the content they got */
    private fun showRecipient(content: String?) {
        // Matches by staffId. If there is no mail, no recipients or no match, the name becomes
        // null.
        viewBinding.inNameView.text = mail?.recipients?.firstOrNull { it.staffId == viewModel.recipientId }?.displayName
        viewBinding.contentView.text = content
    }
}
