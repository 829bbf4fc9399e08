/*
 * Shared IoBiConsumer for collecting lists: accept appends every element of the second argument to
 * the first, both cast to List, so the first must be modifiable.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoBiConsumer;

final class ListAddAllConsumer implements IoBiConsumer {
    private static final ListAddAllConsumer instance = new ListAddAllConsumer();

    private ListAddAllConsumer() {
    }

    public static IoBiConsumer getInstance() {
        return instance;
    }

    @Override
    public void accept(Object result, Object item) {
        ((List) result).addAll((List) item);
    }
}
