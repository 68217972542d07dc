/*
 * Effect returned by ConditionalEffect.implies, and it adds no members of its own.
 */
package app.dsl;

import kotlin.SinceKotlin;
import kotlin.internal.ContractsDsl;

@ContractMarker
@SinceKotlin(version = "1.3")
@ContractsDsl
public interface ImpliesEffect extends Effect {
}
