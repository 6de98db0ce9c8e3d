package unnamed

internal fun createFailure(exception: Throwable): Any = Result.Failure(exception)

/**
 * Throws the exception if this value is a failure.
 */
internal fun Any?.throwOnFailure() {
    // Any other value, including null, passes through without throwing.
    if (this is Result.Failure) throw exception
}
