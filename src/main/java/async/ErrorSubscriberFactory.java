/*
 * Each call returns a new CompletableObserver that does nothing on completion and sends any error
 * to the shared logging consumer.
 */
package async;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.CallbackCompletableObserver;

public final class ErrorSubscriberFactory {

    public static CallbackCompletableObserver create() {
        return new CallbackCompletableObserver(ErrorConsumers.onErrorConsumer, Functions.EMPTY_ACTION);
    }
}
