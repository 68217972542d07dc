/*
 * Effect returned by callsInPlace, and since it is not conditional it offers no implies.
 */
package app.dsl;

import kotlin.SinceKotlin;
import kotlin.internal.ContractsDsl;

@ContractMarker
@SinceKotlin(version = "1.3")
@ContractsDsl
public interface ReturnScopeEffect extends Effect {
}
