package com.renvivel.perfectlib.ymk.template;

import android.util.Pair;

/**
 * Stateless, so one shared instance serves every caller. The input must be a Pair.
 */
final class PairUnwrapper implements bk.g_2 {

    private static final PairUnwrapper INSTANCE = new PairUnwrapper();

    private PairUnwrapper(){
    }

    public static bk.g_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) {
        return InputAttrPredicateFactory.access$3500((Pair) o);
    }
}
