/*
 * Stateless Guava Function, shared as one instance, that casts each input to
 * SkuDataForProtocol.SkuSource and returns its SKU guid.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

final class ResultValueMapper2 implements Function {

    private ResultValueMapper2() { }

    private static final ResultValueMapper2 INSTANCE = new ResultValueMapper2();

    @Override
    public Object apply(final Object input) {
        return ((SkuDataForProtocol.SkuSource)input).getSkuGuid();
    }

    public static Function getInstance() {
        return INSTANCE;
    }
}
