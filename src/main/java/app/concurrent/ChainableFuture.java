package app.concurrent;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import com.google.common.base.Function;

import java.util.concurrent.Executor;

/**
 * Wrap a {@link ListenableFuture} so you can chain future callbacks.
 *
 * @param <V> the result type returned by this Future
 */
public final class ChainableFuture<V> extends ForwardingListenableFuture.SimpleForwardingListenableFuture<V> {
    private ChainableFuture(ListenableFuture<V> future) {
        super(future);
    }

    /**
     * Wrap an existing future as a {@link ChainableFuture}.
     *
     * @param future the expected future
     * @return a chainable future which will be returned instance itself if the {@link ChainableFuture} was given.
     * Otherwise return a newly one.
     */
    public static <V> ChainableFuture<V> of(ListenableFuture<V> future) {
        // Returns the same instance when it is already a ChainableFuture, so repeated of() calls
        // never nest wrappers.
        return (future instanceof ChainableFuture) ? ChainableFuture.class.cast(future) : new ChainableFuture<V>(future);
    }

    /**
     * @param function used to transform the result of this future to the result of returned future.
     * @return a new future whose result will be computed by this future and the given function.
     * @see Futures#transformAsync
     * @see MoreExecutors#directExecutor()
     */
    public <O> ChainableFuture<O> transform(final AsyncFunction<? super V, ? extends O> function) {
        // Same as the two-argument form, with MoreExecutors.directExecutor() as the executor.
        return transform(function, MoreExecutors.directExecutor());
    }

    /**
     * @param function used to transform the result of this future to the result of returned future.
     * @param executor the executor to run the {@code function}.
     * @return a new future whose result will be computed by this future and the given function.
     * @see Futures#transformAsync
     */
    public <O> ChainableFuture<O> transform(final AsyncFunction<? super V, ? extends O> function, final Executor executor) {
        // function returns a future; the result fails if this future fails or if that returned
        // future fails. The result is wrapped again so calls can keep chaining.
        return of(Futures.transformAsync(delegate(), function, executor));
    }

    /**
     * Registers a callback on this future.
     *
     * @param callback the callback to be called after finishing the asynchronous computation.
     * @param executor the executor to run the {@code callback}.
     * @see FutureUtils#addCallback(ListenableFuture, FutureCallback, Executor)
     */
    public ChainableFuture<V> addCallback(FutureCallback<? super V> callback, Executor executor) {
        // FutureUtils.addCallback hands back the same delegate, so the returned wrapper carries
        // this future's value, not the callback's outcome.
        return of(FutureUtils.addCallback(delegate(), callback, executor));
    }

    /**
     * @param mapper used to transform the result of this future to the result of returned future.
     * @return a new future whose result will be computed by this future and the given function.
     * @see #transformWith
     * @see Futures#transform
     * @see MoreExecutors#directExecutor()
     */
    public <O> ChainableFuture<O> transformAsync(Function<? super V, ? extends O> mapper) {
        // Despite the name, mapper returns a plain value, not a future; it is applied through
        // Futures.transform.
        return transformAsync(mapper, MoreExecutors.directExecutor());
    }

    /**
     * @param mapper   used to transform the result of this future to the result of returned future.
     * @param executor the executor to run the {@code mapper}.
     * @return a new future whose result will be computed by this future and the given function.
     * @see #transformWith
     * @see Futures#transform
     */
    public <O> ChainableFuture<O> transformAsync(final Function<? super V, ? extends O> mapper, final Executor executor) {
        // mapper runs on executor only after this future succeeds; a failure skips mapper and
        // passes through unchanged.
        return of(Futures.transform(delegate(), mapper, executor));
    }

    /**
     * @param exceptionType the exception type that {@code mapper} will be applied to.
     * @param mapper        maps an exception to a value that the {@code ChainableFuture} should contain as its result
     * @return a future assigned with the {@code mapper} function's inspection of this {@code ChainableFuture}'s Throwable.
     * @see #transformWith
     * @see Futures#catching
     * @see MoreExecutors#directExecutor()
     */
    public <X extends Throwable> ChainableFuture<V> catching(Class<X> exceptionType, Function<? super X, ? extends V> mapper) {
        // Same as the three-argument form, with MoreExecutors.directExecutor() as the executor.
        return catching(exceptionType, mapper, MoreExecutors.directExecutor());
    }

    /**
     * @param exceptionType the exception type that {@code mapper} will be applied to.
     * @param mapper        maps an exception to a value that the {@code ChainableFuture} should contain as its result
     * @param executor      the executor to run the {@code mapper}.
     * @return a future assigned with the {@code mapper} function's inspection of this {@code ChainableFuture}'s Throwable.
     * @see #transformWith
     * @see Futures#catching
     */
    public <X extends Throwable> ChainableFuture<V> catching(Class<X> exceptionType, Function<? super X, ? extends V> mapper, Executor executor) {
        // Only a failure of type exceptionType is mapped to a value; other failures and successful
        // results pass through unchanged.
        return of(Futures.catching(delegate(), exceptionType, mapper, executor));
    }

    /**
     * You can use {@link #transform} or {@link #transformAsync} instead.
     *
     * @param transformer Transform {@code this} {@link ChainableFuture} to another {@code ChainableFuture}.
     * @return The expected type {@link ChainableFuture}.
     * @see #transform
     * @see #transformAsync
     */
    public <R> ChainableFuture<R> transformWith(Function<ChainableFuture<V>, ChainableFuture<R>> transformer) {
        // transformer receives this wrapper itself rather than the delegate, so it can keep
        // chaining on it.
        return Preconditions.checkNotNull(transformer, "transformer can't be null").apply(this);
    }
}
