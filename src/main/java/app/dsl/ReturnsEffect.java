/*
 * Effect returned by returns and returnsValue, and it can be narrowed further with implies.
 */
package app.dsl;

import kotlin.SinceKotlin;
import kotlin.internal.ContractsDsl;

@ContractMarker
@SinceKotlin(version = "1.3")
@ContractsDsl
public interface ReturnsEffect extends ConditionalEffect {
}
