/*
 * Bridges a future callback to an RxJava SingleEmitter, passing a success value to onSuccess and a
 * failure Throwable to onError unchanged.
 */
package async;

import app.concurrent.BaseFutureCallback;
import io.reactivex.SingleEmitter;

final class ForwardingObserver extends BaseFutureCallback {
    final SingleEmitter observer;

    ForwardingObserver(SingleEmitter observer) {
        this.observer = observer;
    }

    @Override
    public void onSuccess(Object value) {
        this.observer.onSuccess(value);
    }

    @Override
    public void onFailure(Throwable error) {
        this.observer.onError(error);
    }
}
