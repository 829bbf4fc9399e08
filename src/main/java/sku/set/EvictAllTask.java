/*
 * Runnable that empties the SKU set, SKU set item and supported-pattern tables of one database, in
 * that order; SkuSetUnit.evictAll builds it through create and passes it to
 * SqliteUtils.executeInTransaction.
 */
package sku.set;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetDao;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetItemDao;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetSupportedPatternDao;

final class EvictAllTask implements Runnable
{
    private final SQLiteDatabase database;

    private EvictAllTask(final SQLiteDatabase database)
    {
        this.database = database;
    }

    public static Runnable create(final SQLiteDatabase database)
    {
        return new EvictAllTask(database);
    }

    @Override
    public void run()
    {
        SkuSetDao.deleteAll(database);
        SkuSetItemDao.deleteAll(database);
        SkuSetSupportedPatternDao.deleteAll(database);
    }
}
