package app.prefs;

/**
 * Rethrows any error from code that may only throw unchecked ones.
 */
public final class ThrowableUtils {

    private ThrowableUtils() {
    }

    /**
     * Throws the error as it is (a checked one undeclared); the return type lets callers write
     * "throw propagate(e)".
     */
    public static RuntimeException propagate(Throwable error) {
        throw ExceptionUtils.asRuntimeException(error);
    }
}
