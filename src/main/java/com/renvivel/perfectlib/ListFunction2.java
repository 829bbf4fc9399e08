package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

/**
 * Stateless, so a single instance is reused. Maps a list of downloaded files to its first one
 * through SkuDataForProtocol.ImageSkuSource.firstFile.
 */
final class ListFunction2 implements ThrowingFunction {
    private static final ListFunction2 INSTANCE = new ListFunction2();

    private ListFunction2() {
    }

    public static ThrowingFunction instance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object files) {
        return SkuDataForProtocol.ImageSkuSource.firstFile((List) files);
    }
}
