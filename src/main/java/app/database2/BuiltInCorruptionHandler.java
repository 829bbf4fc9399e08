/*
 * On corruption, and after the default handler, clears the BuiltIn version marker and then copies
 * the bundled asset file onto disk again.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

import app.settings.SdkPreferences;

class BuiltInCorruptionHandler extends DatabaseOpenHelper.CorruptionHandler {
    BuiltInCorruptionHandler() {
    }

    @Override
    void handleCorruption(SQLiteDatabase dbObj) {
        SdkPreferences.setBuiltInDatabaseVersion("");

        DatabaseOpenHelper.BuiltInDatabaseHelper.restoreBuiltInDatabase();
    }
}
