/*
 * Gives the flat-map operators a shortcut for a source that is a Callable. The value is fetched
 * synchronously and mapped once, and the observer is wired straight to the mapped source without
 * any queueing. Each method returns true when it handled the subscription, including by signalling
 * an error or completion. It returns false when the caller must subscribe to the source normally.
 */
package rx.operators;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.functions.Function;

import io.reactivex.internal.disposables.EmptyDisposable;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.Callable;

import io.reactivex.internal.operators.single.SingleToObservable;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observer;
import io.reactivex.SingleSource;

final class CallableHelper {

    static <T> boolean subscribeScalarCompletable(Object source, Function<? super T, ? extends CompletableSource> mapper, CompletableObserver observer) {
        if (source instanceof Callable) {
            @SuppressWarnings("unchecked") Callable<T> callable = (Callable<T>) source;

            CompletableSource cs;

            try {
                T t = callable.call();

                // A null result counts as an empty source, so the observer simply completes.
                if (t != null) {
                    cs = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper returned a null CompletableSource");
                } else {
                    cs = null;
                }
            } catch (Throwable ex) {
                // Fatal errors are rethrown; other errors are delivered through onSubscribe and
                // then onError, and the subscription still counts as handled.
                Exceptions.throwIfFatal(ex);
                EmptyDisposable.error(ex, observer);
                return true;
            }

            if (cs != null) {
                cs.subscribe(observer);
            } else {
                EmptyDisposable.complete(observer);
            }
            return true;
        }
        // The source is not a Callable, so the caller falls back to its full operator.
        return false;
    }

    static <T, R> boolean subscribeScalarSingle(Object source, Function<? super T, ? extends SingleSource<? extends R>> mapper, Observer<? super R> subscriber) {
        if (source instanceof Callable) {
            @SuppressWarnings("unchecked") Callable<T> callable = (Callable<T>) source;

            SingleSource<? extends R> s;

            try {
                T t = callable.call();

                if (t != null) {
                    s = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper returned a null SingleSource");
                } else {
                    s = null;
                }
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                EmptyDisposable.error(ex, subscriber);
                return true;
            }

            if (s != null) {
                // The single is adapted to an Observable observer, so one success becomes onNext
                // followed by onComplete.
                s.subscribe(SingleToObservable.create(subscriber));
            } else {
                EmptyDisposable.complete(subscriber);
            }
            return true;
        }
        return false;
    }
}
