/*
 * Turns a single into an observable. When the single succeeds, its value is mapped to an
 * observable source, and that source's items, error and completion pass straight to the downstream
 * observer. One object observes both the single and the inner source, keeping whichever upstream
 * is current in its atomic reference so that dispose reaches it. An error from the single or a
 * failing mapper ends the stream with onError.
 */
package rx.operators;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.functions.Function;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import io.reactivex.disposables.Disposable;

public final class FlatMapPublisher<T, R> extends Observable<R> {

    final SingleSource<T> source;
    final Function<? super T, ? extends ObservableSource<? extends R>> mapper;

    public FlatMapPublisher(SingleSource<T> source,
                            Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(Observer<? super R> t) {
        FlatMapSubscriber<T, R> parent = new FlatMapSubscriber<T, R>(t, mapper);
        // Downstream gets the disposable before the single is subscribed, so it can dispose even
        // during that subscription.
        t.onSubscribe(parent);
        source.subscribe(parent);
    }

    static final class FlatMapSubscriber<T, R> extends AtomicReference<Disposable>
            implements Disposable, Observer<R>, SingleObserver<T> {

        final Observer<? super R> downstream;

        final Function<? super T, ? extends ObservableSource<? extends R>> mapper;

        FlatMapSubscriber(Observer<? super R> actual,
                                   Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void onNext(R t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // Disposes whichever upstream is current, the single or the mapped source, and marks
            // the reference disposed so that later arrivals are disposed at once.
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSuccess(T t) {
            ObservableSource<? extends R> p;

            try {
                p = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper returned a null Publisher");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }

            // Subscribing to the mapped source calls onSubscribe again, which swaps the finished
            // single's disposable for the new one.
            p.subscribe(this);
        }

        @Override
        public void onSubscribe(Disposable s) {
            DisposableHelper.replace(this, s);
        }
    }
}
