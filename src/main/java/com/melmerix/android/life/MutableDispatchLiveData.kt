/*
 * Wraps MutableLiveData so each registered observer sits inside an ObserverWrapper that holds a
 * version snapshot. setValue bumps a shared counter, and the wrapper forwards a value only once
 * the counter has moved past its snapshot. Plain observe takes the snapshot at registration, so
 * values set earlier are not replayed. The WithoutVersionCheck variants use NO_VERSION, so they
 * still get the current value once anything has been set. A value of null is also dropped when the
 * instance was built with createWithNullAllowed(false).
 */
package com.melmerix.android.life

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

/**
 *
 * 专用于事件消息处理的LiveData。
 * 主要负责以下能力：
 *  ①、解决"粘性"问题。
 *  观察者注册时记录当前版本，之后只接收版本更新后的值，注册前的遗留事件不会再收到。
 *
 *  ②、去掉了默认的空值事件。
 *  默认有个isAllowNullValue=true来决定是否接收空值，只有不允许的情况下才是去掉了空值。
 */

class MutableDispatchLiveData<E> : MutableLiveData<E>() {

    private var isAllowNullValue = true

    /**
     * Starts at NO_VERSION. For example, after two setValue calls it is 1, so an observe made now
     * snapshots 1. The replay on activation then fails 1 > 1, and the next setValue, which makes
     * it 2, is delivered.
     */
    private val currentVersion = AtomicInteger(NO_VERSION)

    companion object {

        const val NO_VERSION = -1

        @JvmStatic
        fun <E> create(): MutableDispatchLiveData<E> = MutableDispatchLiveData()


        /**
         * 创建一个LiveData
         *
         * @param allowNullValue 是否允许接收null
         */
        @JvmStatic
        fun <E> createWithNullAllowed(allowNullValue: Boolean): MutableDispatchLiveData<E> =
            MutableDispatchLiveData<E>().apply {
                isAllowNullValue = allowNullValue
            }

    }

    /**
     * 不做注册时的版本记录，注册观察者
     */
    fun observeWithoutVersionCheck(owner: LifecycleOwner, observer: Observer<E>) {
        // 使用NO_VERSION注册观察者，进行监听事件后会绕过版本检测，永远会收到当前数据
        super.observe(owner, wrapObserver(observer, NO_VERSION))
    }

    fun observeForeverWithoutVersionCheck(observer: Observer<in E>) {
        super.observeForever(wrapObserver(observer, NO_VERSION))
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in E>) {
        // 注册时会更新当前观察者监听的版本为当前就行版本(更改为最新版本)
        super.observe(owner, wrapObserver(observer, currentVersion.get()))
    }

    override fun observeForever(observer: Observer<in E>) {
        super.observeForever(wrapObserver(observer, currentVersion.get()))
    }


    // 未包装的观察者需要先包装，才能按equals找到已注册的包装观察者
    override fun removeObserver(observer: Observer<in E>) {
        // Wrapped observers are removed as given; any other observer is wrapped first. Wrapper
        // equality compares only the inner observer, so the NO_VERSION wrapper matches the
        // registered one.
        if (observer.javaClass.isAssignableFrom(MutableDispatchLiveData.ObserverWrapper::class.java)) {
            super.removeObserver(observer)
        } else {
            super.removeObserver(wrapObserver(observer, NO_VERSION))
        }
    }


    override fun setValue(value: E?) {
        // 每次更新值时，更新版本(相对版本)
        currentVersion.getAndIncrement()
        // Incrementing before this call means the wrappers that super.setValue notifies already
        // see the new version.
        super.setValue(value)
    }

    inner class ObserverWrapper(
        private val observer: Observer<in E>,
        private val version: Int
    ) : Observer<E> {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return if (null == other || ObserverWrapper::class.java != other.javaClass) {
                false
            } else observer == (other as MutableDispatchLiveData<*>.ObserverWrapper).observer
        }

        override fun hashCode(): Int {
            return Objects.hash(observer)
        }


        override fun onChanged(e: E) {
            // 如果当前版本 > 本监听器注册时的"版本" 且 （非空值 或 允许接收null值），就通知
            if (currentVersion.get() > version && (e != null || isAllowNullValue)) {
                observer.onChanged(e)
            }
        }
    }

    private fun wrapObserver(observer: Observer<in E>, version: Int): Observer<in E> =
        ObserverWrapper(observer, version)

}
