/*
 * Relays events from any thread to main-thread observers through a DispatchLiveData, and the
 * registration methods differ only in whether an earlier value is replayed.
 */
package com.smart.android.eventbus

import android.os.Looper
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Event channel host object.
 */
class LiveEventChannel<T> : LiveEventObservable<T> {
    private val liveData = DispatchLiveData<T>()

    /**
     * Off the main thread, postValue delivers later and may drop all but the latest of rapid
     * posts.
     */
    private fun dispatch(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

    @MainThread
    override fun observeForever(observer: Observer<T>) {
        liveData.observeForever(observer)
    }

    @MainThread
    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        // Replays the latest value set before registering.
        liveData.observeAll(lifecycleOwner, observer)
    }

    @MainThread
    override fun observeStickyForever(observer: Observer<T>) {
        // Also replays the latest earlier value.
        liveData.observeForeverAll(observer)
    }

    @MainThread
    override fun removeObserver(observer: Observer<T>) {
        liveData.removeObserver(observer)
    }

    @MainThread
    override fun observeSticky(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        // Delivers only values set after registering.
        liveData.observe(lifecycleOwner, observer)
    }

    override fun post(value: T) {
        dispatch(value)
    }
}
