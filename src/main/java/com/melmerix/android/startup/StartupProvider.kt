/*
 * Describes a startup task; context and name default to null, while every implementer must supply
 * isEnabled.
 */
package com.melmerix.android.startup

import android.content.Context

/**
 * 启动任务
 */
public interface StartupProvider {

    public val context: Context?
        get() = null

    public fun getName(): String? = null

    /**
     *
     * 返回 false 表示不执行当前任务
     *
     */
    public val isEnabled: Boolean

}
