package rx.operators;

import ak.Exceptions;

import util.function.Function;

import ck.DisposableHelper;

import dk.ObjectHelper;

import ek.QueueDisposable;
import ek.QueueFuseable;
import ek.SimpleQueue;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import util.queue.SpscLinkedArrayQueue;

import pk.AtomicThrowable;
import pk.ErrorMode;
import pk.ExceptionHelper;

import sk.RxJavaPlugins;

import wj.Completable;
import wj.CompletableObserver;
import wj.CompletableSource;
import wj.Observable;
import wj.Observer;

import zj.Disposable;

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
    protected void z(CompletableObserver o) {
        if (!CallableHelper.subscribeScalarCompletable(source, mapper, o)) {
            source.b(new FlatMapCompletableObserver<T>(o, mapper, errorMode, prefetch));
        }
    }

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
        public void a(Disposable s) {
            if (DisposableHelper.h(upstream, s)) {
                upstream = s;

                if (s instanceof QueueDisposable) {
                    QueueFuseable qd = (QueueDisposable) s;

                    int m = qd.a(3);
                    if (m == 1) {
                        queue = qd;
                        done = true;

                        downstream.a(this);

                        drain();
                        return;
                    }
                    if (m == 2) {
                        queue = qd;

                        downstream.a(this);

                        return;
                    }
                }

                queue = new SpscLinkedArrayQueue<T>(prefetch);

                downstream.a(this);
            }
        }

        @Override
        public void d(T value) {
            if (value != null) {
                queue.a(value);
            }
            drain();
        }

        @Override
        public void f() {
            done = true;
            drain();
        }

        @Override
        public void a(Throwable t) {
            if (errors.b(t)) {
                if (errorMode == ErrorMode.IMMEDIATE) {
                    terminated = true;
                    inner.b();

                    t = errors.a();
                    if (t != ExceptionHelper.a) {
                        downstream.a(t);
                    }

                    if (getAndIncrement() == 0) {
                        queue.e();
                    }
                } else {
                    done = true;
                    drain();
                }
            } else {
                RxJavaPlugins.r(t);
            }
        }

        @Override
        public void a() {
            terminated = true;
            upstream.a();
            inner.b();

            if (getAndIncrement() == 0) {
                queue.e();
            }
        }

        @Override
        public boolean b() {
            return terminated;
        }

        void innerError(Throwable e) {
            if (errors.b(e)) {
                if (errorMode == ErrorMode.IMMEDIATE) {
                    terminated = true;
                    upstream.a();
                    e = errors.a();
                    if (e != ExceptionHelper.a) {
                        downstream.a(e);
                    }
                    if (getAndIncrement() == 0) {
                        queue.e();
                    }
                } else {
                    resume();
                }
            } else {
                RxJavaPlugins.r(e);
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
                    q.e();
                    return;
                }

                if (!active) {

                    if (em == ErrorMode.BOUNDARY) {
                        if (e.get() != null) {
                            terminated = true;
                            q.e();

                            downstream.a(e.a());
                            return;
                        }
                    }

                    boolean d = done;

                    boolean empty;

                    CompletableSource cs = null;

                    try {
                        T v = q.c();
                        if (v != null) {
                            cs = ObjectHelper.e(mapper.a(v), "The mapper returned a null CompletableSource");
                            empty = false;
                        } else {
                            empty = true;
                        }
                    } catch (Throwable ex) {
                        Exceptions.b(ex);
                        terminated = true;
                        q.e();
                        upstream.a();

                        e.b(ex);
                        downstream.a(e.a());
                        return;
                    }

                    if (d && empty) {
                        terminated = true;
                        Throwable ex = e.a();
                        if (ex != null) {
                            downstream.a(ex);
                        } else {
                            downstream.c();
                        }
                        return;
                    }

                    if (!empty) {
                        active = true;
                        cs.b(inner);
                    }
                }
            } while (decrementAndGet() != 0);
        }

        static final class InnerObserver extends AtomicReference<Disposable> implements CompletableObserver {

            final FlatMapCompletableObserver<?> parent;

            InnerObserver(FlatMapCompletableObserver<?> parent) {
                this.parent = parent;
            }

            @Override
            public void a(Disposable s) {
                DisposableHelper.i(this, s);
            }

            @Override
            public void c() {
                parent.resume();
            }

            @Override
            public void a(Throwable e) {
                parent.innerError(e);
            }

            void b() {
                DisposableHelper.b(this);
            }
        }
    }
}
