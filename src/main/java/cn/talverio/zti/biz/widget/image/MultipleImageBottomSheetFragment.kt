/*
 * Shows a list of image URLs in a full-height bottom sheet. newInstance stores the list and start
 * index in the arguments, and onCreateView inflates the binding. initViews then hosts a
 * MultipleImagePreviewFragment as a child, wires the close button and keeps a position counter in
 * step with page changes. The child is looked up by the tag "image" before a new one is made, so
 * the same tag must be used when it is added.
 */
package cn.talverio.zti.biz.widget.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.talverio.zti.biz.widget.dialog.BaseFullBottomSheetFragment
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.FragmentDialogMultipleImagePreviewBinding

class MultipleImageBottomSheetFragment :
    BaseFullBottomSheetFragment() {

    /**
     * Set in onCreateView and read in initViews, so initViews must run after onCreateView or the
     * lateinit access throws.
     */
    lateinit var viewBinding: FragmentDialogMultipleImagePreviewBinding

    private var previewFragment: MultipleImagePreviewFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentDialogMultipleImagePreviewBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun initViews(rootView: View?) {
        super.initViews(rootView)
        viewBinding.closeImage.onClick { dismiss() }
        var fragment = childFragmentManager.findFragmentByTag("image")
        if (fragment == null) {
            fragment = MultipleImagePreviewFragment.newInstance(imageList ?: arrayListOf(), index)
        }
        previewFragment = fragment as MultipleImagePreviewFragment?
        previewFragment?.setOnPageChangeListener { position ->
            viewBinding.changeView.text = "${position + 1}/${imageList?.size}"
        }

        childFragmentManager.beginTransaction()
            .replace(R.id.fragment, previewFragment!!, "image").commit()

    }

    /**
     * Falls back to 0 when the fragment has no arguments.
     */
    private val index: Int
        get() = arguments?.getInt("index") ?: 0

    private val imageList: ArrayList<String>?
        get() = arguments?.getStringArrayList("list")

    override fun initData(rootView: View?) {
        super.initData(rootView)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    companion object {
        fun newInstance(list: ArrayList<String>, index: Int = 0): MultipleImageBottomSheetFragment {
            val fragment = MultipleImageBottomSheetFragment()
            val bundle = Bundle()
            bundle.putStringArrayList("list", list)
            bundle.putInt("index", index)
            fragment.arguments = bundle
            return fragment
        }
    }
}
