/*
 * Shares one stateless RxJava Function that casts each input to an android.util.Pair and returns
 * InputAttrPredicateFactory.access$3500 applied to it.
 */
package com.renvivel.perfectlib.ymk.template;

import android.util.Pair;
import io.reactivex.functions.Function;

final class PairUnwrapper implements Function {

    private static final PairUnwrapper INSTANCE = new PairUnwrapper();

    private PairUnwrapper(){
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        // A non-Pair input throws ClassCastException here.
        return InputAttrPredicateFactory.access$3500((Pair) o);
    }
}
