/*
 * Hosts the mail address screen: it sets the title, opens the search screen when the search bar is
 * tapped, and puts the list fragment into the fragment container.
 */
package cn.talverio.zti.biz.ui.book.page

import android.content.Intent
import androidx.fragment.app.Fragment
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivityAddressOfBookBinding

/**
 *
 * @Description:     通讯地址
 *
 */
class AddressOfBookActivity : BaseWithThemeActivity<BaseViewModel, ActivityAddressOfBookBinding>() {

    override fun initData() {
        super.initData()

        setTitleText("通讯地址")

        viewBinding.searchLayout.onClick {
            startActivity(
                Intent(
                    this,
                    SearchAddressOfBookActivity::class.java
                )
            )
        }

        //防止重叠
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag("f")
        // A fragment restored under tag "f" after recreation is reused instead of a new one, so
        // two lists never stack in the container.
        if (fragment == null)
            fragment = AddressOfBookListFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment, "f").commit()
    }
}
