package com.renvivel.perfectlib;

import java.util.List;

/**
 * Appends every element of item to result, so result must be a mutable List.
 */
final class ListAddAllConsumer implements Functions.IoBiConsumer {
    private static final ListAddAllConsumer instance = new ListAddAllConsumer();

    private ListAddAllConsumer() {
    }

    public static Functions.IoBiConsumer getInstance() {
        return instance;
    }

    @Override
    public void accept(Object result, Object item) {
        ((List) result).addAll((List) item);
    }
}
