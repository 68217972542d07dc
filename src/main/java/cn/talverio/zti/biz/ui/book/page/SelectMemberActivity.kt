/*
 * Shows a BookManagerFragment created with true, under the title "选择申请人". An existing fragment
 * tagged "m" is reused if present; otherwise a new one is made, and either is placed into
 * R.id.fragment.
 */
package cn.talverio.zti.biz.ui.book.page

import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.melmerix.android.ui.BaseViewModel
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivitySelectMemberBinding

/**
 *   选择申请人
 *
 */
class SelectMemberActivity : BaseWithThemeActivity<BaseViewModel, ActivitySelectMemberBinding>() {
    override fun initData() {
        super.initData()
        setTitleText("选择申请人")
        val manager = supportFragmentManager
        (manager.findFragmentByTag("m")
            ?: BookManagerFragment.newInstance(true)).apply {
            manager.beginTransaction().replace(R.id.fragment, this, "m").commit()
        }
    }
}
