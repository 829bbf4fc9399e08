/*
 * Holds the state of an insert in progress: a shared counter, a result list, the request index and
 * a SingleEmitter. On an error, it passes all of them together with the Throwable to
 * InitHandler.onInsertError.
 */
package app.download;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.SingleEmitter;
import util.function.IoConsumer;

final class InsertErrorConsumer implements IoConsumer {
    private final List list;
    /**
     * The same AtomicInteger instance the creator passed in, so updates made through it are
     * visible to every holder.
     */
    private final AtomicInteger counter;
    private final int index;
    private final SingleEmitter subscriber;

    private InsertErrorConsumer(AtomicInteger count, List result, int index, SingleEmitter subscriber) {
        counter = count;
        list = result;
        this.index = index;
        this.subscriber = subscriber;
    }

    public static IoConsumer create(AtomicInteger counter, List list, int index, SingleEmitter subscriber) {
        return new InsertErrorConsumer(counter, list, index, subscriber);
    }

    @Override
    public void consume(Object obj) {
        InitHandler.onInsertError(counter, list, index, subscriber, (Throwable) obj);
    }
}
