/*
 * Fragment base that, after the MVVM base's onViewCreated, runs initViews, which calls
 * initBaseViews, and then onViewReady. Errors also show their message through showFragmentToast.
 * Toast events open an alert dialog whose confirm button calls retry only for a ToastRetry.
 */
package com.melmerix.android.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBinding
import com.melmerix.android.ui.extension.ToastEvent
import com.melmerix.android.ui.extension.showFragmentToast
import com.melmerix.android.ui.internal.BaseMvvmFragment

public open class BaseFragment<VM : BaseViewModel, VB : ViewBinding> : BaseMvvmFragment<VM, VB>() {

    /**
     * Overrides must call super, or initBaseViews is skipped.
     */
    @CallSuper
    protected open fun initViews(view: View) {
        initBaseViews(view)
    }

    @CallSuper
    protected open fun onViewReady(view: View) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        onViewReady(view)
    }

    override fun onError(code: Int, message: String) {
        super.onError(code, message)
        showFragmentToast(message)
    }

    override fun onToast(toastDialog: ToastEvent) {
        super.onToast(toastDialog)
        // No dialog is shown when the fragment has no activity, because activity is then null.
        activity?.let {
            AlertDialog.Builder(it)
                .setMessage(toastDialog.text)
                .setPositiveButton("确定", if (toastDialog is ToastEvent.ToastRetry<*>) {
                    DialogInterface.OnClickListener { dialog, which ->
                        toastDialog.retry()
                        dialog.dismiss()
                    }
                } else null)
                .setNegativeButton("取消", null)
                .create()
                .show()
        }
    }

}
