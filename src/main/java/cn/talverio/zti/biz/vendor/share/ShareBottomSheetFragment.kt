/*
 * Shows a bottom sheet with one staff member's contact card, read from the arguments that
 * newInstance stores under the same key. The binding is created in onCreateView, and initViews and
 * initData then use it to wire the buttons and fill the card. Sharing and copying both use the
 * text from buildShareText. Saving asks for storage permission first, then passes the card layout
 * to a coroutine that runs in the view's lifecycle scope. The post list and its adapter share one
 * mutable list, which is refilled on each bind.
 */
package cn.talverio.zti.biz.vendor.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.OrganizationPost
import app.model.StaffInfo
import cn.talverio.zti.biz.ext.copyToClipboard
import cn.talverio.zti.biz.ext.dismissLoading
import cn.talverio.zti.biz.ext.formatPhoneNumber
import cn.talverio.zti.biz.ext.requestStoragePermission
import cn.talverio.zti.biz.ext.saveImage
import cn.talverio.zti.biz.ext.showLoading
import cn.talverio.zti.biz.ui.book.adapter.MemberPostAdapter
import cn.talverio.zti.biz.widget.dialog.BaseFullBottomSheetFragment
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showFragmentToast
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.FragmentDialogShareBinding

class ShareBottomSheetFragment: BaseFullBottomSheetFragment() {
    /**
     * The adapter holds this same list instance, so the list is changed in place and the adapter
     * is notified rather than replaced.
     */
    private val postList by lazy { mutableListOf<OrganizationPost>() }
    private val postAdapter by lazy { MemberPostAdapter(postList) }
    /**
     * This is read from the arguments on every access, and the cast fails if the fragment was not
     * created with a StaffInfo under this key.
     */
    private val memberBean: StaffInfo get() = requireArguments().getSerializable("MemberBean") as StaffInfo

    override fun getLayoutId(): Int = 0

    override fun initData(view: View?) {
        super.initData(view)
        bindMemberInfo(memberBean)
    }

    /**
     * This is set only in onCreateView, so initViews, initData and bindMemberInfo must run after
     * the view exists.
     */
    lateinit var viewBinding: FragmentDialogShareBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentDialogShareBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun initViews(view: View?) {
        super.initViews(view)

        viewBinding.cancelView.onClick {
            viewBinding.infoLayout.visibility = View.GONE
            collapse()
        }

        viewBinding.wxView.onClick {
            shareTo(ShareTarget.WeChatTarget)
        }

        viewBinding.dingView.onClick {
            shareTo(ShareTarget.DingTalkTarget)
        }

        viewBinding.saveView.onClick {
            activity?.apply {
                this.requestStoragePermission {
                    // The image is saved only when permission is granted; a refusal does nothing.
                    if (it) {
                        saveImage()
                    }
                }
            }
        }

        viewBinding.copyView.onClick {
            copyMemberInfo(memberBean)
        }

        viewBinding.postRv.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = postAdapter
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
        }
    }

    private fun copyMemberInfo(info: StaffInfo?) {
        if (info == null) return
        activity?.let { it.copyToClipboard(buildShareText(info)) }
        showFragmentToast("已复制，去粘贴")
    }

    private fun shareTo(type: ShareTarget) {
        // The target app counts as installed when it has a launch intent, so the share intent
        // is only sent to an installed app.
        if (activity?.packageManager?.getLaunchIntentForPackage(type.packageName) != null) {
            activity?.shareToApp(memberBean, type)
        } else {
            showFragmentToast("未安装应用")
        }
    }

    private fun bindMemberInfo(item: StaffInfo?) {
        viewBinding.logoImage.apply {
            setTextAndImage(item?.name, item?.avatar)
        }
        viewBinding.nameView.text = item?.name

        viewBinding.phoneView.text = formatPhoneNumber(item?.phone)

        viewBinding.emailView.text = item?.email ?: "--"
        viewBinding.landlineView.text = item?.landLine ?: "--"

        // Clearing first keeps a repeated bind from duplicating posts.
        postList.clear()
        if (!item?.posts.isNullOrEmpty()) {
            postList.addAll(item!!.posts!!)
        }
        postAdapter.notifyDataSetChanged()

        // Moves the email row's top anchor below the placeholder text when there are no posts, and
        // below the post list otherwise.
        with(ConstraintSet()) {
            clone(viewBinding.infoLayout)
            if (postList.isEmpty()) {
                viewBinding.postView.text = "--"
                // Converts eight density-independent pixels to px; for example, density 3.0 gives
                // 24.
                viewBinding.postView.compoundDrawablePadding =
                    (requireActivity().resources.displayMetrics.density * 8).toInt()
                connect(
                    viewBinding.emailView.id,
                    ConstraintSet.TOP,
                    R.id.postView,
                    ConstraintSet.BOTTOM
                )
            }else {
                viewBinding.postView.text = ""
                connect(
                    viewBinding.emailView.id,
                    ConstraintSet.TOP,
                    R.id.postRv,
                    ConstraintSet.BOTTOM
                )
            }
            applyTo(viewBinding.infoLayout)
        }

        // Replays the entrance animation over 300 ms each time the card is bound.
        val apphaAnimation =
            AnimationUtils.loadAnimation(requireActivity(), R.anim.anim_appha_scale_in)
            .apply { duration = 300 }
        viewBinding.infoLayout.startAnimation(apphaAnimation)
    }

    private fun saveImage() {
        // Shows the loading indicator on start and dismisses it on finish, and a non-empty result
        // message is shown as a toast.
        viewLifecycleOwner.lifecycleScope.saveImage(
            viewBinding.infoLayout,
            start = {
                showLoading("保存中")
            },
            finish = {
                dismissLoading()
                if (!it.isNullOrEmpty()) {
                    showFragmentToast(it)
                }
            },
        )
    }

    companion object {
        /**
         * Stores the member under the key that the memberBean getter reads.
         */
        fun newInstance(item: StaffInfo) = ShareBottomSheetFragment().apply {
            arguments = Bundle().apply { putSerializable("MemberBean", item) }
        }
    }
}
