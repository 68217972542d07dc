/*
 * Reads a list of image strings and a start index from its arguments and pages through them with a
 * ViewPager2. Each entry gets its own SingleImagePreviewFragment. Every page selection is
 * forwarded to an optional listener.
 */
package cn.talverio.zti.biz.widget.image

import android.os.Bundle
import android.view.View
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.melmerix.android.ui.BaseFragment
import com.melmerix.android.ui.BaseViewModel
import com.talverio.zti.biz.databinding.FragmentMultipleImagePreviewBinding

/**
 * Pages of images, one SingleImagePreviewFragment a page, opened at the given index; reports the
 * page shown to the listener.
 */
class MultipleImagePreviewFragment : BaseFragment<BaseViewModel, FragmentMultipleImagePreviewBinding>() {
    private var pageListener: ((Int) -> Unit)? = null

    fun setOnPageChangeListener(listener: (Int) -> Unit) {
        pageListener = listener
    }

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        // Missing arguments give an empty pager rather than a crash.
        val list = arguments?.getStringArrayList("list") ?: arrayListOf()
        viewBinding.rv.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = list.size
            override fun createFragment(position: Int) = SingleImagePreviewFragment.newInstance(list[position])
        }
        viewBinding.rv.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pageListener?.invoke(position)
            }
        })
        // Jumps without animation. For a non-zero index, the callback above fires for this jump,
        // so a listener set before initViews hears the start page.
        viewBinding.rv.setCurrentItem(arguments?.getInt("index") ?: 0, false)
    }

    companion object {
        fun newInstance(list: ArrayList<String>, index: Int): MultipleImagePreviewFragment {
            val fragment = MultipleImagePreviewFragment()
            fragment.arguments = Bundle().apply {
                putStringArrayList("list", list)
                putInt("index", index)
            }
            return fragment
        }
    }
}
