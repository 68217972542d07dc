/*
 * Runs a two-tab picker for mail recipients or CC members. Both tabs, a flat member list and a
 * by-organization list, feed one shared selection in the view model's selectList, and a counter
 * shows its size. Fragment callbacks, results from the search screen and organization checks all
 * go through updateSelectedMember or onOrgSelected. These enforce a 1000-person cap, remove
 * duplicates by staffId, and mirror unchecks into the other tab. On open, the selection is
 * restored from the MailListCache list for this picker's kind, and the next button appends it back
 * to that cache.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.RadioGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.model.OrganizeNode
import app.model.StaffInfo
import cn.talverio.zti.biz.ui.mail.MailListCache
import cn.talverio.zti.biz.ui.mail.vm.MailSelectManagerViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import cn.talverio.zti.core.ui.BaseWithThemeFragment
import com.melmerix.android.startup.errorWithClassTag
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.onClick
import com.melmerix.android.ui.extension.showToast
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivitySelectMailMemberBinding

class SelectMailMemberActivity :
    BaseWithThemeActivity<MailSelectManagerViewModel, ActivitySelectMailMemberBinding>() {
    companion object IntentFactory {
        /**
         * The extra keys written here are the ones read later: "beCcMember" by isBeCcMember,
         * "title" in initData, and "dataId" echoed back in the result of the next button.
         */
        fun createIntent(context: Context, title: String, dataId: Long, isBeCcMember: Boolean): Intent {
            val intent = Intent(context, SelectMailMemberActivity::class.java)
            intent.putExtra("beCcMember", isBeCcMember)
            intent.putExtra("title", title)
            intent.putExtra("dataId", dataId)
            return intent
        }
        /**
         * An empty title makes initData fall back to the default title for the CC flag, and the
         * echoed dataId becomes 0.
         */
        fun createIntentWithoutData(context: Context, isBeCcMember: Boolean): Intent =
            createIntent(context, "", 0, isBeCcMember)
    }

    /**
     * FragmentStateAdapter tags its fragments "f" plus the item id, which here equals the
     * position. After recreation, the restored instances are reused rather than duplicated, so the
     * callbacks bound later reach the live fragments. getMemberFragment and getOrgFragment rely on
     * index 0 being the member list and index 1 the organization tab.
     */
    private val fragments: MutableList<BaseWithThemeFragment<out BaseViewModel, out ViewBinding>> by lazy {
        mutableListOf(
            supportFragmentManager.findFragmentByTag("f0") as? SelectMailMemberFragment
                ?: SelectMailMemberFragment(),
            supportFragmentManager.findFragmentByTag("f1") as? SelectMailMemberWithOrgFragment
                ?: SelectMailMemberWithOrgFragment()
        )
    }


    private val fragmentAdapter: FragmentStateAdapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                // The adapter hands out the same two instances instead of building new ones, so
                // the fragment references held by this activity stay valid.
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }
    }

    // 处理从搜索页面返回的结果
    private val searchJump =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // 检查是否有清除选择的标志
                if (result.data?.getBooleanExtra("clearAll", false) == true) {
                    // 重置所有选择
                    resetSelection()
                } else {
                    // 获取搜索页面返回的所有成员列表
                    val members = result.data?.getSerializableExtra("members") as ArrayList<StaffInfo>

                    // Each returned member is merged as if it came from the member tab, with the
                    // cap skipped, so the count can pass 1000. Unchecked members in the result are
                    // removed and deselected in the member tab.
                    if (!members.isNullOrEmpty()) {
                        // 逐个更新返回的成员（跳过人数限制检查）
                        members.forEach { member ->
                            updateSelectedMember(member, true, skipLimitCheck = true)
                        }
                    }
                }
            }
        }

    /**
     * 绑定Fragment的回调
     */
    private fun bindFragmentCallbacks() {
        // 绑定第一个Fragment（成员列表）
        getMemberFragment()?.selectChangeListener = { member ->
            updateSelectedMember(member, true)
        }

        // 绑定第二个Fragment（按部门选择）
        getOrgFragment()?.setSelectListener(object : SelectMailMemberWithOrgFragment.SelectListener {
            override fun onMemberSelected(member: StaffInfo) {
                // Passing false means a rejection at the cap deselects the member in the
                // organization tab. An uncheck here is mirrored into the member tab.
                updateSelectedMember(member, false)
            }

            override fun onOrgSelected(organizeNode: OrganizeNode) {
                // 处理部门选择逻辑
                if (organizeNode.organizeId != null && organizeNode.organizeId != 0L) {
                    if (organizeNode.isChecked) {
                        // 检查是否超过1000人限制
                        if (viewModel.selectList.size >= 1000) {
                            showToast("已选人数不能超过1000人")
                            // 取消选择
                            getOrgFragment()?.deselectOrg(organizeNode)
                            return
                        }
                        // An organization already in selectOrgMap is not loaded again.
                        if (viewModel.selectOrgMap.containsKey(organizeNode.organizeId)) return
                        viewModel.selectOrgMap[organizeNode.organizeId] = organizeNode.organizeId
                        // The counter is not updated here. The orgMemberData observer in
                        // initContent refreshes it.
                        viewModel.loadOrgMembers(organizeNode)

                    } else {
                        // 移除该部门相关的成员
                        viewModel.selectOrgMap.remove(organizeNode.organizeId)
                        // 从selectList中移除该部门的成员，保留其他部门的成员
                        val filteredList = viewModel.selectList
                            .filter { it.organizeId != organizeNode.organizeId }
                        // Clearing and refilling keeps the view model's own list instance rather
                        // than replacing it.
                        viewModel.selectList.clear()
                        viewModel.selectList.addAll(filteredList)
                        viewBinding.numView.text = viewModel.selectList.size.toString()
                    }
                }
            }
        })
    }

    /**
     * 更新选中的成员
     * @param member 选中的成员
     * @param isFromMemberFragment 是否来自成员Fragment
     * @param skipLimitCheck 是否跳过1000人限制检查（用于批量选择）
     */
    private fun updateSelectedMember(member: StaffInfo, isFromMemberFragment: Boolean, skipLimitCheck: Boolean = false) {
        // isChecked already holds the new state set by the calling fragment.
        if (member.isChecked) {
            // 检查是否超过1000人限制（批量选择时跳过检查）
            if (!skipLimitCheck && viewModel.selectList.size >= 1000) {
                showToast("已选人数不能超过1000人")
                // 取消选择
                if (isFromMemberFragment) {
                    getMemberFragment()?.deselectMember(member)
                } else {
                    getOrgFragment()?.deselectMember(member)
                }
                return
            }

            // Deduplication is by staffId, so a person picked in both tabs counts once.
            if (viewModel.selectList.none { it.staffId == member.staffId }) {
                viewModel.selectList.add(member)
            }
            // 更新选中人数
            viewBinding.numView.text = viewModel.selectList.size.toString()
        } else {
            // 移除该成员（通过staffId比较，而不是对象引用）
            val filteredList = viewModel.selectList.filter { it.staffId != member.staffId }
            viewModel.selectList.clear()
            if (filteredList.isNotEmpty()) {
                viewModel.selectList.addAll(filteredList)
            }
            viewBinding.numView.text = viewModel.selectList.size.toString()

            // 同步取消选择到对应的Fragment
            if (!skipLimitCheck && isFromMemberFragment) {
                getOrgFragment()?.deselectMember(member)
            } else {
                getMemberFragment()?.deselectMember(member)
            }
        }
    }

    /**
     * 重置选择
     */
    private fun resetSelection() {
        viewBinding.numView.text = "0"
        // The cache of this picker's kind is cleared as well so the next open doesn't restore the old selection.
        chosenList().clear()
        viewModel.selectList.clear()
        // 清空两个Fragment的选择
        getMemberFragment()?.clearSelection()
        getOrgFragment()?.clearSelection()
    }

    /**
     * 获取成员列表Fragment
     */
    private fun getMemberFragment(): SelectMailMemberFragment? {
        return fragments[0] as? SelectMailMemberFragment
    }

    /**
     * 获取按部门选择的Fragment
     */
    private fun getOrgFragment(): SelectMailMemberWithOrgFragment? {
        return fragments[1] as? SelectMailMemberWithOrgFragment
    }

    private fun onRadioChecked(group: RadioGroup, checkedId: Int) {
        // 只处理用户点击产生的选中，忽略翻页时代码调用的check
        if (!group.findViewById<View>(checkedId).isPressed) {
            return
        }
        errorWithClassTag("checkedId=>${checkedId}")
        // Any id other than rb0 selects page 1.
        viewBinding.viewPager.setCurrentItem(if (checkedId == R.id.rb0) 0 else 1)
    }


    override fun initContent() {
        super.initContent()
        // 从缓存恢复已选成员
        if (chosenList().isNotEmpty()) {
            viewModel.selectList.clear()
            viewModel.selectList.addAll(chosenList())
            viewBinding.numView.text = viewModel.selectList.size.toString()
        }

        // Refreshes the counter once the members loaded for a checked organization arrive.
        viewModel.orgMemberData.observe(this) {
            viewBinding.numView.text = viewModel.selectList.size.toString()
        }

    }


    override fun initData() {
        super.initData()

        // 设置标题
        val title = intent.getStringExtra("title")
        if (title.isNullOrEmpty()) {
            setTitleText(if (isBeCcMember()) {
                "选择抄送人"
            } else {
                "选择收件人"
            })
        } else {
            setTitleText(title)
        }

        // 导航栏
        navigationToolbarView?.nextView?.let {
            if (it is ImageButton) {
                it.visibility = View.VISIBLE
                it.setImageResource(R.drawable.image_search_black)
                it.onClick {
                    // Opens search with the current selected count. Its result is handled by
                    // searchJump.
                    searchJump.launch(SearchMailMemberActivity.createIntent(this,viewModel.selectList.size))
                }
            }
        }

        // 清除已选成员按钮
        viewBinding.removeView.onClick {
            resetSelection()
        }

        // 下一步按钮
        viewBinding.nextBtn.onClick {
            // RESULT_OK and the echoed dataId are set only when appendMails returns true. The
            // activity finishes either way, so otherwise the caller gets the default canceled
            // result.
            if (MailListCache.appendMails(isBeCcMember(), viewModel.selectList)) {
                setResult(RESULT_OK, Intent().apply {
                    putExtra("dataId", intent.getLongExtra("dataId", 0))
                })
            }
            finish()
        }

        // ViewPager2 设置
        viewBinding.viewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // With two pages, a limit of 2 keeps both fragments alive, so deselect and clear calls
            // reach an existing tab.
            offscreenPageLimit = 2
            adapter = fragmentAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Keeps the radio group in step with swipes. The isPressed check in
                    // onRadioChecked stops this from looping back.
                    viewBinding.rg.check(if (position == 0) R.id.rb0 else R.id.rb1)
                }
            })
        }

        viewBinding.rg.setOnCheckedChangeListener { group, checkedId ->
            onRadioChecked(group, checkedId)
        }

        // 绑定Fragment的回调
        bindFragmentCallbacks()
    }

    /**
     * A missing extra or intent means the recipient picker.
     */
    private fun isBeCcMember(): Boolean = intent?.getBooleanExtra("beCcMember", false) ?: false

    private fun chosenList() = if (isBeCcMember()) MailListCache.secondList else MailListCache.firstList
}
