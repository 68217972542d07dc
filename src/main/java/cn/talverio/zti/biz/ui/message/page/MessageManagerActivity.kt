package cn.talverio.zti.biz.ui.message.page

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.melmerix.android.ui.BaseViewModel
import com.talverio.zti.biz.databinding.ActivityMessageManagerBinding

/**
 * The notices: the unread and the read ones on two tabs; the toolbar's button marks them all read.
 * The caller gets the unread count back as "unReadCount".
 */
class MessageManagerActivity : BaseWithThemeActivity<BaseViewModel, ActivityMessageManagerBinding>() {

    private val titles = listOf("未读", "已读")

    private val pages by lazy {
        listOf(MessageListFragment.newInstance(0), MessageListFragment.newInstance(1)).mapIndexed { index, page ->
            supportFragmentManager.findFragmentByTag("f$index") as? MessageListFragment ?: page
        }
    }

    override fun initData() {
        super.initData()
        setTitleText("消息通知")
        viewBinding.viewpager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = pages.size

            override fun createFragment(position: Int): Fragment = pages[position]
        }
        TabLayoutMediator(viewBinding.tablayout, viewBinding.viewpager) { tab, position ->
            tab.text = titles[position]
        }.attach()
        pages[0].updateSizeChangedListener = { size ->
            viewBinding.tablayout.getTabAt(0)?.text = "${titles[0]}($size)"
            setResult(Activity.RESULT_OK, Intent().putExtra("unReadCount", size))
        }
        // a notice opened from the unread list is read now
        pages[0].notifyWithReadListener = { beRead -> if (beRead && pages[1].isAdded) pages[1].refresh() }
        navigationToolbarView?.onNextClickListener = { pages[0].clearMessages() }
    }
}
