/*
 * Shows a mail screen whose content area hosts four inbox list fragments, one for each of the
 * first four folders in the view model, switched from a list in an end-side drawer. initUI sets up
 * the status bar padding, the drawer button, the folder list and the user header, then calls
 * initFragments last. The selected folder index lives in the view model, and fragments are kept in
 * a list indexed like the folders. The FragmentManager finds them again by their index tag.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.view.View
import android.widget.ImageButton

import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import cn.talverio.zti.biz.ui.mail.adapter.MailManagerAdapter
import cn.talverio.zti.biz.ui.mail.vm.MailMainViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity

import com.gyf.immersionbar.ImmersionBar
import com.melmerix.android.startup.errorWithClassTag
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivityMailMainBinding

import entity.MailFolder
import cn.talverio.zti.biz.store.PreferenceStore

/**
 * 邮箱主界面
 */
@Deprecated("")
class MailMainActivity : BaseWithThemeActivity<MailMainViewModel, ActivityMailMainBinding>() {

    override fun setLightStatusBar() {
        super.setLightStatusBar()
        // The header view is treated as the title bar, with dark status bar icons, and the window
        // does not fit system windows.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .fitsSystemWindows(false)
            .titleBar(R.id.header)
            .init()
    }

    override fun initUI() {
        super.initUI()
        // The drawer button is set up only when the toolbar's next view is an ImageButton; it
        // opens the drawer from the end side.
        navigationToolbarView?.nextView?.apply {
            if (this is ImageButton) {
                visibility = View.VISIBLE
                setImageResource(R.drawable.image_mail_drawer_tag)
                onClick {
                    viewBinding.drawerLayout.openDrawer(GravityCompat.END, true)
                }
            }
        }
        // Top padding is the status bar height plus 15dp in pixels; at density 2.0 that adds 30px.
        viewBinding.rightLayout.setPadding(
            0,
            ImmersionBar.getStatusBarHeight(this) + (resources.displayMetrics.density * 15).toInt(),
            0,
            0
        )
        // The lazy adapter is first built here, from viewModel.mailFolders with onItemSelected as
        // its click callback.
        adapter.run {
            viewBinding.rv.layoutManager = LinearLayoutManager(this@MailMainActivity)
            viewBinding.rv.adapter = this
        }
        viewBinding.writeMailView.onClick {
        }
        // With no stored user, null name and avatar are passed on.
        val userInfo = PreferenceStore.getUser()
        viewBinding.logoImage.setTextAndImage(userInfo?.name, userInfo?.avatar)
        viewBinding.nameView.text = userInfo?.name
        initFragments()
    }

    private fun initFragments() {
        // Clearing first keeps repeated calls from appending a second set of fragments.
        fragments.removeAll(fragments)
        // A fragment the manager still holds under tag "0" is reused, else a new one is built for
        // folder 0's type; mailFolders needs at least four entries.
        fragments.add(supportFragmentManager.findFragmentByTag("0") ?: MailInBoxListFragment.newInstance(false, viewModel.mailFolders[0].type))
        fragments.add(supportFragmentManager.findFragmentByTag("1") ?: MailInBoxListFragment.newInstance(false, viewModel.mailFolders[1].type))
        fragments.add(supportFragmentManager.findFragmentByTag("2") ?: MailInBoxListFragment.newInstance(false, viewModel.mailFolders[2].type))
        fragments.add(supportFragmentManager.findFragmentByTag("3") ?: MailInBoxListFragment.newInstance(false, viewModel.mailFolders[3].type))
        // A selectedIndex of 0 or more already in the view model is shown again rather than reset.
        if (viewModel.selectedIndex >= 0) { // 已有选中项时恢复显示
            showCurrentFragment()
        } else { // 尚无选中项，切换到第一项
            viewModel.selectedIndex = 0
            setTitleText(viewModel.mailFolders[0].name)
            switchFragment(0)
        }
    }

    /**
     * 显示当前选中的Fragment，隐藏其余已添加的Fragment
     */
    private fun showCurrentFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // Only fragments already added are shown or hidden; a selected fragment that was never
        // added stays unshown.
        fragments.forEachIndexed { index, fragment ->
            if (index == viewModel.selectedIndex) {
                if (fragment?.isAdded == true) {
                    transaction.show(fragment)
                }
            } else {
                if (fragment?.isAdded == true) {
                    transaction.hide(fragment)
                }
            }
        }
        transaction.commit()
        // Recording the shown fragment lets the next switchFragment hide it.
        currentFragment = fragments[viewModel.selectedIndex]
    }

    private val fragments = mutableListOf<Fragment?>()
    /**
     * It starts non-null so the !! in switchFragment does not throw on the first switch.
     */
    private var currentFragment: Fragment? = Fragment()

    private fun switchFragment(index: Int) {
        if (fragments.isEmpty()) return
        val transaction = supportFragmentManager.beginTransaction()
        val target = fragments[index]
        if (target == null) {
            errorWithClassTag("fragment is null")
            return
        }
        // A fragment not yet added is added under its index as tag, which lets initFragments find
        // it later.
        if (!target.isAdded) {
            transaction.hide(currentFragment!!)
                .add(R.id.fragment, target, "$index")
        } else {
            transaction.hide(currentFragment!!).show(target)
        }
        currentFragment = fragments[index]
        transaction.commit()
    }

    private val adapter: MailManagerAdapter by lazy {
        MailManagerAdapter(viewModel.mailFolders, ::onItemSelected)
    }

    private fun onItemSelected(index: Int, manager: MailFolder) {
        // The index is saved before switching, since switchFragment reads it.
        viewModel.selectedIndex = index
        switchFragment(viewModel.selectedIndex)
        viewBinding.drawerLayout.closeDrawer(GravityCompat.END, true)
        setTitleText(manager.name)
    }
}
