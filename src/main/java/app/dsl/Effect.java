package app.dsl;

import kotlin.SinceKotlin;

/**
 * Root of the effect type hierarchy; it declares no methods.
 */
@ContractMarker
@SinceKotlin(version = "1.3")
@kotlin.internal.b_2
public interface Effect {
}
