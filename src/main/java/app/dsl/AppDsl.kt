/*
 * Declares a private inline-only builder function taking a ContractBuilder receiver lambda, with
 * an empty body.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dsl

import kotlin.internal.ContractsDsl
import kotlin.internal.InlineOnly

@ContractsDsl
@SinceKotlin("1.3")
@ContractMarker
@InlineOnly
private inline fun buildConfig(builder: ContractBuilder.() -> Unit) {
}
