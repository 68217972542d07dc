package app.dsl;

import kotlin.SinceKotlin;

/**
 * The type returned by ContractBuilder.callsInPlace; it adds nothing to Effect.
 */
@ContractMarker
@SinceKotlin(version = "1.3")
@kotlin.internal.b_2
public interface ReturnScopeEffect extends Effect {
}
