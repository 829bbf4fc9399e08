/*
 * Writes every entry of a collection into the system info table on the writable database, one
 * insert per entry; filterDownloadedIds runs it inside a single transaction.
 */
package app.download;

import java.util.Collection;

import app.core.DatabaseAccess;
import app.sysinfo.SystemInfoDao;
import com.renvivel.perfectlib.ymk.template.ResourceEntry;

final class CollectionRunnable implements Runnable {
    private final Collection collection;

    private CollectionRunnable(Collection results) {
        collection = results;
    }

    public static Runnable create(Collection collection) {
        return new CollectionRunnable(collection);
    }

    @Override
    public void run() {
        // The raw collection is cast unchecked, so an element that is not a ResourceEntry fails
        // here only after the earlier entries were inserted.
        for (ResourceEntry info : (Collection<ResourceEntry>) collection) {
            SystemInfoDao.insert(DatabaseAccess.getWritableDatabase2(), info);
        }
    }
}
