package com.renvivel.perfectlib;

/**
 * Stateless shared mapper from a SkuDataForProtocol.SkuSource to its SKU guid.
 */
final class ResultValueMapper2 implements hj.j_2 {

    private ResultValueMapper2() { }

    private static final ResultValueMapper2 INSTANCE = new ResultValueMapper2();

    @Override
    public Object a(final Object input) {
        return ((SkuDataForProtocol.SkuSource)input).getSkuGuid();
    }

    public static hj.j_2 getInstance() {
        return INSTANCE;
    }
}
