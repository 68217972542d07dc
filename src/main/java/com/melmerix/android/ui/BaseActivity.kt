package com.melmerix.android.ui

import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBinding
import com.melmerix.android.ui.extension.ToastEvent
import com.melmerix.android.ui.internal.BaseMvvmActivity

/**
 * Activity 基类
 */
public open class BaseActivity<VM : BaseViewModel, VB : ViewBinding> : BaseMvvmActivity<VM, VB>() {

    /**
     * Overrides must call super so that initBaseData still runs.
     */
    @CallSuper
    protected open fun initData(): Unit = initBaseData()

    /**
     * Sets up the screen's views and their listeners, last, after initContent.
     */
    protected open fun initUI() {
    }

    @CallSuper
    protected open fun initContent() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Data is set up before content, and both run after super.onCreate; the views' listeners
        // come last.
        initData()
        initContent()
        initUI()
    }

    override fun showToast(toastDialog: ToastEvent) {
        super.showToast(toastDialog)
        AlertDialog.Builder(this)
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
