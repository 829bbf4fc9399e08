/*
 * On corruption, and after the default handler, deletes the Live file with its journal, WAL and
 * super-journal companions, then calls ApplyEffectUtility.releaseHandlers.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

import app.core.SdkApplication;

import com.renvivel.perfectlib.ApplyEffectUtility;

class LiveCorruptionHandler extends DatabaseOpenHelper.CorruptionHandler {
    LiveCorruptionHandler() {
    }

    @Override
    void handleCorruption(SQLiteDatabase dbObj) {
        DatabaseOpenHelper.deleteDatabaseFiles(SdkApplication.getInstance().getDatabasePath("youcammakeup-live.sqlite"));

        ApplyEffectUtility.releaseHandlers();
    }
}
