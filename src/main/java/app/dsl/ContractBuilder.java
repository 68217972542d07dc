package app.dsl;

import kotlin.Function;
import kotlin.SinceKotlin;

@ContractMarker
@SinceKotlin(version = "1.3")
@kotlin.internal.b_2
public interface ContractBuilder {

    @a4.d
    @kotlin.internal.b_2
    public ReturnsEffect returns();

    @a4.d
    @kotlin.internal.b_2
    public ReturnsEffect returnsValue(@a4.e_2 Object value);

    @a4.d
    @kotlin.internal.b_2
    public NotNullEffect returnsNotNull();

    @a4.d
    @kotlin.internal.b_2
    public <R> ReturnScopeEffect callsInPlace(@a4.d Function<? extends R> lambda, @a4.d InvocationKind invocationKind);

    final class DefaultImpls {
        // Uses InvocationKind.UNKNOWN when bit 2 of the mask marks the kind argument as omitted.
        public static ReturnScopeEffect callsInPlace$default(ContractBuilder contractBuilder, Function lambda, InvocationKind invocationKind, int mask, Object handler) {
            // A non-null handler marks a super call with default arguments, which is rejected
            // before any argument is used.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: callsInPlace");
            } else {
                if ((mask & 2) != 0) {
                    invocationKind = InvocationKind.UNKNOWN;
                }

                // Mask 2 or 3 gives UNKNOWN; mask 0 or 1 passes the caller's kind through
                // unchanged.
                return contractBuilder.callsInPlace(lambda, invocationKind);
            }
        }
    }
}
