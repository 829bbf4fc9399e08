package app.concurrent;

import app.prefs.ExceptionUtils;
import app.thread.ThreadMode;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.Uninterruptibles;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public final class FutureUtils {

    /**
     * Wrap a {@link FinallyFutureCallback} to a {@link FutureCallback}. The wrapper calls
     * {@link FinallyFutureCallback#onFinally()} after the original callback.
     *
     * @return the wrapped callback.
     * @see FinallyFutureCallback
     */
    public static <V> FutureCallback<V> wrapCallback(FinallyFutureCallback<V> callback) {
        // The wrapper is a plain FutureCallback, not a FinallyFutureCallback, so passing it to
        // addCallback again does not wrap it a second time.
        return new FinallyCallback<>(callback);
    }

    /**
     * See {@link #addCallback(ListenableFuture, FutureCallback, Executor)}. Callback will run on default main executor.
     */
    public static <V> ListenableFuture<V> addCallback(ListenableFuture<V> future, FutureCallback<? super V> callback) {
        return addCallback(future, callback, ThreadMode.MAIN);
    }

    /**
     * Registers {@code callback} on {@code future}. A {@link FinallyFutureCallback} is wrapped so that its
     * {@link FinallyFutureCallback#onFinally()} is called after the result callback.
     *
     * @param future   the future to register the callback on.
     * @param callback the callback to invoke when {@code future} is completed.
     * @param executor the {@link Executor} to run callback when the {@code future} completes.
     * @return the future used to registered callback.
     * @see Futures#addCallback(ListenableFuture, FutureCallback, Executor)
     */
    public static <V> ListenableFuture<V> addCallback(ListenableFuture<V> future, FutureCallback<? super V> callback, Executor executor) {
        // Without the wrapper, onFinally would never run, because Futures.addCallback calls only
        // onSuccess and onFailure. The cast assumes a callback typed for a supertype of V also
        // accepts V.
        Futures.addCallback(future, (callback instanceof FinallyFutureCallback) ? wrapCallback((FinallyFutureCallback<V>) callback) : callback, executor);
        // Returns the same future it was given, not one that waits for the callback.
        return future;
    }

    public static <V> ListenableFuture<V> addCallbackWithExecutor(ListenableFuture<V> future, FutureCallback<? super V> callback, Executor executor) {
        return addCallback(future, callback, executor);
    }

    /**
     * Blocks until the future is done, whether it succeeded or failed.
     */
    public static void waitFor(Future<?> future) {
        try {
            Uninterruptibles.getUninterruptibly(future);
        } catch (ExecutionException | RuntimeException ignored) {
            // only completion matters here
        }
    }

    /**
     * Exposes the value of an already completed {@code Future}. If the future failed, the failure cause is
     * rethrown as an unchecked exception.
     *
     * @param future completed {@code Future} whose value is to be exposed
     * @return the value which the {@code future} computed upon completion
     */
    public static <V> V getUnchecked(Future<V> future) {
        try {
            return Uninterruptibles.getUninterruptibly(future);
        } catch (ExecutionException e) {
            // Unwraps the ExecutionException so the caller sees the original cause, rethrown
            // unchecked.
            throw ExceptionUtils.asRuntimeException(e.getCause());
        }
    }

    /**
     * onFinally runs even when onSuccess or onFailure throws. If onFinally itself throws, that
     * exception replaces the one from the callback.
     */
    private static class FinallyCallback<V> implements FutureCallback<V> {
        private final FinallyFutureCallback<V> callback;

        FinallyCallback(FinallyFutureCallback<V> callback) {
            this.callback = Preconditions.checkNotNull(callback);
        }

        @Override
        public void onSuccess(V result) {
            try {
                callback.onSuccess(result);
            } finally {
                callback.onFinally();
            }
        }

        @Override
        public void onFailure(Throwable t) {
            try {
                callback.onFailure(t);
            } finally {
                callback.onFinally();
            }
        }
    }
}
