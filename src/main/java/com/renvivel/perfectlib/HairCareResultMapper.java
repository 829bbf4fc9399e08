/*
 * Stateless, shared RxJava Function that unwraps a HairCareProductResponse by returning its
 * getResult value; a single INSTANCE is reused because the mapper has no fields.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.HairCareProductResponse;
import io.reactivex.functions.Function;

final class HairCareResultMapper implements Function {
    private static final HairCareResultMapper INSTANCE = new HairCareResultMapper();

    private HairCareResultMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return ((HairCareProductResponse) value).getResult();
    }
}
