/*
 * Declares a contract effect that can be made conditional, where implies attaches a boolean
 * condition and returns an ImpliesEffect.
 */
package app.dsl;

import kotlin.SinceKotlin;
import kotlin.internal.ContractsDsl;
import org.jetbrains.annotations.NotNull;

@ContractMarker
@SinceKotlin(version = "1.3")
@ContractsDsl
public interface ConditionalEffect extends Effect {

    @NotNull
    @ContractMarker
    @ContractsDsl
    public ImpliesEffect implies(boolean booleanExpression);
}
