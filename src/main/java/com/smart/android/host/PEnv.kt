/*
 * Wraps an Env to expose its name and host list, with helpers to wrap one and to list the names of
 * several.
 */
package com.smart.android.host

import com.melmerix.android.host.Env
import com.melmerix.android.host.Host

/**
 * Env包装类
 */
data class PEnv(val env: Env) {
    fun getEnvName(): String = env.env

    fun getHosts(): List<Host> = env.hosts

    companion object {
        fun wrap(env: Env): PEnv = PEnv(env)

        fun namesOf(list: List<Env>): List<String> {
            return list.map { it.env }
        }
    }
}
