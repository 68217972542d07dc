package app.util2

@SinceKotlin("1.2")
inline fun <T : AutoCloseable, R> T.use(block: (T) -> R): R {
    // Recorded so the finally step can tell whether block failed.
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        exception = e
        throw e
    } finally {
        // Runs on success and failure; a close error becomes suppressed when block already threw.
        closeFinally(exception)
    }
}

// Closes the resource; a failure while closing is attached to the original exception, if any.
@SinceKotlin("1.2")
@PublishedApi
internal fun AutoCloseable?.closeFinally(cause: Throwable?) = when {
    this == null -> {
    }
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
