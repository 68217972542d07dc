/*
 * Shows a mass mail's read and unread totals above a two-page pager. fetchInfo loads the mail, and
 * its result only relabels the two radio buttons. Each page is a MassEmailInfoListFragment that
 * filters the same mail by read state and can load more. The pager and the radio group are kept in
 * step both ways. Page 0 goes with readRb and page 1 with unReadRb, so each side only asks the
 * other for the position it already has.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.content.Context
import android.content.Intent
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.talverio.zti.biz.ui.mail.vm.MassMailViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivityMassEmailInfoManagerBinding

/**
 * A mass mail's read counts, with the recipients who read it and those who did not on two pages.
 */
class MassEmailInfoManagerActivity : BaseWithThemeActivity<MassMailViewModel, ActivityMassEmailInfoManagerBinding>() {
    companion object {
        fun start(context: Context, emailRecordId: Long, bePreview: Boolean = true) {
            context.startActivity(
                Intent(context, MassEmailInfoManagerActivity::class.java)
                    .putExtra("emailRecordId", emailRecordId)
                    .putExtra("bePreview", bePreview)
            )
        }
    }

    private val emailRecordId: Long get() = intent.getLongExtra("emailRecordId", 0L)

    override fun initData() {
        super.initData()
        setTitleText("群发详情")
    }

    override fun initContent() {
        super.initContent()
        viewModel.infoLiveData.observe(this) {
            // A null result shows both counts as 0.
            viewBinding.readRb.text = "已读(${it?.readNum ?: 0})"
            viewBinding.unReadRb.text = "未读(${it?.unreadNum ?: 0})"
        }
        // Recipient 0 is passed, because only the counts are used here.
        viewModel.fetchInfo(emailRecordId, 0L)
    }

    override fun initUI() {
        super.initUI()
        // Without the extra, taps on recipients do open their copy.
        val bePreview = intent.getBooleanExtra("bePreview", true)
        // page 0 those who read the mail, page 1 the others
        viewBinding.viewpager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2

            // Position 0 gives read = 1 and position 1 gives read = 0. No search text is set.
            override fun createFragment(position: Int) = MassEmailInfoListFragment.newInstance(
                emailRecordId, if (position == 0) 1 else 0, withBottom = true, bePreview = bePreview
            )
        }
        // Swiping checks the matching button.
        viewBinding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewBinding.rGroup.check(if (position == 0) R.id.readRb else R.id.unReadRb)
            }
        })
        // Any id other than readRb leads to page 1.
        viewBinding.rGroup.setOnCheckedChangeListener { _, checkedId ->
            viewBinding.viewpager.currentItem = if (checkedId == R.id.readRb) 0 else 1
        }
    }
}
