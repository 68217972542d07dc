/*
 * Shows one mail's details: subject, sender, recipients, copy list, attachment list, body and, for
 * the sent folder, a read tally that opens a per-recipient read view. The folder type travels in
 * the arguments bundle from newInstance and is read back on every access through mailType.
 * onViewReady fills the page from MailListCache's active mail only when that type is present and
 * its isWatch is false. Otherwise the page stays empty until showMailInfo is called from outside.
 * Attachment taps go to watchAttachFileListener, and openFile hands a FileInfo with a download URL
 * to a watermarking file viewer.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.model.FileInfo
import app.model.FolderType
import app.model.MailInfoBean

import cn.talverio.zti.biz.ext.animateArrowRotation
import cn.talverio.zti.biz.ext.getAttachmentSize
import cn.talverio.zti.biz.ext.getRecipientName
import cn.talverio.zti.biz.ext.getSenderName
import cn.talverio.zti.biz.ext.getSubjectOrDefault
import cn.talverio.zti.biz.ui.mail.MailListCache
import cn.talverio.zti.biz.ui.mail.adapter.MediaDisplayAdapter
import cn.talverio.zti.core.ui.BaseWithThemeFragment

import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.FragmentMailDetailsBinding

import map.android.com.lib.ui.BaseFileActivity

/**
 * 邮件详情
 */
