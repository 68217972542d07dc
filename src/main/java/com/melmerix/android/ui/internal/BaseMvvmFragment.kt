/*
 * Gives fragments a view model and a view binding, each built once on first use through
 * MvvmReflectUtils from the fragment's runtime class. It also routes the view model's loading,
 * toast and UI events, which are observed for the view's lifetime, to the application's
 * ContextInitializer, a toast, or hooks that subclasses can override.
 */
package com.melmerix.android.ui.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.ContextInitializer
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.ToastEvent
import com.melmerix.android.ui.extension.UiEvent
import com.melmerix.android.ui.extension.showFragmentToast

open class BaseMvvmFragment<VM : BaseViewModel, VB : ViewBinding> : ToolbarFragment() {

    /**
     * Unsynchronized lazy: read it only from the main thread, where fragment callbacks run.
     */
    private val viewModelLazy =
        lazy(LazyThreadSafetyMode.NONE) {
            MvvmReflectUtils.createViewModel<VM>(javaClass, this)
        }

    private val viewBindingLazy =
        lazy(LazyThreadSafetyMode.NONE) {
            MvvmReflectUtils.createViewBinding<VB>(javaClass, layoutInflater)
        }

    protected val viewModel get() = viewModelLazy.value

    @Suppress("MemberVisibilityCanBePrivate")
    protected val viewBinding get() = viewBindingLazy.value

    protected open fun hideLoading() {
        // Does nothing when the fragment is detached or the application is not a
        // ContextInitializer.
        activity?.let {
            if (it.application is ContextInitializer) {
                (it.application as ContextInitializer).hideLoading(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The first access here creates the binding, so the root it inflates becomes the
        // fragment's view.
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so viewLifecycleOwner exists; a subclass overriding this must
        // call super or no events are observed.
        observeViewModel()
    }

    protected open fun showLoading(message: String = "") {
        activity?.let {
            if (it.application is ContextInitializer) {
                (it.application as ContextInitializer).showLoading(it, message)
            }
        }
    }

    protected open fun onToast(toastDialog: ToastEvent) {
    }

    protected open fun onRetry() {
    }

    protected open fun onError(code: Int, message: String) {
    }

    private fun observeViewModel() {
        viewModel.loadingEvent().observe(viewLifecycleOwner) {
            // Any loading value other than LoadingWithMessage hides the indicator.
            when (it) {
                is Loading.LoadingWithMessage -> showLoading(it.message)
                else -> hideLoading()
            }
        }
        viewModel.toastEvent().observe(viewLifecycleOwner) {
            // A ToastText with null text shows nothing; every other toast type goes to onToast.
            when (it) {
                is ToastEvent.ToastText -> it.text?.let { text -> showFragmentToast(text) }
                else -> onToast(it)
            }
        }
        viewModel.uiEvent().observe(viewLifecycleOwner) {
            // Empty triggers onRetry, Failure passes its code and message to onError, and other
            // events are ignored.
            when (it) {
                is UiEvent.Empty ->
                    onRetry()
                is UiEvent.Failure ->
                    onError(it.code, it.message)
                else -> Unit
            }
        }
    }
}
