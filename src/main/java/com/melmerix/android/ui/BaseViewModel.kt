package com.melmerix.android.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melmerix.android.life.MutableDispatchLiveData
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.ToastEvent
import com.melmerix.android.ui.extension.UiEvent

/**
 * ViewModel 基类: the loading, toast and ui events the base screens observe. The events are not
 * sticky, so a screen that starts observing later gets none of the earlier ones.
 */
public open class BaseViewModel : ViewModel() {

    private val loading = MutableDispatchLiveData<Loading>()

    private val toast = MutableDispatchLiveData<ToastEvent>()

    private val ui = MutableDispatchLiveData<UiEvent>()

    public fun loadingEvent(): LiveData<Loading> = loading

    public fun toastEvent(): LiveData<ToastEvent> = toast

    public fun uiEvent(): MutableLiveData<UiEvent> = ui

    public fun showLoading(show: Loading) {
        loading.value = show
    }

    /**
     * Any value but LoadingWithMessage hides the loading indicator.
     */
    public fun hideLoading(show: Loading) {
        loading.value = Loading.DefaultLoading
    }

    public fun showMessage(message: String) {
        toast.value = ToastEvent.ToastText(message)
    }

    public fun showToastResult(event: ToastEvent) {
        toast.value = event
    }
}
