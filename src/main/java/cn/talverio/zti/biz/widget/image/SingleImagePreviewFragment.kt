/*
 * Shows one image. newInstance stores a URL in the arguments, initViews loads it into the bound
 * image view through ImageLoader, and loadImage can later put another URL on the same view.
 */
package cn.talverio.zti.biz.widget.image

import android.os.Bundle
import android.view.View
import com.smart.android.image.ImageLoader
import com.melmerix.android.ui.BaseFragment
import com.melmerix.android.ui.BaseViewModel
import com.talverio.zti.biz.databinding.FragmentSingleImagePreviewBinding

class SingleImagePreviewFragment: BaseFragment<BaseViewModel, FragmentSingleImagePreviewBinding>() {

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        val url = arguments?.getString("url")
        ImageLoader.loadDefault(requireActivity(), url, viewBinding.imageView)
    }

    /**
     * Uses requireActivity, so calling this while the fragment is not attached to an activity
     * throws.
     */
    fun loadImage(url: String){
        ImageLoader.loadDefault(requireActivity(), url, viewBinding.imageView)
    }

    companion object {
        fun newInstance(url: String): SingleImagePreviewFragment {
            val bundle = Bundle()
            bundle.putString("url", url)
            val fragment = SingleImagePreviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
