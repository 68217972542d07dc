/*
 * One host entry: a key, its value and an optional note, which toString prints tab-separated.
 */
package com.melmerix.android.host

import java.io.Serializable

/**
 * Host配置类
 */
data class Host(
    val key: String,
    val value: String,
    val note: String = ""
) : Serializable {
    
    override fun toString(): String = "$key\t$value\t$note"
    
    companion object {
        private const val serialVersionUID = 1L
    }
}
