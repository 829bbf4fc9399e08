/*
 * Maps each item of an observable to a single and runs those singles one at a time in arrival
 * order, emitting each success value. It completes once the source and the last single are done.
 * Items wait in a linked queue, and a drain loop, serialized by the atomic counter the observer
 * extends, moves a small state machine from idle to running to holding a result and back. Values
 * are emitted only from inside that loop. Errors follow the error mode as in the completable
 * variant, and every error is reported from drain.
 */
package rx.operators;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.functions.Function;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.internal.functions.ObjectHelper;

import io.reactivex.internal.fuseable.SimplePlainQueue;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.internal.util.ErrorMode;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import io.reactivex.disposables.Disposable;

public final class FlatMapSingleObservable<T, R> extends Observable<R> {

    final Observable<T> source;
    final Function<? super T, ? extends SingleSource<? extends R>> mapper;
    final ErrorMode errorMode;
    final int prefetch;

    public FlatMapSingleObservable(Observable<T> source,
                                   Function<? super T, ? extends SingleSource<? extends R>> mapper, ErrorMode errorMode, int prefetch) {
        this.source = source;
        this.mapper = mapper;
        this.errorMode = errorMode;
        this.prefetch = prefetch;
    }

    @Override
    protected void subscribeActual(Observer<? super R> t) {
        // A Callable source is handled directly by CallableHelper, without the queue and state
        // machine.
        if (!CallableHelper.subscribeScalarSingle(source, mapper, t)) {
            source.subscribe(new FlatMapSingleSubscriber<T, R>(t, mapper, prefetch, errorMode));
        }
    }

    static final class FlatMapSingleSubscriber<T, R>
            extends AtomicInteger implements Disposable, Observer<T> {

        final Observer<? super R> downstream;

        final Function<? super T, ? extends SingleSource<? extends R>> mapper;

        final ErrorMode errorMode;

        final AtomicThrowable errors;

        final SingleInnerObserver<R> inner;

        final SimplePlainQueue<T> queue;

        Disposable upstream;

        volatile boolean done;

        volatile boolean cancelled;

        /**
         * state is INACTIVE when no single is running, ACTIVE while one runs, and RESULT_VALUE
         * when item holds a success value waiting to be emitted.
         */
        final static int STATE_INACTIVE = 0;

        final static int STATE_ACTIVE = 1;

        final static int STATE_RESULT_VALUE = 2;

        volatile int state;

        /**
         * Written by the inner observer before its volatile state write, so drain sees the value
         * after reading RESULT_VALUE.
         */
        R item;

        FlatMapSingleSubscriber(Observer<? super R> actual,
                                   Function<? super T, ? extends SingleSource<? extends R>> mapper, int bufferSize, ErrorMode errorMode) {
            this.downstream = actual;
            this.mapper = mapper;
            this.errorMode = errorMode;
            this.errors = new AtomicThrowable();
            this.inner = new SingleInnerObserver<R>(this);
            this.queue = new SpscLinkedArrayQueue<T>(bufferSize);
        }

        @Override
        public void onSubscribe(Disposable s) {
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Unlike the completable variant, there is no null check here, so each onNext must
            // bring a real item.
            queue.offer(t);
            drain();
        }

        @Override
        public void onError(Throwable t) {
            if (errors.addThrowable(t)) {
                if (errorMode == ErrorMode.IMMEDIATE) {
                    // Stops a running single; drain then reports the error, because IMMEDIATE
                    // ignores state.
                    inner.dispose();
                }
                done = true;
                drain();
            } else {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void dispose() {
            cancelled = true;
            upstream.dispose();
            inner.dispose();

            if (getAndIncrement() == 0) {
                queue.clear();
                item = null;
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            final Observer<? super R> a = downstream;
            final ErrorMode em = errorMode;
            final SimplePlainQueue<T> q = queue;
            final AtomicThrowable error = errors;

            // missed holds the drain requests this pass accounts for; subtracting it leaves any
            // that arrived meanwhile, so the loop repeats until none are left.
            int missed = 1;
            for (;;) {

                if (cancelled) {
                    q.clear();
                    item = null;
                } else {

                    int s = state;

                    // BOUNDARY waits until no single is running or pending. With a result pending,
                    // the result is emitted first and the error on the following pass.
                    if (error.get() != null && (em == ErrorMode.IMMEDIATE || (em == ErrorMode.BOUNDARY && s == STATE_INACTIVE))) {
                        q.clear();
                        item = null;

                        a.onError(error.terminate());
                        return;
                    }

                    if (s == STATE_INACTIVE) {

                        // Read before poll, so an item offered just before completion is not lost.
                        boolean d = done;

                        T v = q.poll();

                        boolean empty = v == null;

                        if (d && empty) {
                            Throwable ex = error.terminate();
                            if (ex == null) {
                                a.onComplete();
                            } else {
                                a.onError(ex);
                            }
                            return;
                        }

                        if (!empty) {
                            SingleSource<? extends R> p;

                            try {
                                p = ObjectHelper.requireNonNull(mapper.apply(v), "The mapper returned a null SingleSource");
                            } catch (Throwable ex) {
                                Exceptions.throwIfFatal(ex);
                                upstream.dispose();
                                q.clear();
                                error.addThrowable(ex);
                                a.onError(error.terminate());
                                return;
                            }

                            // Set before subscribing because a single may succeed inside
                            // subscribe; innerSuccess then sets RESULT_VALUE, which would be
                            // overwritten if ACTIVE were set afterwards.
                            state = STATE_ACTIVE;
                            p.subscribe(inner);
                        }
                    } else if (s == STATE_RESULT_VALUE) {
                        R w = item;
                        item = null;

                        a.onNext(w);

                        state = STATE_INACTIVE;
                        // Skips the counter update so the loop rechecks the queue straight away
                        // for the next item.
                        continue;
                    }
                }

                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        void innerSuccess(R item) {
            this.item = item;
            state = STATE_RESULT_VALUE;
            drain();
        }

        /**
         * Except in END mode, the upstream is stopped. Returning to INACTIVE lets drain report the
         * error, while END keeps polling items and reports errors only when the source is done and
         * the queue is empty.
         */
        void innerError(Throwable ex) {
            if (errors.addThrowable(ex)) {
                if (errorMode != ErrorMode.END) {
                    upstream.dispose();
                }
                state = STATE_INACTIVE;
                drain();
            } else {
                RxJavaPlugins.onError(ex);
            }
        }

        /**
         * One inner observer is reused for each single, and replace swaps in each new disposable.
         */
        static final class SingleInnerObserver<R> extends AtomicReference<Disposable>
                implements SingleObserver<R> {

            final FlatMapSingleSubscriber<?, R> parent;

            SingleInnerObserver(FlatMapSingleSubscriber<?, R> parent) {
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable s) {
                DisposableHelper.replace(this, s);
            }

            @Override
            public void onSuccess(R t) {
                parent.innerSuccess(t);
            }

            @Override
            public void onError(Throwable e) {
                parent.innerError(e);
            }

            void dispose() {
                DisposableHelper.dispose(this);
            }
        }
    }
}
