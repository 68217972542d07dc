/*
 * Effect returned by returnsNotNull, and being conditional it can be narrowed with implies.
 */
package app.dsl;

import kotlin.SinceKotlin;
import kotlin.internal.ContractsDsl;

@ContractMarker
@SinceKotlin(version = "1.3")
@ContractsDsl
public interface NotNullEffect extends ConditionalEffect {
}
