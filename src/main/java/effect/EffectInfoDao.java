/*
 * Reads and writes rows of the EffectInfo table through a database the caller supplies. Each read
 * queries by look or effect guid, logs and swallows any Throwable into an empty list or null, and
 * closes its cursor on every path. Writes pass the table name through DatabaseAccess.qualifyTable;
 * insert only logs a warning when SQLite returns a negative row id, and delete reports nothing.
 */
package effect;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.template.TemplateLayer;

import data.sqlite.SqliteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers over the EffectInfo table: the effects of looks, each with the look (preset)
 * guid it belongs to.
 */
public final class EffectInfoDao {

    /**
     * getById reads by position in this array, so reordering it changes which column feeds each
     * builder call; ColorSetGUID (5) goes to colors before ColorCount (4).
     */
    private static final String[] COLUMNS = {"GUID", "PresetGUID", "PatternGUID", "EffectType", "ColorCount", "ColorSetGUID", "Intensity", "ListOrder", "ExtraData", "Ext_1"};

    private EffectInfoDao() {
    }

    /**
     * The guids of the look's effects in their order in the look; empty when it has none.
     */
    public static List<String> getIdsByLookId(SQLiteDatabase db, String lookGuid) {
        Cursor c = null;
        try {
            // Casting ListOrder sorts it numerically, so "10" comes after "2" instead of before it
            // as text would; equal orders fall back to row insertion order.
            c = db.query("EffectInfo", new String[]{"GUID"}, "PresetGUID=?", new String[]{lookGuid}, null, null,
                    "CAST(ListOrder AS INTEGER) ASC, _id ASC", null);
            if (!SqliteUtils.isValidCursor(c)) {
                return Collections.emptyList();
            }
            final List<String> ids = new ArrayList<>();
            do {
                ids.add(c.getString(0));
            } while (c.moveToNext());
            return ids;
        } catch (Throwable e) {
            Logger.error("EffectInfoDao", "getIdsByLookId " + lookGuid, e);
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(c);
        }
    }

    /**
     * The effect with the guid, or null when there is none.
     */
    public static TemplateLayer.LayerEntry getById(SQLiteDatabase db, String guid) {
        Cursor c = null;
        try {
            // The limit of one means duplicate guids yield a single row, with no ordering to
            // decide which.
            c = db.query("EffectInfo", COLUMNS, "GUID=?", new String[]{guid}, null, null, null, "1");
            if (!SqliteUtils.isValidCursor(c)) {
                return null;
            }
            return new TemplateLayer.LayerEntry(c.getString(0), c.getString(1), c.getString(2), c.getString(3))
                    .colors(c.getString(5), c.getString(4))
                    .effect(c.getString(6))
                    .index(c.getString(7))
                    .style(c.getString(8))
                    .styleGuid(c.getString(9))
                    .build();
        } catch (Throwable e) {
            Logger.error("EffectInfoDao", "getById " + guid, e);
            return null;
        } finally {
            IoUtils.closeQuietly(c);
        }
    }

    public static void insert(SQLiteDatabase db, TemplateLayer.LayerEntry entry) {
        if (db.insert(DatabaseAccess.qualifyTable(db, "EffectInfo"), null, entry.toContentValues()) < 0) {
            Logger.warn("EffectInfoDao", "db.insert failed. guid=" + entry.getGuid());
        }
    }

    public static void deleteById(SQLiteDatabase db, String guid) {
        db.delete(DatabaseAccess.qualifyTable(db, "EffectInfo"), "GUID=?", new String[]{guid});
    }
}
