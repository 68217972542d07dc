/*
 * Operators that register values into InstancePool and look them up by Class. A non-empty key
 * selects its own pool, while a null or empty key uses the default pool.
 */
package com.melmerix.android.startup

import com.melmerix.android.globalpool.InstancePool

operator fun StartupManager.set(key: String?, value: Any?) {
    if (!key.isNullOrEmpty()) {
        InstancePool.getInstance(key).register(value)
    } else {
        InstancePool.getDefault().register(value)
    }
}

fun StartupManager.set(value: Any?) {
    set(null, value)
}

operator fun <T> StartupManager.get(key: String?, any: Class<T>): T? {
    return if (key.isNullOrEmpty()) {
        InstancePool.getDefault().get(any)
    } else {
        InstancePool.getInstance(key).get(any)
    }
}

operator fun <T> StartupManager.get(any: Class<T>): T? {
    return get(null, any)
}
