package app.dsl;

import kotlin.SinceKotlin;

/**
 * The result of ConditionalEffect.implies; it declares no methods of its own.
 */
@ContractMarker
@SinceKotlin(version = "1.3")
@kotlin.internal.b_2
public interface ImpliesEffect extends Effect {
}
