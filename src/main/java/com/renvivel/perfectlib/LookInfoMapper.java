/*
 * ThrowingFunction that turns a Pair2.ResultHolder into a look-info result through
 * LookHandler.createLookInfo, supplying the handler and LookInfo captured by create on every call.
 */
package com.renvivel.perfectlib;
import util.function.ThrowingFunction;
import app.download2.Pair2;

final class LookInfoMapper implements ThrowingFunction {
    private final LookHandler handler;
    private final LookInfo info;

    private LookInfoMapper(LookHandler handler, LookInfo info) {
        this.handler = handler;
        this.info = info;
    }

    public static ThrowingFunction create(LookHandler handler, LookInfo info) {
        return new LookInfoMapper(handler, info);
    }

    @Override
    public Object map(Object o) {
        return LookHandler.createLookInfo(handler, info, (Pair2.ResultHolder) o);
    }
}
