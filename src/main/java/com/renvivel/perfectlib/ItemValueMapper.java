package com.renvivel.perfectlib;

/**
 * Stateless shared instance that extracts getValue from an ItemData.Item.
 */
final class ItemValueMapper implements Functions.ThrowingFunction {
    private static final ItemValueMapper INSTANCE = new ItemValueMapper();

    private ItemValueMapper() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return ((ItemData.Item) o).getValue();
    }
}
