/*
 * Shows a mail list fragment beside an end-side drawer that lists mail folders. Picking a folder
 * closes the drawer, records the selection in the view model and asks the fragment to change its
 * filter. The title is renamed only if the fragment accepts the change. Folder counts are reloaded
 * each time the drawer opens, and the count LiveData redraws the folder list. The fragment reports
 * a count back through mOnDataCallListener, which appends it to the current folder name, and
 * MailListCache is cleared when the activity is destroyed.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.view.View
import android.widget.ImageButton
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talverio.zti.biz.store.PreferenceStore
import cn.talverio.zti.biz.ui.mail.MailListCache
import cn.talverio.zti.biz.ui.mail.adapter.MailManagerAdapter
import cn.talverio.zti.biz.ui.mail.vm.MailMainViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.gyf.immersionbar.ImmersionBar
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivityMailManagerBinding

class MailManagerActivity : BaseWithThemeActivity<MailMainViewModel, ActivityMailManagerBinding>() {

    /**
     * Built lazily so viewModel is ready before the folder list is bound; the title changes only
     * when changeFilter returns true, so a null fragment or a refused filter leaves the old title.
     */
    private val adapter by lazy { MailManagerAdapter(viewModel.mailFolders) { _, item ->
        viewBinding.drawerLayout.closeDrawer(GravityCompat.END, true)
        viewModel.selectFolder(item)
        if (fragment?.changeFilter(item.type, Loading.LoadingWithMessage()) == true) {
            setTitleText(item.name)
        }
    } }

    /**
     * Assigned in initData; until then folder clicks still update the view model but reach no
     * fragment.
     */
    var fragment: MailInBoxListFragment? = null

    override fun initContent() {
        super.initContent()
        // Any count change notifies the whole folder list, since the counts arrive for all folders
        // at once from loadFolderCounts.
        viewModel.countLiveData.observe(this) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun initData() {
        super.initData()
        // The drawer button is set up only when the toolbar's nextView is an ImageButton;
        // otherwise no toolbar button opens the drawer.
        val btn = navigationToolbarView?.nextView
        if (btn is ImageButton) {
            btn.isVisible = true
            btn.setImageResource(R.drawable.image_mail_drawer_tag)
            btn.onClick {
                viewBinding.drawerLayout.openDrawer(GravityCompat.END, true)
            }
        }
        viewBinding.searchLayout.onClick {
            // 跳转搜索页面
            SearchMailActivity.start(this, viewModel.currentFolder().type)
        }
        viewBinding.closeImage.onClick {
            if (viewBinding.drawerLayout.isDrawerOpen(GravityCompat.END)) viewBinding.drawerLayout.closeDrawer(GravityCompat.END, true)
        }
        // 新增占位
        viewBinding.rightLayout.updatePadding(top = ImmersionBar.getStatusBarHeight(this) + (resources.displayMetrics.density * 15).toInt())
        viewBinding.rv.layoutManager = LinearLayoutManager(this)
        viewBinding.rv.adapter = adapter
        // 写信
        viewBinding.writeMailView.onClick {
            MainEditActivity.start(this)
        }
        // Only the open event matters: opening reloads folder counts, whose result comes back
        // through countLiveData observed in initContent.
        viewBinding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {
                viewModel.loadFolderCounts()
            }
            override fun onDrawerClosed(drawerView: View) {}
            override fun onDrawerStateChanged(newState: Int) {}
        })

        val user = PreferenceStore.getUser()
        viewBinding.logoImage.setTextAndImage(user?.name, user?.avatar)
        viewBinding.nameView.text = user?.name

        // viewModel.mailFolders must not be empty here, or this throws; its first entry gives the starting
        // title.
        setTitleText(viewModel.mailFolders[0].name)
        // Reuses the fragment saved under tag "f" after recreation, and replace with the same tag
        // keeps a single instance in the container.
        fragment = (supportFragmentManager.findFragmentByTag("f") ?: MailInBoxListFragment.newInstance(false, null)) as MailInBoxListFragment
        supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment!!, "f").commit()
        // For example, a count of 5 in folder "Inbox" gives "Inbox(5)"; a null or zero count shows
        // the bare name.
        fragment?.mOnDataCallListener = {
            if (it != null && it > 0) {
                setTitleText("${viewModel.currentFolder().name}(${it})")
            } else setTitleText(viewModel.currentFolder().name)
        }
    }

    override fun setLightStatusBar() {
        super.setLightStatusBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .fitsSystemWindows(false)
            .titleBar(R.id.header).init()
    }

    /**
     * Back first closes an open drawer and only leaves the screen when the drawer is already shut.
     */
    override fun onBackPressed() {
        if (viewBinding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            viewBinding.drawerLayout.closeDrawer(GravityCompat.END, true)
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including recreation on configuration change, so cached mail
        // lists do not outlive this screen.
        MailListCache.clear()
    }
}
