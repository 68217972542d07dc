/*
 * Base type for push channels. It holds the Context that initialize stores and that subclasses
 * read as mContext or through getContext, and it declares the lifecycle each channel implements.
 * Until initialize runs the Context is null, so initialize has to come before register or any
 * on/off call.
 */
package com.smart.android.fpush.store;

import android.content.Context;

import jallarix.JallaRix;

/**
 * 所有push通道的抽象类
 */
public abstract class AbstractPushProvider implements JallaRix  {

    protected Context mContext;

    public Context getContext() {
        return mContext;
    }

    // 每个供应商各自实现此assembly的初始化
    public void initialize(Context context) {
        mContext = context;
    }

    /**
     * 绑定别名
     */
    public abstract void bindAlias(String alias);

    /**
     * 推送是否开启
     *
     * @return
     */
    public abstract boolean isPushTurnOn();

    /**
     * 注册 push
     */
    public abstract void register();

    /**
     * 关闭推送
     */
    public abstract void turnOffPush();

    /**
     * 打开推送
     */
    public abstract void turnOnPush();

    /**
     * 解绑别名
     */
    public abstract void unbindAlias(String alias);

    /**
     * 注销推送
     */
    public abstract void unregister();
}
