package app.concurrent;

import app.prefs.Logger;

/**
 * Default callback to handle failure and log error.
 *
 * @param <V> The result type of callback.
 */
public class LoggingFutureCallback<V> implements FinallyFutureCallback<V> {
    @Override
    public void onFailure(Throwable t) {
        // Only failures are logged, under the tag "DefaultFutureCallback"; success and onFinally
        // do nothing.
        Logger.error("DefaultFutureCallback", "onFailure", t);
    }

    @Override
    public void onFinally() {
        // do nothing
    }

    @Override
    public void onSuccess(V result) {
        // do nothing
    }
}
