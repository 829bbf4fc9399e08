package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;

import java.util.Map;

/**
 * Stateless shared instance. The first argument must be the Map and the second the MakeupRecord,
 * matching putMakeupRecord's order.
 */
final class MapEntryConsumer implements Functions.IoBiConsumer {
    private static final MapEntryConsumer INSTANCE = new MapEntryConsumer();

    private MapEntryConsumer() {
    }

    public static Functions.IoBiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o, Object o2) {
        ContentPreloader.putMakeupRecord((Map) o, (MakeupRecord) o2);
    }
}
