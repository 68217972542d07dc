/*
 * Fragment version of the loading indicator. Loading calls go to the host activity's application
 * when it implements ContextInitializer; otherwise the fragment uses a LoadingDialog built on the
 * host activity. Both methods do nothing while the fragment is detached (activity is null) or the
 * activity is finishing. Unlike the activity version, hideLoading dismisses at once, with no delay
 * and no generation check.
 */
package cn.talverio.zti.core.ui

import androidx.viewbinding.ViewBinding
import com.smart.android.dialog.LoadingDialog
import com.melmerix.android.ui.BaseFragment
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.ContextInitializer

@Suppress("UNCHECKED_CAST", "unused")
open class BaseWithThemeFragment<VM : BaseViewModel, VB : ViewBinding> : BaseFragment<VM,VB>() {
    private var loadingDialog: LoadingDialog? = null
    override fun hideLoading() {
        if (activity == null) {
            return
        }
        if (activity!!.application is ContextInitializer) {
            (activity!!.application as ContextInitializer).hideLoading(activity!!)
        } else {
            if (activity!!.isFinishing) {
                return
            }
            if (loadingDialog == null) {
                return
            }
            // A dialog that is not showing is left in place and reused by the next showLoading.
            if (loadingDialog != null && loadingDialog!!.isShowing == false) {
                return
            }
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
            // Dropping the reference makes the next showLoading build a new dialog on whatever
            // activity is attached then.
            loadingDialog = null
        }
    }

    override fun showLoading(message: String) {
        if (activity == null) {
            return
        }
        if (activity!!.application is ContextInitializer) {
            (activity!!.application as ContextInitializer).showLoading(activity!!, message)
        } else {
            if (activity!!.isFinishing) {
                return
            }
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.create(activity!!)
            }
            if (loadingDialog != null) {
                loadingDialog!!.setMessage(message)
            }
            // An already-visible dialog only gets its message updated.
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                return
            }
            if (loadingDialog != null) {
                loadingDialog!!.show()
            }
        }
    }
}
