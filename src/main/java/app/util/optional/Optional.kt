package app.util.optional

import java.util.Optional
import kotlin.SinceKotlin
import kotlin.collections.emptyList
import kotlin.collections.emptySet
import kotlin.collections.listOf
import kotlin.collections.setOf
import kotlin.sequences.Sequence
import kotlin.sequences.emptySequence
import kotlin.sequences.sequenceOf

@SinceKotlin("1.8")
fun <T> Optional<T>.getOrNull(): T? {
    // orElse(null) yields null only for an empty Optional, because a present value is never null.
    return orElse(null)
}

@SinceKotlin("1.8")
fun <T> Optional<out T>.getOrElse(defaultValue: () -> T): T {
    // defaultValue is invoked only when the Optional is empty.
    return if (isPresent) get() else defaultValue()
}

@SinceKotlin("1.8")
fun <T> Optional<out T>.getOrDefault(defaultValue: T): T {
    return if (isPresent) get() else defaultValue
}

/**
 *
 * Returns an empty list if there is none element inside optional, or a single-element list if there is on element inside optional.
 */
@SinceKotlin("1.8")
fun <T> Optional<out T>.toList(): List<T> {
    return when (isPresent) {
        true -> listOf(get())
        else -> emptyList()
    }
}

/**
 *
 * Returns an empty set if there is no element inside optional, or a single-element set if there is one element inside optional.
 */
@SinceKotlin("1.8")
fun <T> Optional<out T>.toSet(): Set<T> {
    return when (isPresent) {
        true -> setOf(get())
        else -> emptySet()
    }
}

/**
 * Appends the element, if present, to the given [destination] collection.
 */
@SinceKotlin("1.8")
fun <T, C : MutableCollection<in T>> Optional<T>.toCollection(destination: C): C {
    // Adds at most one element. An empty Optional leaves destination unchanged, and the same
    // destination is returned so calls can be chained.
    if (isPresent) {
        destination.add(get())
    }
    return destination
}

@SinceKotlin("1.8")
fun <T> Optional<out T>.asSequence(): Sequence<T> {
    return when (isPresent) {
        true -> sequenceOf(get())
        else -> emptySequence()
    }
}
