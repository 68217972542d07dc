/*
 * Static helpers around CancellationException, plus an empty noOp method.
 */
package app.exception;

import java.util.concurrent.CancellationException;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class ExceptionsKt {
    @SinceKotlin(version = "1.4")
    public static void noOp() {
    }

    @SinceKotlin(version = "1.4")
    @InlineOnly
    private static final CancellationException createCancellationException(String message, Throwable cause) {
        // The exception is built from the message alone so that initCause can still attach the
        // cause afterwards.
        CancellationException exception = new CancellationException(message);
        exception.initCause(cause);
        return exception;
    }

    @SinceKotlin(version = "1.4")
    @InlineOnly
    private static final CancellationException createCancellationException(Throwable cause) {
        // With a null cause the message is also null; otherwise the message is the cause's
        // toString text.
        CancellationException exception = new CancellationException(cause != null ? cause.toString() : null);
        exception.initCause(cause);
        return exception;
    }
}
