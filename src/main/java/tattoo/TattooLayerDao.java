/*
 * Static reads and writes of tattoo mask rows on a database the caller passes in. getByPatternId
 * turns the rows into TattooLayerRecord objects, insert and update write a record's ContentValues,
 * and deleteByIds removes the rows of each given pattern. A read failure is logged and gives an
 * empty list; a failed insert is only logged.
 */
package tattoo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.template.StringListJson;

import data.sqlite.SqliteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers over the TattooMaskInfo table: the tattoo masks of patterns, one row per pattern
 * and mask order.
 */
public final class TattooLayerDao {

    private TattooLayerDao() {
    }

    public static List<TattooLayerRecord> getByPatternId(SQLiteDatabase db, String patternId) {
        Cursor c = null;
        try {
            // The order column is cast to an integer for sorting, so orders "2" and "10" come back
            // as 2 then 10, not in text order.
            c = db.query("TattooMaskInfo", new String[]{"PatternId", "TattooMaskOrder", "TattoMaskPath", "ExtraData", "Ext_1", "Ext_2"},
                    "PatternId=?", new String[]{patternId}, null, null, "CAST(TattooMaskOrder AS INTEGER) ASC", null);
            if (!SqliteUtils.isValidCursor(c)) {
                return Collections.emptyList();
            }
            final List<TattooLayerRecord> records = new ArrayList<>();
            // Reads the row the cursor is on before moving on. The indexes 0 to 5 follow the
            // projection above, so the two must change together.
            do {
                records.add(new TattooLayerRecord(c.getString(0), c.getString(1), StringListJson.fromJson(c.getString(2)),
                        c.getString(3), c.getString(4), c.getString(5)));
            } while (c.moveToNext());
            return records;
        } catch (Throwable e) {
            Logger.error("TattooLayerDao", "getByPatternId " + patternId, e);
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(c);
        }
    }

    public static void insert(SQLiteDatabase db, TattooLayerRecord record) {
        if (db.insert(DatabaseAccess.qualifyTable(db, "TattooMaskInfo"), null, record.toContentValues()) < 0) {
            Logger.warn("TattooLayerDao", "db.insert failed. patternId=" + record.getPatternId());
        }
    }

    public static void update(SQLiteDatabase db, TattooLayerRecord record) {
        insert(db, record);
    }

    /**
     * Runs one delete per id; an empty list deletes nothing.
     */
    public static void deleteByIds(SQLiteDatabase db, List<String> patternIds) {
        for (String patternId : patternIds) {
            db.delete(DatabaseAccess.qualifyTable(db, "TattooMaskInfo"), "PatternId=?", new String[]{patternId});
        }
    }
}
