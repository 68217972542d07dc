package app.dsl;

import kotlin.SinceKotlin;

@ContractMarker
@SinceKotlin(version = "1.3")
@kotlin.internal.b_2
public interface ConditionalEffect extends Effect {

    /**
     * Ties this effect to a boolean condition and returns the combined ImpliesEffect.
     */
    @a4.d
    @ContractMarker
    @kotlin.internal.b_2
    public ImpliesEffect implies(boolean booleanExpression);
}
