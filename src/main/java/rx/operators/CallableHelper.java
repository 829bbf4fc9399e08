package rx.operators;

import ak.Exceptions;

import util.function.Function;

import ck.EmptyDisposable;

import dk.ObjectHelper;

import java.util.concurrent.Callable;

import lk.v_2;

import wj.CompletableObserver;
import wj.CompletableSource;
import wj.Observer;
import wj.SingleSource;

final class CallableHelper {

    static <T> boolean subscribeScalarCompletable(Object source, Function<? super T, ? extends CompletableSource> mapper, CompletableObserver observer) {
        if (source instanceof Callable) {
            @SuppressWarnings("unchecked") Callable<T> callable = (Callable<T>) source;

            CompletableSource cs;

            try {
                T t = callable.call();

                if (t != null) {
                    cs = ObjectHelper.e(mapper.a(t), "The mapper returned a null CompletableSource");
                } else {
                    cs = null;
                }
            } catch (Throwable ex) {
                Exceptions.b(ex);
                EmptyDisposable.b(ex, observer);
                return true;
            }

            if (cs != null) {
                cs.b(observer);
            } else {
                EmptyDisposable.h(observer);
            }
            return true;
        }
        return false;
    }

    static <T, R> boolean subscribeScalarSingle(Object source, Function<? super T, ? extends SingleSource<? extends R>> mapper, Observer<? super R> subscriber) {
        if (source instanceof Callable) {
            @SuppressWarnings("unchecked") Callable<T> callable = (Callable<T>) source;

            SingleSource<? extends R> s;

            try {
                T t = callable.call();

                if (t != null) {
                    s = ObjectHelper.e(mapper.a(t), "The mapper returned a null SingleSource");
                } else {
                    s = null;
                }
            } catch (Throwable ex) {
                Exceptions.b(ex);
                EmptyDisposable.c(ex, subscriber);
                return true;
            }

            if (s != null) {
                s.c(v_2.z0(subscriber));
            } else {
                EmptyDisposable.j(subscriber);
            }
            return true;
        }
        return false;
    }
}
