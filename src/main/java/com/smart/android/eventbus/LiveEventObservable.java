package com.smart.android.eventbus;

import org.jetbrains.annotations.NotNull;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * 添加监听
 */
public interface LiveEventObservable<T> {

    /**
     * 监听数据返回，并在指定的生命周期中自动解绑
     *
     * @param owner    LifecycleOwner生命周期持有者
     * @param observer 观察者，数据变动的时候通知
     */
    void observe(@NotNull LifecycleOwner owner, @NotNull Observer<T> observer);

    /**
     * 作用同observe, 不过ObserveForever方法需要手动调用removeObserver方法解绑观察者，否则会产生内存泄露
     *
     * @param observer 观察者，数据变动的时候通知
     */
    void observeForever(@NotNull Observer<T> observer);

    /**
     * 监听数据返回，本次发送订阅为粘性订阅，消息将会驻留，再次订阅仍然能接收到最新的消息，并在指定的生命周期中自动解绑
     *
     * @param owner    LifecycleOwner生命周期持有者
     * @param observer 观察者，数据变动的时候通知
     */
    void observeSticky(@NotNull LifecycleOwner owner, @NotNull Observer<T> observer);

    /**
     * 作用同observeSticky, 不过observeStickyForever方法需要手动调用removeObserver方法解绑观察者，否则会产生内存泄露
     *
     * @param observer 观察者，数据变动的时候通知
     */
    void observeStickyForever(@NotNull Observer<T> observer);

    /**
     * 将观察者从livedata移除，这样观察者将不会接收到任何事件的通知
     *
     * @param observer 需要移除的观察者，数据变动的时候通知
     */
    void removeObserver(@NotNull Observer<T> observer);

    /**
     * 发送数据投递给所有激活状态的观察者，调用removeObserver后取消注册的观察者将不会接收到消息
     *
     * @param value 发送的数据对象
     */
    void post(T value);
}
