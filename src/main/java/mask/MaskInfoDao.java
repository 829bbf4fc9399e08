package mask;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.template.MaskInfo;
import com.renvivel.perfectlib.ymk.template.StringListJson;

import data.sqlite.SqliteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers over the MaskInfo table: the masks of patterns, one row per pattern and mask
 * order (a row with the same pair replaces the old one).
 */
public final class MaskInfoDao {

    private MaskInfoDao() {
    }

    /**
     * The masks of the pattern in mask order; empty when it has none or the query fails.
     */
    public static List<MaskInfo> getByPatternId(SQLiteDatabase db, String patternId) {
        Cursor c = null;
        try {
            c = db.query("MaskInfo", new String[]{"PatternId", "MaskOrder", "MaskPath", "ExtraData", "Ext_1", "Ext_2", "ObbPath", "OccluderPath", "HairWarpingStrength"},
                    "PatternId=?", new String[]{patternId}, null, null, "CAST(MaskOrder AS INTEGER) ASC", null);
            if (!SqliteUtils.isValidCursor(c)) {
                return Collections.emptyList();
            }
            final List<MaskInfo> masks = new ArrayList<>();
            do {
                masks.add(new MaskInfo(c.getString(0), c.getString(1), StringListJson.fromJson(c.getString(2)), c.getString(3),
                        StringListJson.fromJson(c.getString(4)), c.getString(5), StringListJson.fromJson(c.getString(6)),
                        StringListJson.fromJson(c.getString(7)), c.getInt(8)));
            } while (c.moveToNext());
            return masks;
        } catch (Throwable e) {
            Logger.error("MaskInfoDao", "getByPatternId " + patternId, e);
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(c);
        }
    }

    public static void insert(SQLiteDatabase db, MaskInfo mask) {
        if (db.insert(DatabaseAccess.qualifyTable(db, "MaskInfo"), null, mask.toContentValues()) < 0) {
            Logger.warn("MaskInfoDao", "db.insert failed. patternId=" + mask.getPatternId());
        }
    }

    /**
     * Writes the mask over the row of its pattern and order.
     */
    public static void update(SQLiteDatabase db, MaskInfo mask) {
        insert(db, mask);
    }

    /**
     * Removes every mask of the patterns.
     */
    public static void deleteByIds(SQLiteDatabase db, List<String> patternIds) {
        for (String patternId : patternIds) {
            db.delete(DatabaseAccess.qualifyTable(db, "MaskInfo"), "PatternId=?", new String[]{patternId});
        }
    }
}
