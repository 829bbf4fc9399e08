package rx.operators;

import ak.Exceptions;

import util.function.Function;

import ck.DisposableHelper;

import dk.ObjectHelper;

import ek.SimplePlainQueue;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import util.queue.SpscLinkedArrayQueue;

import pk.AtomicThrowable;
import pk.ErrorMode;

import sk.RxJavaPlugins;

import wj.Observable;
import wj.Observer;
import wj.SingleObserver;
import wj.SingleSource;

import zj.Disposable;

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
    protected void Y(Observer<? super R> t) {
        if (!CallableHelper.subscribeScalarSingle(source, mapper, t)) {
            source.b(new FlatMapSingleSubscriber<T, R>(t, mapper, prefetch, errorMode));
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

        final static int STATE_INACTIVE = 0;

        final static int STATE_ACTIVE = 1;

        final static int STATE_RESULT_VALUE = 2;

        volatile int state;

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
        public void a(Disposable s) {
            if (DisposableHelper.h(this.upstream, s)) {
                this.upstream = s;

                downstream.a(this);
            }
        }

        @Override
        public void d(T t) {
            queue.a(t);
            drain();
        }

        @Override
        public void a(Throwable t) {
            if (errors.b(t)) {
                if (errorMode == ErrorMode.IMMEDIATE) {
                    inner.c();
                }
                done = true;
                drain();
            } else {
                RxJavaPlugins.r(t);
            }
        }

        @Override
        public void f() {
            done = true;
            drain();
        }

        @Override
        public void a() {
            cancelled = true;
            upstream.a();
            inner.c();

            if (getAndIncrement() == 0) {
                queue.e();
                item = null;
            }
        }

        @Override
        public boolean b() {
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

            int missed = 1;
            for (;;) {

                if (cancelled) {
                    q.e();
                    item = null;
                } else {

                    int s = state;

                    if (error.get() != null && (em == ErrorMode.IMMEDIATE || (em == ErrorMode.BOUNDARY && s == STATE_INACTIVE))) {
                        q.e();
                        item = null;

                        a.a(error.a());
                        return;
                    }

                    if (s == STATE_INACTIVE) {

                        boolean d = done;

                        T v = q.c();

                        boolean empty = v == null;

                        if (d && empty) {
                            Throwable ex = error.a();
                            if (ex == null) {
                                a.f();
                            } else {
                                a.a(ex);
                            }
                            return;
                        }

                        if (!empty) {
                            SingleSource<? extends R> p;

                            try {
                                p = ObjectHelper.e(mapper.a(v), "The mapper returned a null SingleSource");
                            } catch (Throwable ex) {
                                Exceptions.b(ex);
                                upstream.a();
                                q.e();
                                error.b(ex);
                                a.a(error.a());
                                return;
                            }

                            state = STATE_ACTIVE;
                            p.c(inner);
                        }
                    } else if (s == STATE_RESULT_VALUE) {
                        R w = item;
                        item = null;

                        a.d(w);

                        state = STATE_INACTIVE;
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

        void innerError(Throwable ex) {
            if (errors.b(ex)) {
                if (errorMode != ErrorMode.END) {
                    upstream.a();
                }
                state = STATE_INACTIVE;
                drain();
            } else {
                RxJavaPlugins.r(ex);
            }
        }

        static final class SingleInnerObserver<R> extends AtomicReference<Disposable>
                implements SingleObserver<R> {

            final FlatMapSingleSubscriber<?, R> parent;

            SingleInnerObserver(FlatMapSingleSubscriber<?, R> parent) {
                this.parent = parent;
            }

            @Override
            public void a(Disposable s) {
                DisposableHelper.i(this, s);
            }

            @Override
            public void b(R t) {
                parent.innerSuccess(t);
            }

            @Override
            public void a(Throwable e) {
                parent.innerError(e);
            }

            void c() {
                DisposableHelper.b(this);
            }
        }
    }
}
