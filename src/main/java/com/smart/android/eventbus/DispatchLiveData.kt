package com.smart.android.eventbus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic

class DispatchLiveData<E> : MutableLiveData<E>() {

    companion object {
        const val INITIAL_VERSION = -1

        /**
         * create a instance of [DispatchLiveData].
         */
        @JvmStatic
        fun <E> create(): DispatchLiveData<E> {
            return DispatchLiveData()
        }

    }

    /**
     * Counts setValue calls. It starts at -1 when nothing is set, so the first value makes it 0.
     */
    private val currentVersion = AtomicInteger(INITIAL_VERSION)

    /**
     * observe data change on main thread, if set value by main thread, all observers will receive data,
     * even if this observer added after a value is set.
     */
    fun observeAll(owner: LifecycleOwner, observer: Observer<E>) {
        // Version -1 is below any set version, so a value already held is delivered on
        // registration.
        super.observe(owner, wrapObserver(observer, INITIAL_VERSION));
    }

    /**
     * observe data change forever on main thread, if set value by main thread, all observers will receive data,
     * even if this observer added after a value is set.
     */
    fun observeForeverAll(observer: Observer<in E>) {
        super.observeForever(wrapObserver(observer, INITIAL_VERSION))
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in E>) {
        // Captures the current version so the held value is not replayed. After one set the
        // wrapper holds 0, and only the next set (1 > 0) reaches it.
        super.observe(owner, wrapObserver(observer, currentVersion.get()))
    }

    override fun observeForever(observer: Observer<in E>) {
        super.observeForever(wrapObserver(observer, currentVersion.get()));
    }

    /**
     * remove an observer from dispatcher.
     */
    override fun removeObserver(observer: Observer<in E>) {
        if (observer.javaClass.isAssignableFrom(ObserverWrapper::class.java)) {
            super.removeObserver(observer)
            return
        }
        // Wrapper equality compares only the wrapped observer, so a new wrapper matches the
        // registered one whatever version it holds.
        super.removeObserver(wrapObserver(observer, INITIAL_VERSION))
    }

    override fun setValue(value: E?) {
        // Incremented before dispatch so wrappers compare against the new version in onChanged.
        currentVersion.getAndIncrement()
        super.setValue(value);
    }

    private fun wrapObserver(observer: Observer<in E>, initVersion: Int): Observer<in E> {
        return ObserverWrapper(observer, initVersion)
    }

    inner class ObserverWrapper(private val observer: Observer<in E>, private val version: Int) : Observer<E> {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true;
            if (other == null || ObserverWrapper::class.java != other.javaClass) {
                return false;
            }
            val that = other as DispatchLiveData<*>.ObserverWrapper
            return Objects.equals(observer, that.observer)
        }

        override fun hashCode(): Int {
            return Objects.hash(observer);
        }

        override fun onChanged(value: E) {
            if (currentVersion.get() > version) {
                observer.onChanged(value)
            }
        }
    }
}
