/*
 * Stateless singleton that maps a List to the result of ProductMaskHelper.checkNeedToUpdateFor.
 * The same INSTANCE serves every caller.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class DbListMapper implements ThrowingFunction {
    private static final DbListMapper INSTANCE = new DbListMapper();

    private DbListMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return ProductMaskHelper.checkNeedToUpdateFor((List) o);
    }
}
