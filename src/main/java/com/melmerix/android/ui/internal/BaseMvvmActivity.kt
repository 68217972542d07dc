/*
 * Base activity that lazily builds its ViewModel and view binding from its own class via
 * MvvmReflectUtils, sets the binding root as content in onCreate, then observes three ViewModel
 * streams. Loading events map to showLoading or hideLoading, toast events to showToast, and UI
 * events to onEmpty or onFailure, all open hooks for subclasses. Loading display is delegated to
 * the application when it implements ContextInitializer.
 */
package com.melmerix.android.ui.internal

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.ContextInitializer
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.ToastEvent
import com.melmerix.android.ui.extension.UiEvent
import com.melmerix.android.ui.extension.showToast

open class BaseMvvmActivity<VM: BaseViewModel, VB: ViewBinding> : ToolbarActivity() {

    /**
     * NONE skips synchronization, so first access is expected on a single thread.
     */
    protected val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        MvvmReflectUtils.createViewModel<VM>(javaClass, this)
    }

    protected val viewBinding by lazy(LazyThreadSafetyMode.NONE) {
        MvvmReflectUtils.createViewBinding<VB>(javaClass, layoutInflater)
    }

    /**
     * 绑定ViewModel
     */
    private fun bindViewModel() {

        // 绑定Loading状态
        viewModel.loadingEvent().observe(this) {
            handleLoadState(it)
        }

        // 绑定ToastState状态
        viewModel.toastEvent().observe(this) {
            handleToast(it)
        }

        // 绑定空状态
        viewModel.uiEvent().observe(this) {
            handleUiEvent(it)
        }
    }

    /**
     * 处理加载状态
     */
    private fun handleLoadState(e: Loading) {
        // Only LoadingWithMessage shows loading; every other Loading subtype hides it.
        when (e) {
            is Loading.LoadingWithMessage ->
                showLoading(e.message)
            else -> {
                hideLoading()
            }
        }
    }


    /**
     * 处理Toast状态
     */
    private fun handleToast(toast: ToastEvent) {
        // ToastText with null text is dropped; ToastRetry and ToastDefault go to the open
        // showToast hook, which does nothing here.
        when (toast) {
            is ToastEvent.ToastText -> {
                toast.text?.also { showToast(it) }
            }
            else -> {
                showToast(toast)
            }
        }
    }

    protected open fun showToast(toastDialog: ToastEvent) {

    }

    /**
     * 处理空状态
     */
    private fun handleUiEvent(f: UiEvent) {
        when (f) {
            is UiEvent.Empty -> {
                onEmpty()
            }
            is UiEvent.Failure -> {
                onFailure(f.code, f.message)
            }
        }
    }

    /**
     * These hooks are empty by default; subclasses override them to react to UiEvent.Empty and
     * Failure.
     */
    protected open fun onEmpty() {
    }

    protected open fun onFailure(code: Int, message: String) {

    }

    protected open fun hideLoading() {
        // If the application is not a ContextInitializer, loading is neither shown nor hidden.
        if (application is ContextInitializer) {
            (application as ContextInitializer).hideLoading(this)
        }
    }

    protected open fun showLoading(message: String = "") {
        if (application is ContextInitializer) {
            (application as ContextInitializer).showLoading(this, message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading viewBinding here creates it, and observers are attached only after the layout is
        // set.
        setContentView(viewBinding.root)
        bindViewModel()
    }
}
