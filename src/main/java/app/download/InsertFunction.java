/*
 * The last step of getDownloadIdSystemSingle, run on the helper's single database thread. It
 * writes each fetched pair to the database, each pair in its own transaction, and passes the list
 * on unchanged.
 */
package app.download;

import android.util.Pair;

import java.util.List;

import app.core.DatabaseAccess;
import app.prefs.Logger;
import com.renvivel.perfectlib.ymk.template.ResourceEntry;
import com.renvivel.perfectlib.ymk.template.TemplateParser.TemplateResult;
import data.sqlite.SqliteUtils;
import util.function.ThrowingFunction;

final class InsertFunction implements ThrowingFunction {
    private final int index;

    private InsertFunction(int index) {
        this.index = index;
    }

    public static ThrowingFunction create(int index) {
        return new InsertFunction(index);
    }

    @Override
    public Object map(Object obj) {
        List<Pair<List<ResourceEntry>, TemplateResult>> list = (List) obj;
        Logger.info("IdSystemDataHelper", "[#" + index + "] insert pattern/texture/palette to DB from ID system");
        try {
            for (Pair<List<ResourceEntry>, TemplateResult> pair : list) {
                // Null pairs are skipped, and the list is returned with them still in it.
                if (pair != null) {
                    SqliteUtils.executeInTransaction(DatabaseAccess.getReadableDatabase2(), PairDispatchRunnable.create(pair));
                }
            }
            return list;
        } catch (Throwable e) {
            Logger.error("IdSystemDataHelper", "[#" + index + "] insert to database failed", e);
            throw e;
        }
    }
}
