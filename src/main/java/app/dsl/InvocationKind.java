package app.dsl;

import kotlin.SinceKotlin;

/**
 * UNKNOWN is the kind callsInPlace$default uses when the caller gives none.
 */
@ContractMarker
@SinceKotlin(version = "1.3")
@kotlin.internal.b_2
public enum InvocationKind {
    @kotlin.internal.b_2 AT_MOST_ONCE,
    @kotlin.internal.b_2 AT_LEAST_ONCE,
    @kotlin.internal.b_2 EXACTLY_ONCE,
    @kotlin.internal.b_2 UNKNOWN
}
