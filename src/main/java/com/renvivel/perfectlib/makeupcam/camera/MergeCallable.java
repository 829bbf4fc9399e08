/*
 * Defers one CameraHandler.mergeEntry call. create stores the source collection, the map entry and
 * the target collection, and call passes them unchanged when the Callable runs. Because the types
 * are raw, the result comes back as Object and the caller must cast it.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;

/*package*/ final class MergeCallable implements Callable {
    private final Collection sourceItems;
    private final Map.Entry entry;
    private final Collection targetItems;

    private MergeCallable(Collection sourceItems,
            Map.Entry entry,
            Collection targetItems) {
        this.sourceItems = sourceItems;
        this.entry = entry;
        this.targetItems = targetItems;
    }

    public static Callable create(Collection sourceItems,
            Map.Entry entry,
            Collection targetItems) {
        return new MergeCallable(sourceItems, entry, targetItems);
    }

    @Override
    public Object call() {
        return CameraHandler.mergeEntry(sourceItems, entry, targetItems);
    }
}
