/*
 * Runs a completable for each item of an observable, one at a time in arrival order, and completes
 * when the source and every mapped completable have completed. Items wait in a queue, either the
 * upstream's own fused queue or a fresh linked queue. A single drain loop, serialized by the
 * atomic counter the observer extends, polls the next item only when no inner completable is
 * active. Errors follow the error mode: IMMEDIATE stops at once, BOUNDARY waits for the running
 * inner completable to finish, and END keeps going and reports the collected errors at the end.
 */
package rx.operators;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.functions.Function;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.internal.functions.ObjectHelper;

import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.internal.fuseable.SimpleQueue;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.internal.util.ErrorMode;
import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

public final class CompletableFlatMap<T> extends Completable {

    final Observable<T> source;

    final Function<? super T, ? extends CompletableSource> mapper;

    final ErrorMode errorMode;

    final int prefetch;

    public CompletableFlatMap(Observable<T> source,
                              Function<? super T, ? extends CompletableSource> mapper,
                              ErrorMode errorMode, int prefetch) {
        this.source = source;
        this.mapper = mapper;
        this.errorMode = errorMode;
        this.prefetch = prefetch;
    }

    @Override
    protected void subscribeActual(CompletableObserver o) {
        // A Callable source takes the direct path in CallableHelper and never creates the queueing
        // observer.
        if (!CallableHelper.subscribeScalarCompletable(source, mapper, o)) {
            source.subscribe(new FlatMapCompletableObserver<T>(o, mapper, errorMode, prefetch));
        }
    }

