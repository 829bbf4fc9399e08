/*
 * Rethrows any Throwable, checked ones included, without declaring it. It does this by casting to
 * a type parameter that the compiler takes to be unchecked.
 */
package app.prefs;

public final class ExceptionUtils {

    public static void throwUnchecked(Throwable error) {
        sneakyThrow(error);
    }

    /**
     * This method never returns normally. Its return type only lets callers write throw
     * asRuntimeException(e), so the compiler sees that the path ends.
     */
    public static RuntimeException asRuntimeException(Throwable error) {
        return sneakyThrow(error);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }
}
