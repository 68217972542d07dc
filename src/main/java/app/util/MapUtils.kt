/*
 * Inline-only extension shims that cast variance-projected maps to invariant types to reach
 * getOrDefault and two-argument remove.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import kotlin.internal.InlineOnly

/**
 * The unchecked cast lets a key of type K be passed despite the out projection.
 */
@SinceKotlin("1.2")
@InlineOnly
public inline fun <K, V> Map<out K, V>.getOrDefault(key: K, defaultValue: V): V = (this as Map<K, V>).getOrDefault(key, defaultValue)

/**
 * Returns true only if key currently maps to value and that entry is removed.
 */
@SinceKotlin("1.2")
@InlineOnly
public inline fun <K, V> MutableMap<out K, out V>.remove(key: K, value: V): Boolean = (this as MutableMap<K, V>).remove(key, value)