    /**
     * The inherited int counts drain requests: only the caller that raises it from zero runs the
     * loop, and the others just add to it.
     */
    static final class FlatMapCompletableObserver<T> extends AtomicInteger
            implements Disposable, Observer<T> {

        final CompletableObserver downstream;

        final Function<? super T, ? extends CompletableSource> mapper;

        final ErrorMode errorMode;

        final int prefetch;

        final AtomicThrowable errors;

        final InnerObserver inner;

        SimpleQueue<T> queue;

        Disposable upstream;

        /**
         * True from subscribing an inner completable until it completes or errors; drain polls
         * nothing while it is set.
         */
        volatile boolean active;

        volatile boolean done;

        volatile boolean terminated;

        FlatMapCompletableObserver(CompletableObserver actual,
                                      Function<? super T, ? extends CompletableSource> mapper, ErrorMode errorMode, int prefetch) {
            this.downstream = actual;
            this.mapper = mapper;
            this.errorMode = errorMode;
            this.prefetch = prefetch;
            this.errors = new AtomicThrowable();
            this.inner = new InnerObserver(this);
        }

        @Override
        public void onSubscribe(Disposable s) {
            if (DisposableHelper.validate(upstream, s)) {
                upstream = s;

                if (s instanceof QueueDisposable) {
                    QueueFuseable qd = (QueueDisposable) s;

                    // Asks for either fusion mode. A result of 1 means synchronous, where the
                    // upstream is already a filled queue. A result of 2 means asynchronous, where
                    // onNext only signals that the queue has items.
                    int m = qd.requestFusion(3);
                    if (m == 1) {
                        queue = qd;
                        // A synchronous queue ends when poll returns null, so done is set now and
                        // drain runs at once without waiting for onNext.
                        done = true;

                        downstream.onSubscribe(this);

                        drain();
                        return;
                    }
                    if (m == 2) {
                        queue = qd;

                        downstream.onSubscribe(this);

                        return;
                    }
                }

                // Without fusion, items go into a linked queue whose chunk size is prefetch.
                queue = new SpscLinkedArrayQueue<T>(prefetch);

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            // In asynchronous fusion the upstream calls onNext with null just to trigger a drain,
            // because the item is already in its queue.
            if (value != null) {
                queue.offer(value);
            }
            drain();
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void onError(Throwable t) {
            // False once errors has been terminated, meaning a terminal signal already went out,
            // so the extra error goes to the global handler.
            if (errors.addThrowable(t)) {
                if (errorMode == ErrorMode.IMMEDIATE) {
                    terminated = true;
                    inner.dispose();

                    t = errors.terminate();
                    if (t != ExceptionHelper.TERMINATED) {
                        downstream.onError(t);
                    }

                    // Clears the queue only if no drain is running; a running drain sees
                    // terminated on its next pass and clears the queue there.
                    if (getAndIncrement() == 0) {
                        queue.clear();
                    }
                } else {
                    // In the other modes drain reports the error: BOUNDARY once the active inner
                    // source ends, END once the queue is empty.
                    done = true;
                    drain();
                }
            } else {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void dispose() {
            terminated = true;
            upstream.dispose();
            inner.dispose();

            if (getAndIncrement() == 0) {
                queue.clear();
            }
        }

        @Override
        public boolean isDisposed() {
            return terminated;
        }

        void innerError(Throwable e) {
            if (errors.addThrowable(e)) {
                if (errorMode == ErrorMode.IMMEDIATE) {
                    terminated = true;
                    upstream.dispose();
                    e = errors.terminate();
                    if (e != ExceptionHelper.TERMINATED) {
                        downstream.onError(e);
                    }
                    if (getAndIncrement() == 0) {
                        queue.clear();
                    }
                } else {
                    // Outside IMMEDIATE, an inner failure just frees the slot; BOUNDARY reports it
                    // on the next drain pass, and END only after the last item.
                    resume();
                }
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        void resume() {
            active = false;
            drain();
        }

        void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            SimpleQueue<T> q = queue;
            AtomicThrowable e = errors;
            ErrorMode em = errorMode;

            do {
                if (terminated) {
                    q.clear();
                    return;
                }

                if (!active) {

                    if (em == ErrorMode.BOUNDARY) {
                        if (e.get() != null) {
                            terminated = true;
                            q.clear();

                            downstream.onError(e.terminate());
                            return;
                        }
                    }

                    // Done is read before polling. If it were read after, an item offered and
                    // completed in between could be lost when d and empty both seemed true.
                    boolean d = done;

                    boolean empty;

                    CompletableSource cs = null;

                    try {
                        T v = q.poll();
                        if (v != null) {
                            cs = ObjectHelper.requireNonNull(mapper.apply(v), "The mapper returned a null CompletableSource");
                            empty = false;
                        } else {
                            empty = true;
                        }
                    } catch (Throwable ex) {
                        Exceptions.throwIfFatal(ex);
                        terminated = true;
                        q.clear();
                        upstream.dispose();

                        e.addThrowable(ex);
                        downstream.onError(e.terminate());
                        return;
                    }

                    // For example, in END mode with one earlier inner error, terminate returns
                    // that error once the source is done and the queue is empty, and onError is
                    // sent instead of onComplete.
                    if (d && empty) {
                        terminated = true;
                        Throwable ex = e.terminate();
                        if (ex != null) {
                            downstream.onError(ex);
                        } else {
                            downstream.onComplete();
                        }
                        return;
                    }

                    if (!empty) {
                        active = true;
                        // After this, the loop only decrements because active is set; the inner
                        // observer's completion calls resume, which clears active and drains
                        // again, even when that happens inside subscribe.
                        cs.subscribe(inner);
                    }
                }
            } while (decrementAndGet() != 0);
        }

        /**
         * One inner observer is reused for every mapped completable, and replace swaps in each new
         * disposable.
         */
        static final class InnerObserver extends AtomicReference<Disposable> implements CompletableObserver {

            final FlatMapCompletableObserver<?> parent;

            InnerObserver(FlatMapCompletableObserver<?> parent) {
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable s) {
                DisposableHelper.replace(this, s);
            }

            @Override
            public void onComplete() {
                parent.resume();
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
