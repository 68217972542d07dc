/*
 * Holds one named environment and its host entries, and flattens them into a key-to-value map for
 * lookups.
 */
package com.melmerix.android.host

import java.io.Serializable
import java.util.HashMap

/**
 * 环境配置类
 */
open class Env(
    val env: String,
    val hosts: List<Host>
) : Serializable {
    
    /**
     * Later hosts with a duplicate key overwrite earlier ones, and notes are dropped.
     */
    fun toHostMap(): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        for (host in hosts) {
            map[host.key] = host.value
        }
        return map
    }
    
    companion object {
        private const val serialVersionUID = 1L
    }
}
