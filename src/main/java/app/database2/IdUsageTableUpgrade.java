/*
 * Migrates id usage into the given database by running IdUsageMigrationTask as a transaction
 * opened on IdUsageDatabase's readable database.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

import app.database.IdUsageDatabase;
import data.sqlite.SqliteUtils;

final class IdUsageTableUpgrade {

  static void migrate(SQLiteDatabase db) {
    migrateIdUsage(db);
  }

  private static void migrateIdUsage(SQLiteDatabase db) {
    SqliteUtils.executeInTransaction(IdUsageDatabase.getInstance().getReadableDatabase(), IdUsageMigrationTask.create(db));
  }
}