class MailDetailsFragment :
    BaseWithThemeFragment<BaseViewModel, FragmentMailDetailsBinding>() {
    companion object {
        /**
         * @param mailType 文件夹类型
         */
        fun newInstance(mailType: FolderType): MailDetailsFragment {
            val fragment = MailDetailsFragment()
            val bundle = Bundle()
            // The key "mailType" must match the one read in the mailType getter.
            bundle.putSerializable("mailType", mailType)
            fragment.arguments = bundle
            return fragment
        }

        /** opens an attachment's watermarked copy (FileInfo from the watermark call) */
        fun openFile(activity: Activity, file: FileInfo?) {
            // A null file, or one with a null or empty downloadUrl, is ignored without any
            // message.
            if (file == null) return
            if (!file.downloadUrl.isNullOrEmpty()) {
                BaseFileActivity.Factory(activity, FileLookTXImpActivity::class.java)
                    .setBackGroundColor(R.color.colorPrimary)
                    .setShowLoadBtn(true)
                    .setLoadBtnText("下载")
                    .setWaterMark(file.watermarkText)
                    .setHasWaterMarkUrl(true)
                    .setFileName(file.fileName)
                    .setUrl(file.downloadUrl)
                    .start()
            }
        }
    }

    private val mailType: FolderType?
        get() {
            // A missing argument gives null, which skips the automatic fill in onViewReady and
            // hides the read tally.
            return arguments?.getSerializable("mailType") as FolderType?
        }
    /**
     * Set by the host; while it is null, tapping an attachment does nothing.
     */
    var watchAttachFileListener: ((FileInfo) -> Unit)? = null
    private val fileList by lazy {
        mutableListOf<FileInfo>()
    }
    private val fileAdapter by lazy {
        // The adapter shares fileList, so showMailInfo refills that list and then notifies the
        // adapter instead of creating a new one.
        MediaDisplayAdapter(fileList) { _, item ->
            watchAttachFileListener?.invoke(item)
        }
    }

    /** 展开收起 */
    private fun toggleExpand() {
        // The expand state is kept only in the layout's visibility, so expandView and
        // infoArrowImage toggle the same state and the arrow animation follows it.
        if (viewBinding.expandLayout.visibility == View.GONE) {
            viewBinding.expandLayout.visibility = View.VISIBLE
            viewBinding.infoArrowImage.animateArrowRotation(true)
        } else {
            viewBinding.expandLayout.visibility = View.GONE
            viewBinding.infoArrowImage.animateArrowRotation(false)
        }
    }

    /** 滚动到文件列表位置 */
    private fun scrollToFileList() {
        val location = IntArray(2)
        // getLocationOnScreen fills the array as [x, y], and the title's y on screen becomes the
        // scroll target.
        viewBinding.fileTitleView.getLocationOnScreen(location)
        val fileTitleY = location[1]
        viewBinding.scrollView.fling(fileTitleY)
        viewBinding.scrollView.smoothScrollTo(0, fileTitleY)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // A null mailType makes the comparison null, not false, so nothing is loaded.
        if (mailType?.isWatch == false) {
            showMailInfo(MailListCache.getActiveMail())
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.fileRV.run {
            layoutManager = LinearLayoutManager(activity)
            // Nested scrolling is off so the list moves with the outer scrollView instead of
            // scrolling by itself.
            isNestedScrollingEnabled = false
            adapter = fileAdapter
        }
        viewBinding.expandView.onClick {
            toggleExpand()
        }
        viewBinding.infoArrowImage.onClick {
            toggleExpand()
        }
        viewBinding.fileNumView.onClick {
            scrollToFileList()
        }
    }

    /**
     * requireActivity throws if the fragment is not attached.
     */
    fun openFile(file: FileInfo?) = openFile(requireActivity(), file)

    fun showMailInfo(info: MailInfoBean?) {
        // A null mail leaves every view as it was.
        if (info == null) return
        viewBinding.titleView.text = info.title.getSubjectOrDefault()
        viewBinding.sendNameView.text = info.getSenderName(mailType)
        viewBinding.inNameView.text = info.getRecipientName()
        viewBinding.timeView.text = info.getAttachmentSize()
        // The label and the value are hidden or shown together.
        if (info.isHiddenRecipient) {
            viewBinding.inNameView.visibility = View.GONE
            viewBinding.inNameKeyView.visibility = View.GONE
        } else {
            viewBinding.inNameView.visibility = View.VISIBLE
            viewBinding.inNameKeyView.visibility = View.VISIBLE
        }
        val copyNames = info.copyNames
        if (copyNames.isNullOrEmpty()) {
            viewBinding.copyNameView.visibility = View.GONE
            viewBinding.copyNameKeyView.visibility = View.GONE
        } else {
            viewBinding.copyNameView.visibility = View.VISIBLE
            viewBinding.copyNameKeyView.visibility = View.VISIBLE
            viewBinding.copyNameView.text = copyNames
        }
        val attachs = info.attachs
        if (attachs.isNullOrEmpty()) {
            // With no attachments the count button is disabled, so scrollToFileList cannot aim at
            // the hidden title.
            viewBinding.fileNumView.text = "0个"
            viewBinding.fileNumView.isEnabled = false
            viewBinding.fileTitleView.visibility = View.GONE
            // The list is cleared in both branches so the previous mail's attachments never
            // remain.
            fileList.clear()
            fileAdapter.notifyDataSetChanged()
        } else {
            viewBinding.fileNumView.text = "${attachs.size}个"
            viewBinding.fileNumView.isEnabled = true
            viewBinding.fileTitleView.visibility = View.VISIBLE
            viewBinding.fileTitleView.text = "${attachs.size}个附件"
            fileList.clear()
            fileList.addAll(attachs)
            fileAdapter.notifyDataSetChanged()
        }
        if (info.content.isNullOrEmpty()) {
            viewBinding.contentView.visibility = View.GONE
        } else {
            viewBinding.contentView.visibility = View.VISIBLE
            viewBinding.contentView.text = info.content
        }
        // Folders are matched by their type value against a new SentFolder, not by identity.
        val isSent = mailType?.type == FolderType.SentFolder().type
        if (isSent) {
            viewBinding.readView.visibility = View.VISIBLE
            val readStatus = "已读:${info.readNum}"
            // For example, readNum 3 and unreadNum 2 give "已读:3/5", and the span colours the first
            // four characters, "已读:3".
            val status = "$readStatus/${info.readNum + info.unreadNum}"
            val builder = SpannableStringBuilder(status)
            builder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.appColorPrimary
                    )
                ),
                0,
                readStatus.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            viewBinding.readView.text = builder
            // The click listener is replaced on every call, so it always uses the latest mail; a
            // null emailRecordId is passed as 0.
            viewBinding.readView.onClick {
                MassEmailInfoManagerActivity.start(
                    requireActivity(),
                    info.emailRecordId ?: 0L
                )
            }
        } else {
            // Outside the sent folder the tally is hidden, but a listener set for an earlier mail
            // stays on the view.
            viewBinding.readView.visibility = View.GONE
        }
    }

}
