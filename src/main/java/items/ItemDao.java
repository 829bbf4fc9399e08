package items;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.template.ItemUtils;

import data.sqlite.SqliteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers over the ColorInfo table: the colors of a color set, kept in insertion order.
 */
public final class ItemDao {

    private ItemDao() {
    }

    /**
     * The colors of the color set, in the order they were stored; empty when it has none or the
     * query fails.
     */
    public static List<ItemUtils> getByPaletteId(SQLiteDatabase db, String colorSetGuid) {
        Cursor c = null;
        try {
            c = db.query("ColorInfo", new String[]{"Set_GUID", "PatternType", "Color", "Intensity", "Source", "ExtraData", "Ext_1", "Ext_2"},
                    "Set_GUID=?", new String[]{colorSetGuid}, null, null, "_id ASC", null);
            if (!SqliteUtils.isValidCursor(c)) {
                return Collections.emptyList();
            }
            final List<ItemUtils> items = new ArrayList<>();
            do {
                items.add(new ItemUtils(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getString(7)));
            } while (c.moveToNext());
            return items;
        } catch (Throwable e) {
            Logger.error("ColorInfoDao", "getByPaletteId " + colorSetGuid, e);
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(c);
        }
    }

    public static void insert(SQLiteDatabase db, ItemUtils item) {
        if (db.insert(DatabaseAccess.qualifyTable(db, "ColorInfo"), null, item.toContentValues()) < 0) {
            Logger.warn("ColorInfoDao", "db.insert failed. " + item);
        }
    }

    /**
     * Removes every color of the color set.
     */
    public static void deleteByPaletteId(SQLiteDatabase db, String colorSetGuid) {
        db.delete(DatabaseAccess.qualifyTable(db, "ColorInfo"), "Set_GUID=?", new String[]{colorSetGuid});
    }
}
