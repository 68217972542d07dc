/*
 * Converts between java.time.Duration and kotlin.time.Duration in both directions, with the
 * visibility checks suppressed so the standard library's internal InlineOnly annotation can be
 * used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package duration

import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.InlineOnly
import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.ExperimentalTime

@SinceKotlin("1.6")
@WasExperimental(ExperimentalTime::class)
@InlineOnly
inline fun java.time.Duration.toKotlinDuration(): Duration =
  seconds.seconds + nano.nanoseconds

@SinceKotlin("1.6")
@WasExperimental(ExperimentalTime::class)
@InlineOnly
inline fun Duration.toJavaDuration(): java.time.Duration =
  java.time.Duration.ofSeconds(inWholeSeconds, nanosecondsComponent.toLong())
