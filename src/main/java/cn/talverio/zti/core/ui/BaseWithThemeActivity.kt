/*
 * Base activity that shows and hides a loading indicator, sends failure messages to a toast, and
 * sets a light status bar after initData. If the application implements ContextInitializer,
 * loading calls go to it. Otherwise the activity manages its own LoadingDialog. On that local
 * path, showLoading creates the dialog lazily, updates its message and shows it once. hideLoading
 * dismisses it 300 ms later through the root view. loadingGeneration is shared by both methods, so
 * a show that arrives during the delay keeps the dialog open.
 */
package cn.talverio.zti.core.ui

import android.os.Build
import android.view.View
import androidx.viewbinding.ViewBinding
import com.smart.android.dialog.LoadingDialog
import com.melmerix.android.ui.BaseActivity
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.ContextInitializer
import com.melmerix.android.ui.extension.showToast

@Suppress("UNCHECKED_CAST", "unused")
open class BaseWithThemeActivity<VM : BaseViewModel, VB : ViewBinding> : BaseActivity<VM,VB>() {
    /**
     * This dialog is used only when the application is not a ContextInitializer. Otherwise loading is
     * routed through the delegate.
     */
    private var loadingDialog: LoadingDialog? = null
    // Incremented by showLoading so that an earlier delayed dismiss does not close a newer request.
    private var loadingGeneration = 0
    override fun hideLoading() {
        if (application is ContextInitializer) {
            (application as ContextInitializer).hideLoading(this)
        } else {
            // Returns early when the activity is finishing, when no dialog exists, or when the
            // dialog is not showing.
            if (isFinishing) {
                return
            }
            if (loadingDialog == null) {
                return
            }
            if (loadingDialog != null && loadingDialog!!.isShowing == false) {
                return
            }
            // Dismiss after a short delay
            val generation = loadingGeneration
            // Example: hideLoading captures generation 1, and a showLoading 100 ms later raises it
            // to 2. When the callback runs at 300 ms it returns, and the dialog stays visible.
            viewBinding.root.postDelayed({
                if (generation != loadingGeneration) {
                    return@postDelayed
                }
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
                // Clearing the reference makes the next showLoading create a new dialog.
                loadingDialog = null
            }, 300)
        }

    }

    override fun onFailure(code: Int, message: String) {
        super.onFailure(code, message)
        showToast(message)
    }

    override fun showLoading(message:String) {
        if (application is ContextInitializer) {
            (application as ContextInitializer).showLoading(this, message)
        } else {
            if (isFinishing) {
                return
            }
            // Incremented even when the dialog is already showing, since this is what cancels a
            // pending dismiss.
            loadingGeneration++
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.create(this)
            }
            if (loadingDialog != null) {
                loadingDialog!!.setMessage(message)
            }
            // A dialog that is already visible only gets the new message; show is not called
            // again.
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                return
            }
            if (loadingDialog != null) {
                loadingDialog!!.show()
            }
        }
    }

    override fun initData() {
        super.initData()
        setLightStatusBar()
    }

    // Light status bar (dark icons) on API 23+
    open fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The assignment replaces any other systemUiVisibility flags rather than adding to
            // them.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
