package async;

import com.renvivel.thirdparty.com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

import reactive.Input;

public final class FutureAdapter {

    /**
     * Every subscriber attaches its own callback to the one future.
     */
    public static <V> Input<V> toObservable(ListenableFuture<V> future, Executor executor) {
        return Input.create(FutureSubscription.create(future, executor));
    }
}
