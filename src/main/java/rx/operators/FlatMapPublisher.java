package rx.operators;

import ak.Exceptions;

import util.function.Function;

import ck.DisposableHelper;

import dk.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

import wj.Observable;
import wj.ObservableSource;
import wj.Observer;
import wj.SingleObserver;
import wj.SingleSource;

import zj.Disposable;

public final class FlatMapPublisher<T, R> extends Observable<R> {

    final SingleSource<T> source;
    final Function<? super T, ? extends ObservableSource<? extends R>> mapper;

    public FlatMapPublisher(SingleSource<T> source,
                            Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void Y(Observer<? super R> t) {
        FlatMapSubscriber<T, R> parent = new FlatMapSubscriber<T, R>(t, mapper);
        t.a(parent);
        source.c(parent);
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
        public void d(R t) {
            downstream.d(t);
        }

        @Override
        public void a(Throwable t) {
            downstream.a(t);
        }

        @Override
        public void f() {
            downstream.f();
        }

        @Override
        public void a() {
            DisposableHelper.b(this);
        }

        @Override
        public boolean b() {
            return DisposableHelper.e(get());
        }

        @Override
        public void b(T t) {
            ObservableSource<? extends R> p;

            try {
                p = ObjectHelper.e(mapper.a(t), "The mapper returned a null Publisher");
            } catch (Throwable ex) {
                Exceptions.b(ex);
                downstream.a(ex);
                return;
            }

            p.b(this);
        }

        @Override
        public void a(Disposable s) {
            DisposableHelper.i(this, s);
        }
    }
}
