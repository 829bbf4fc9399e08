package async;

import com.renvivel.thirdparty.com.google.common.util.concurrent.Futures;
import com.renvivel.thirdparty.com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

import reactive.Event2;
import reactive.ObservableSource;

final class FutureSubscription implements ObservableSource {

    private final ListenableFuture future;
    private final Executor executor;

    private FutureSubscription(ListenableFuture future, Executor executor) {
        this.future = future;
        this.executor = executor;
    }

    public static ObservableSource create(ListenableFuture future, Executor executor) {
        return new FutureSubscription(future, executor);
    }

    @Override
    public void subscribe(Event2 observer) {
        // Each call wraps the observer anew. All subscribers share the future passed to create.
        Futures.i(this.future, new ForwardingObserver(observer), this.executor);
    }
}
