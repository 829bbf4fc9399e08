/*
 * Turns one group of ids from getIdSystemData2 into a remote query. It logs the group size, then
 * returns the observable of a GetIdSystemDataBuilder request that carries the given priority.
 */
package app.download;

import java.util.List;

import app.download2.NetworkTaskManager.Priority;
import app.prefs.Logger;
import datahandlers.RemoteQuery;
import util.function.ThrowingFunction;

final class IdSystemDataFunction implements ThrowingFunction {
    private final int index;
    private final Priority callback;

    private IdSystemDataFunction(int index, Priority priority) {
        this.index = index;
        callback = priority;
    }

    public static ThrowingFunction create(int index, Priority priority) {
        return new IdSystemDataFunction(index, priority);
    }

    @Override
    public Object map(Object obj) {
        List list = (List) obj;
        Logger.info("IdSystemDataHelper", "[#" + index + "] Factory#GetIdSystemDataBuilder(); idGroup.size()=" + list.size());
        // The caller partitions by 30, so a group holds at most 30 ids; the query is built for the
        // group exactly as given.
        return new RemoteQuery.GetIdSystemDataBuilder(list).setPriority(callback).build().toObservable();
    }
}
