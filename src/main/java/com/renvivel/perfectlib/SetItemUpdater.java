/*
 * Shared, stateless IoBiConsumer that passes a Set and a LookEntry to
 * ApplyRecorder.recordLookEntry. Both arguments are cast, so the first must be a Set and the
 * second a ContentPreloader.LookInfo.LookEntry.
 */
package com.renvivel.perfectlib;

import java.util.Set;
import util.function.IoBiConsumer;

final class SetItemUpdater implements IoBiConsumer {
    private static final SetItemUpdater INSTANCE = new SetItemUpdater();

    private SetItemUpdater() {
    }

    public static IoBiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object set, Object entry) {
        ApplyRecorder.recordLookEntry((Set) set, (ContentPreloader.LookInfo.LookEntry) entry);
    }
}
