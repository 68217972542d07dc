/*
 * Composes a mail and hands it to MailEditViewModel to send or keep as a draft. initData clears
 * the recipient and copy lists in MailListCache, then loads a draft or fills a reply from the
 * cached mail. initContent observes the view model, and initUI binds the chip rows and buttons.
 * People added on SelectMailMemberActivity or reviewed on RecipientListActivity come back through
 * MailListCache, and every return redraws the chips. Sending and keeping a draft both close the
 * screen only once sentLiveData reports.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.EditType
import app.model.FileInfo
import app.model.FolderType
import app.model.MailEditRecord
import app.model.StaffInfo
import catalog.ReplyType
import cn.talverio.zti.biz.config.getEventViewModel
import cn.talverio.zti.biz.ext.registerActivityResult
import cn.talverio.zti.biz.ext.showSelectDialog
import cn.talverio.zti.biz.ui.mail.MailListCache
import cn.talverio.zti.biz.ui.mail.adapter.MailLabel
import cn.talverio.zti.biz.ui.mail.adapter.MediaDisplayAdapter
import cn.talverio.zti.biz.ui.mail.vm.MailEditViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showToast
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivityMainEditBinding
import java.io.File

/**
 * Writes a mail: a new one, a draft again (emailRecordId) or a reply to the mail MailListCache holds
 * (replyType). Recipients and copies are chosen on SelectMailMemberActivity and kept in MailListCache;
 * attachments are uploaded as they are added. Cancel offers to keep the mail as a draft.
 */
class MainEditActivity : BaseWithThemeActivity<MailEditViewModel, ActivityMainEditBinding>() {
    /**
     * These helpers take the activity as an argument, so the action objects built with this can
     * reach its private members and its view model.
     */
    companion object {
        fun start(context: Context, emailRecordId: Long? = null, replyType: ReplyType? = null) {
            val intent = Intent(context, MainEditActivity::class.java)
            // Extras are put only when given; initData reads a missing emailRecordId as 0.
            emailRecordId?.let { intent.putExtra("emailRecordId", it) }
            replyType?.let { intent.putExtra("replyType", it) }
            context.startActivity(intent)
        }

        fun setLoading(activity: MainEditActivity, show: Boolean) {
            // The message shown while loading is "上传中".
            if (show) activity.showLoading("上传中") else activity.hideLoading()
        }

        /** 0 adds a picture, 1 any file */
        fun selectLabelType(activity: MainEditActivity, type: Int) {
            // The chosen document comes back to pickFile.
            activity.pickFile.launch(Intent(Intent.ACTION_GET_CONTENT).setType(if (type == 0) "image/*" else "*/*"))
        }

        /** removes the attachment */
        fun selectFileItem(activity: MainEditActivity, position: Int, item: FileInfo) {
            activity.viewModel.files.remove(item)
            // Removing from viewModel.files is enough for the adapter, which lists that same list.
            // showFiles redraws and hides the block when the list is empty.
            activity.showFiles()
        }

        fun getViewModel(activity: MainEditActivity): MailEditViewModel = activity.viewModel
    }

    private val labels = listOf(MailLabel("图片", 0, 0), MailLabel("文件", 1, 1))

    private val fileAdapter by lazy { MediaDisplayAdapter(viewModel.files, SelectItemAction(this), SubmitItemAction(this)) }

    /**
     * Both chip rows show MailListCache's lists; tapping a chip opens the full list of that kind
     * rather than the chip's person.
     */
    private val receivingAdapter by lazy { ChipAdapter(MailListCache.firstList, { it.displayName }) { _, _ -> showMembers(false) } }

    private val ccAdapter by lazy { ChipAdapter(MailListCache.secondList, { it.displayName }) { _, _ -> showMembers(true) } }

    /** after choosing people or looking at them the lists are shown again */
    private val members = registerActivityResult { showPeople() }

    private val pickFile = registerActivityResult { result ->
        val uri = result.data?.data
        // A cancelled pick, or one without a URI, uploads nothing.
        if (result.resultCode == Activity.RESULT_OK && uri != null) upload(uri)
    }

    override fun initData() {
        super.initData()
        // Clearing first keeps people from an earlier mail out of this one.
        MailListCache.firstList.clear()
        MailListCache.secondList.clear()
        val replyType = intent.getSerializableExtra("replyType") as ReplyType?
        val emailRecordId = intent.getLongExtra("emailRecordId", 0L)
        val mail = MailListCache.getActiveMail()
        // A draft id wins over a reply; with replyType set but no cached mail, the form starts
        // empty.
        if (emailRecordId != 0L) {
            viewModel.loadDraft(emailRecordId)
        } else if (replyType != null && mail != null) {
            viewModel.replayId = mail.emailRecordId
            viewBinding.titleEdit.setText("回复：${mail.title ?: ""}")
            // A reply goes to the sender. Reply-all also adds the earlier recipients and replaces
            // the copies with the mail's copies.
            MailListCache.firstList.add(StaffInfo(mail.senderId, mail.senderName))
            if (replyType is ReplyType.ReplyAll) {
                MailListCache.appendMails(false, mail.recipients ?: emptyList())
                MailListCache.replaceMails(true, mail.copys)
            }
        }
    }

