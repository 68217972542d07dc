/*
 * Hosts a RecipientListFragment that shows the carbon-copy list or the main recipient list, chosen
 * by the "beCcMember" extra. The toolbar's next view becomes a clear-all action that calls the
 * fragment's clearAll after a confirmation dialog. On back, the fragment's change flag decides
 * whether RESULT_OK is set.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.core.ui.BaseWithThemeActivity

import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ActivityRecipientListBinding

class RecipientListActivity : BaseWithThemeActivity<BaseViewModel, ActivityRecipientListBinding>() {
    private var fragment: RecipientListFragment? = null

    override fun initData() {
        super.initData()
        setTitleText(if (beCcMember) "查看抄送人" else "查看收件人")
        val layoutTitle = navigationToolbarView
        val tvNext = layoutTitle?.nextView
        if (tvNext != null && tvNext is AppCompatTextView) {
            tvNext.visibility = View.VISIBLE
            tvNext.setTextColor(Color.parseColor("#FFB6B6B6"))
            tvNext.text = "清空"
            // The dialog opens when hasMembers is true or the fragment is still null. Only a false
            // answer skips it.
            tvNext.onClick {
                //列表为空时不能清空
                if (fragment?.hasMembers() != false) {
                    showAlertDialog("是否确定清空${if (beCcMember) "抄送人" else "收件人"}", "确定") {
                        fragment?.clearAll()
                    }
                }
            }
        }
        // Tag "f" is looked up first, so a fragment the system restored after recreation is reused
        // instead of a second one being added.
        fragment = (supportFragmentManager.findFragmentByTag("f")
            ?: RecipientListFragment.newInstance(beCcMember)) as RecipientListFragment
        supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment!!, "f").commit()
    }

    override fun onBackPressed() {
        // RESULT_OK is set only after a removal or clear. Otherwise the default result stands.
        if (fragment?.dataChangd == true) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    private val beCcMember: Boolean
        get() = intent?.getBooleanExtra("beCcMember", false) ?: false

    companion object Launcher {
        fun createIntent(context: Context, beCcMember: Boolean): Intent =
            Intent(context, RecipientListActivity::class.java)
                .apply { putExtra("beCcMember", beCcMember) }
    }
}
