package app.dsl;

import kotlin.SinceKotlin;

/**
 * Returned by returns() and returnsValue(); it inherits implies from ConditionalEffect.
 */
@ContractMarker
@SinceKotlin(version = "1.3")
@kotlin.internal.b_2
public interface ReturnsEffect extends ConditionalEffect {
}
