/*
 * Common supertype of the contract effect interfaces, and it declares no members.
 */
package app.dsl;

import kotlin.SinceKotlin;
import kotlin.internal.ContractsDsl;

@ContractMarker
@SinceKotlin(version = "1.3")
@ContractsDsl
public interface Effect {
}
