package app.dsl;

import kotlin.SinceKotlin;

/**
 * Returned by returnsNotNull(); it can also be narrowed with implies.
 */
@ContractMarker
@SinceKotlin(version = "1.3")
@kotlin.internal.b_2
public interface NotNullEffect extends ConditionalEffect {
}
