/*
 * Wraps a ListenableFuture as a Single whose subscribers get its result through callbacks run on
 * the given executor.
 */
package async;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

import io.reactivex.Single;

public final class FutureAdapter {

    public static <V> Single<V> toObservable(ListenableFuture<V> future, Executor executor) {
        return Single.create(FutureSubscription.create(future, executor));
    }
}
