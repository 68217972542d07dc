/*
 * Entry point for writing contract declarations. The returns, returnsValue and returnsNotNull
 * methods each yield an effect that implies can later narrow with a condition, while callsInPlace
 * states how often a given lambda runs and yields an effect that takes no condition. DefaultImpls
 * is the static bridge that fills in an omitted invocation kind before delegating to callsInPlace.
 */
package app.dsl;

import kotlin.Function;
import kotlin.SinceKotlin;
import kotlin.internal.ContractsDsl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ContractMarker
@SinceKotlin(version = "1.3")
@ContractsDsl
public interface ContractBuilder {

    @NotNull
    @ContractsDsl
    public ReturnsEffect returns();

    @NotNull
    @ContractsDsl
    public ReturnsEffect returnsValue(@Nullable Object value);

    @NotNull
    @ContractsDsl
    public NotNullEffect returnsNotNull();

    @NotNull
    @ContractsDsl
    public <R> ReturnScopeEffect callsInPlace(@NotNull Function<? extends R> lambda, @NotNull InvocationKind invocationKind);

    final class DefaultImpls {
        // Uses InvocationKind.UNKNOWN when bit 2 of the mask marks the kind argument as omitted.
        public static ReturnScopeEffect callsInPlace$default(ContractBuilder contractBuilder, Function lambda, InvocationKind invocationKind, int mask, Object handler) {
            // A non-null handler marks a super call with default arguments, which this static
            // bridge cannot dispatch, so it fails at once.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: callsInPlace");
            } else {
                if ((mask & 2) != 0) {
                    invocationKind = InvocationKind.UNKNOWN;
                }

                // For example, a mask of 2 with EXACTLY_ONCE passes UNKNOWN, while a mask of 0
                // passes the given kind unchanged.
                return contractBuilder.callsInPlace(lambda, invocationKind);
            }
        }
    }
}
