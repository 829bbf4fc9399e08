package app.concurrent;

/**
 * A {@link FinallyFutureCallback} whose {@link #onFinally()} does nothing.
 *
 * @param <V> The result type of callback.
 * @see LoggingFutureCallback
 */
public abstract class BaseFutureCallback<V> implements FinallyFutureCallback<V> {
    private final SentinelException sentinel = new SentinelException();

    /**
     * Subclasses supply onSuccess and onFailure; nothing extra runs after them.
     */
    @Override
    public void onFinally() {
        // do nothing
    }

    private static class SentinelException extends RuntimeException {
    }
}
