package app.concurrent;

import com.google.common.util.concurrent.FutureCallback;

/**
 * A callback with an extra {@link #onFinally} hook that runs after either {@link #onSuccess} or {@link #onFailure}
 * when the callback is registered through {@link FutureUtils}.
 *
 * @param <V> The result type of callback.
 */
public interface FinallyFutureCallback<V> extends FutureCallback<V> {
    /**
     * The {@code onFinally} method will be called after both {@link #onSuccess} and {@link #onFailure}
     * calls. If the original callback maybe throw exception, it should be wrapped with a try-finally, for example:
     *
     * <pre>
     * <code>
     * public void onSuccess(V v) {
     *     try {
     *         // callback code here.
     *     } finally {
     *         onFinally();
     *     }
     * }
     *
     * public void onFailure(Throwable t) {
     *     try {
     *         // callback code here.
     *     } finally {
     *         onFinally();
     *     }
     * }
     * </code>
     * </pre>
     */
    void onFinally();
}
