/*
 * Supplies the subscribe step of a Single backed by a stored ListenableFuture and Executor.
 */
package async;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class FutureSubscription implements SingleOnSubscribe {

    private final ListenableFuture future;
    private final Executor executor;

    private FutureSubscription(ListenableFuture future, Executor executor) {
        this.future = future;
        this.executor = executor;
    }

    public static SingleOnSubscribe create(ListenableFuture future, Executor executor) {
        return new FutureSubscription(future, executor);
    }

    @Override
    public void subscribe(SingleEmitter observer) {
        // Each subscriber adds its own callback to the same future, so all of them share one
        // outcome. Guava still runs the callback if the future has already completed.
        Futures.addCallback(this.future, new ForwardingObserver(observer), this.executor);
    }
}