    override fun initContent() {
        super.initContent()
        viewModel.draftLiveData.observe(this) { draft ->
            draft ?: return@observe
            viewModel.replayId = draft.replayId
            viewBinding.titleEdit.setText(draft.title)
            viewBinding.contentEdit.setText(draft.content)
            MailListCache.replaceMails(false, draft.recipients)
            MailListCache.replaceMails(true, draft.copys)
            viewModel.files.clear()
            draft.attachs?.let { viewModel.files.addAll(it) }
            (if (draft.isHiddenRecipient) viewBinding.rb2 else viewBinding.rb1).isChecked = true
            showPeople()
            showFiles()
        }
        viewModel.fileLiveData.observe(this) { showFiles() }
        viewModel.waterFileLiveData.observe(this) { MailDetailsFragment.openFile(this, it) }
        viewModel.sentLiveData.observe(this) { sent ->
            getEventViewModel()?.postMailFlow(MailEditRecord(EditType.Edit, null, if (sent) FolderType.SentFolder() else FolderType.DraftFolder))
            showToast(if (sent) "发送成功" else "已存为草稿")
            // Sending and keeping a draft close the screen here, once the view model answers.
            finish()
        }
    }

    override fun initUI() {
        super.initUI()
        viewBinding.receivingRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.receivingRv.addItemDecoration(ReceivingItemDecoration())
        viewBinding.receivingRv.adapter = receivingAdapter
        viewBinding.ccRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.ccRv.addItemDecoration(CcItemDecoration())
        viewBinding.ccRv.adapter = ccAdapter
        viewBinding.selectFileRV.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.selectFileRV.addItemDecoration(SelectFileItemDecoration())
        viewBinding.selectFileRV.adapter = ChipAdapter(labels, { it.name }, SelectAdapterItemAction(this))
        viewBinding.fileRV.layoutManager = LinearLayoutManager(this)
        viewBinding.fileRV.adapter = fileAdapter
        // false picks recipients and true picks copies; on return, members redraws the chips.
        viewBinding.addInView.onClick { members.launch(SelectMailMemberActivity.createIntentWithoutData(this, false)) }
        viewBinding.addCcView.onClick { members.launch(SelectMailMemberActivity.createIntentWithoutData(this, true)) }
        viewBinding.receivingView.onClick { showMembers(false) }
        viewBinding.ccTitleView.onClick { showMembers(true) }
        viewBinding.ccImage.onClick {
            // Toggles the copy block, but showPeople forces it open again while copies exist.
            viewBinding.ccLayout.visibility = if (viewBinding.ccLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        viewBinding.sendView.onClick {
            // Sending needs at least one recipient; keeping a draft does not.
            if (MailListCache.firstList.isEmpty()) showToast("请选择收件人") else send(false)
        }
        viewBinding.cancelView.onClick { onBackPressed() }
        showPeople()
        showFiles()
    }

    override fun onBackPressed() {
        // Cancel comes here too. Choice 0 keeps the mail as a draft and closes after the view
        // model answers; the other choice closes at once without saving.
        showSelectDialog("", true, arrayOf("存为草稿", "不保存")) { if (it == 0) send(true) else finish() }
    }

    private fun send(draft: Boolean) {
        // The last argument is 1 for hidden recipients (rb2), else 0.
        viewModel.send(
            draft, viewBinding.titleEdit.text.toString(), viewBinding.contentEdit.text.toString(),
            if (viewBinding.rb2.isChecked) 1 else 0
        )
    }

    private fun showMembers(beCcMember: Boolean) {
        val list = if (beCcMember) MailListCache.secondList else MailListCache.firstList
        // With nobody in the list there is nothing to open.
        if (list.isNotEmpty()) members.launch(RecipientListActivity.createIntent(this, beCcMember))
    }

    private fun showPeople() {
        receivingAdapter.notifyDataSetChanged()
        ccAdapter.notifyDataSetChanged()
        // The copy block is only opened here and never closed, so copies stay visible.
        if (MailListCache.secondList.isNotEmpty()) viewBinding.ccLayout.visibility = View.VISIBLE
    }

    fun showFiles() {
        fileAdapter.notifyDataSetChanged()
        viewBinding.fileLayout.visibility = if (viewModel.files.isEmpty()) View.GONE else View.VISIBLE
    }

    /** copies the chosen file into the cache (under its own name) and uploads it */
    private fun upload(uri: Uri) {
        val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            // Takes the provider's display name, then the URI's last path segment, then "file".
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "file"
        // Only the last part of the name is used, so "a/b.pdf" becomes cacheDir/b.pdf, and an
        // empty, "." or ".." name becomes "file"; a cached file of the same name is overwritten.
        val file = File(cacheDir, File(name).name.takeIf { it.isNotEmpty() && it != "." && it != ".." } ?: "file")
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        // The upload receives the full display name and the two loading actions built with this
        // screen.
        viewModel.uploadFile(file, name, ShowLoadingAction(this), HideLoadingAction(this))
    }

    /** a row of plain names; a tap hands the item on */
    private class ChipAdapter<T>(
        val items: List<T>,
        val text: (T) -> String?,
        val click: (Int, T) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = TextView(parent.context)
            // This gives 6 dp top and bottom and 12 dp at the sides, converted by screen density.
            val padding = (parent.resources.displayMetrics.density * 6).toInt()
            view.setPadding(padding * 2, padding, padding * 2, padding)
            view.setBackgroundResource(R.drawable.drawable_solid_white_r10)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = text(items[position])
            // The click gets the position at bind time and the item at that position.
            holder.itemView.onClick { click(position, items[position]) }
        }

        override fun getItemCount() = items.size
    }
}
