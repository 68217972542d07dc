package com.smart.android.eventbus

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy

/**
 * An implementation of a event bus with [androidx.lifecycle.LiveData].
 */
@Suppress("UNCHECKED_CAST")
object LiveEventBus {

    private const val DEFAULT_CHANNEL = "default_channel"

    private val channels = mutableMapOf<String, LiveEventObservable<*>>()

    /**
     * Synchronized so concurrent lookups of one name create a single channel. The cast is
     * unchecked, so asking for an existing name with another type returns the same channel.
     */
    @Synchronized
    private fun <T> getChannel(name: String): LiveEventObservable<T> =
        channels.getOrPut(name) { LiveEventChannel<T>() } as LiveEventObservable<T>


    /**
     * Get a event channel, create one if not found.
     *
     * @param clazz event data type class
     * @param channel channel name
     * @param <E> event data type for channel
     */
    fun <E> getChannel(channel: String, clazz: Class<E>): LiveEventObservable<E> {
        // Keys combine type and name. Foo with "a" gives "<canonical name of Foo>_a", so equal
        // names under different types stay apart.
        return getChannel(clazz.canonicalName + "_" + channel)
    }

    /**
     * Get a event channel with a default name "default_channel", create one if not found.
     *
     * @param clazz       event data type class
     * @param <E> event data type for channel
     */
    fun <E> getDefaultChannel(clazz: Class<E>): LiveEventObservable<E> {
        return getChannel(clazz.canonicalName + "_" + DEFAULT_CHANNEL)
    }

    /**
     * Create api by an api class.
     *
     * @param clz event api class, must be an interface
     * @param <I> api type
     * @return api instance
     */
    fun <I> createApi(clz: Class<I>): I {
        require(clz.isInterface) { "API declarations must be interfaces." }
        val interfaces = clz.interfaces
        require(interfaces.isEmpty()) { "API interfaces must not extend other interfaces." }
        // Every API method call ignores its arguments and maps to a channel keyed by interface
        // and method name, so overloads share one channel.
        return Proxy.newProxyInstance(clz.classLoader, arrayOf<Class<*>>(clz)) { o, method, objects ->
            if (method.declaringClass == Any::class.java) {
                return@newProxyInstance when (method.name) {
                    "equals" -> o === objects?.getOrNull(0)
                    "hashCode" -> System.identityHashCode(o)
                    "toString" -> clz.name + "@" + Integer.toHexString(System.identityHashCode(o))
                    else -> null
                }
            }
            val channelName = clz.canonicalName + "_" + method.name
            // The return type must be parameterized, such as LiveEventObservable<Foo>, or this
            // cast throws.
            val returnType = (method.genericReturnType as ParameterizedType).actualTypeArguments[0]
            getTypedChannel(channelName, returnType.javaClass)
        } as I
    }

    /**
     * get channel by name
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> getChannelByName(name: String): LiveEventObservable<T> {
        return getChannel(name)
    }

    /**
     * get channel by name typed
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> getTypedChannel(name: String, tClazz: Class<T>): LiveEventObservable<T> {
        return getChannel(name)
    }
}
