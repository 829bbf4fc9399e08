package async;

import app.concurrent.BaseFutureCallback;
import reactive.Event2;

/**
 * Forwards success to onSuccess and failure to onError, nothing else.
 */
final class ForwardingObserver extends BaseFutureCallback {
    final Event2 observer;

    ForwardingObserver(Event2 observer) {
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
