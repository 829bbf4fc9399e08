/*
 * Singleton mapper that casts each input to ItemData.Item and returns its getValue result. A null
 * input throws NullPointerException.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ItemValueMapper implements ThrowingFunction {
    private static final ItemValueMapper INSTANCE = new ItemValueMapper();

    private ItemValueMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return ((ItemData.Item) o).getValue();
    }
}
