/*
 * Singleton two-argument consumer that casts its inputs to a Map and a MakeupRecord and passes
 * them, in that order, to ContentPreloader.putMakeupRecord.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;

import java.util.Map;
import util.function.IoBiConsumer;

final class MapEntryConsumer implements IoBiConsumer {
    private static final MapEntryConsumer INSTANCE = new MapEntryConsumer();

    private MapEntryConsumer() {
    }

    public static IoBiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o, Object o2) {
        ContentPreloader.putMakeupRecord((Map) o, (MakeupRecord) o2);
    }
}
