/*
 * Upgrades the pattern tables in two ordered steps on the caller's database: PatternInfo gains a
 * Positions column, then PatternPaletteInfo is rebuilt. The rebuild creates a temporary table and
 * copies each old row into it through PatternPaletteInfo. It then drops the original and renames
 * the copy into its place. Any failure in the rebuild is logged and rethrown unchecked, so the
 * caller's upgrade stops.
 */
package app.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.io.IoUtils;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;
import data.sqlite.SqliteUtils;
import palette.PatternPaletteInfo;

final class PatternTableUpgrade {
  static void upgrade(SQLiteDatabase db) {
    addPositionsColumn(db);
    upgradePaletteTable(db);
  }

  private static void addPositionsColumn(SQLiteDatabase db) {
    // Existing rows get -1 for Positions; SQLite rejects adding a column that already exists, so
    // this step can only succeed once.
    String addPositionsCol = "ALTER TABLE PatternInfo ADD Positions INTEGER DEFAULT -1";
    db.execSQL(addPositionsCol);
  }

  // Rebuilds the palette table through a temporary table to add PaletteColorIndex to its unique key
  private static void upgradePaletteTable(SQLiteDatabase db) {
    // Declared outside the try so the finally block can close the cursor even when the query
    // itself throws.
    Cursor c = null;
    final String ORIG_TABLE = "PatternPaletteInfo";
    final String TEMP_TABLE = "PatternPaletteInfoTemp";
    try {
      // ON CONFLICT REPLACE makes a later insert with the same four key values overwrite the
      // earlier row instead of failing.
      String CREATE_TEMP_TABLE = "CREATE TABLE " + TEMP_TABLE + " ("
          + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
          + "PatternGUID TEXT,"
          + "PaletteGUID TEXT,"
          + "PaletteColorIndex TEXT,"
          + "Source TEXT,"
          + "Type TEXT,"
          + "ColorCount Integer,"
          + "ColorIntensities TEXT,"
          + "Radius TEXT,"
          + "HiddenIntensity TEXT,"
          + "extra TEXT, UNIQUE (PatternGUID, PaletteGUID, PaletteColorIndex, Source) ON CONFLICT REPLACE)"
          + ";";

      db.execSQL(CREATE_TEMP_TABLE);

      c = db.query(ORIG_TABLE, PatternPaletteColumns.columnNames(),
          null, null, null, null, null, null);
      // The do-while reads the current row before moving, so it runs only when isValidCursor
      // accepts the cursor; otherwise the empty temp table still replaces the original.
      if (SqliteUtils.isValidCursor(c)) {
        int patternGuidCol = c.getColumnIndex(PatternPaletteColumns.COLUMN_NAME_PATTERN_GUID);
        int paletteGuidCol = c.getColumnIndex(PatternPaletteColumns.COLUMN_NAME_PALETTE_GUID);
        int sourceCol = c.getColumnIndex(PatternPaletteColumns.COLUMN_NAME_PALETTE_SOURCE);
        int colorCountCol = c.getColumnIndex(PatternPaletteColumns.COLUMN_NAME_COLOR_COUNT);
        int colorIntensityCol = c.getColumnIndex(PatternPaletteColumns.COLUMN_NAME_COLOR_INTENSITIES);
        int radiusCol = c.getColumnIndex(PatternPaletteColumns.COLUMN_NAME_RADIUS);
        int hiddenColorCol = c.getColumnIndex(PatternPaletteColumns.COLUMN_NAME_HIDDEN_INTENSITY);
        int extraCol = c.getColumnIndex(PatternPaletteColumns.COLUMN_NAME_EXTRA);

        do {
          // Every copied row gets an empty PaletteColorIndex. ColorCount is stored as text and
          // parsed here, so a non-numeric value throws and aborts the rebuild through the catch
          // below.
          ContentValues itemToInsert =
            new PatternPaletteInfo(
                c.getString(patternGuidCol),
                c.getString(paletteGuidCol),
                "",
                c.getString(sourceCol),
                Integer.parseInt(c.getString(colorCountCol)),
                c.getString(colorIntensityCol),
                c.getString(radiusCol),
                c.getString(hiddenColorCol),
                PatternPaletteInfo.fromJson(c.getString(extraCol))
            ).toContentValues();

          db.insert(TEMP_TABLE, null, itemToInsert);
        } while (c.moveToNext());
      }

      // Dropping first and then renaming puts the rebuilt table under the original name, which
      // later queries use.
      db.execSQL("DROP TABLE IF EXISTS " + ORIG_TABLE);
      db.execSQL("ALTER TABLE " + TEMP_TABLE + " RENAME TO " + ORIG_TABLE);
    } catch (Throwable t) {
      // The error is logged, then rethrown as a runtime exception so the failure reaches the
      // caller instead of the upgrade continuing.
      Logger.error("DatabaseUpgrade_1_17",
          "upgradePatternPaletteTable1_16to1_17() failed! Exception: " + t.getMessage(), t);
      throw ExceptionUtils.asRuntimeException(t);
    } finally {
      IoUtils.closeQuietly(c);
    }
  }

  /**
   * Column names of the old palette table, used both for the query projection and to look up
   * cursor column indices.
   */
  private static class PatternPaletteColumns {
    static final String COLUMN_NAME_PALETTE_GUID = "PaletteGUID";
    static final String COLUMN_NAME_EXTRA = "extra";
    static final String COLUMN_NAME_PATTERN_GUID = "PatternGUID";
    static final String COLUMN_NAME_PALETTE_SOURCE = "Source";
    static final String COLUMN_NAME_COLOR_COUNT = "ColorCount";
    static final String COLUMN_NAME_COLOR_INTENSITIES = "ColorIntensities";
    static final String COLUMN_NAME_RADIUS = "Radius";
    static final String COLUMN_NAME_HIDDEN_INTENSITY = "HiddenIntensity";

    private static String[] columnNames() {
      return new String[] {
          PatternPaletteColumns.COLUMN_NAME_PATTERN_GUID,
          PatternPaletteColumns.COLUMN_NAME_PALETTE_GUID,
          PatternPaletteColumns.COLUMN_NAME_PALETTE_SOURCE,
          "Type",
          PatternPaletteColumns.COLUMN_NAME_COLOR_COUNT,
          PatternPaletteColumns.COLUMN_NAME_COLOR_INTENSITIES,
          PatternPaletteColumns.COLUMN_NAME_RADIUS,
          PatternPaletteColumns.COLUMN_NAME_HIDDEN_INTENSITY,
          PatternPaletteColumns.COLUMN_NAME_EXTRA
      };
    }
  }

}
