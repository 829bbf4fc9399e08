/*
 * Copies LOOK and SKU usage records from the IdUsageDatabase singleton into an IdUsage table of
 * the given database, creating that table and its KeyId index first when absent. Callers get the
 * task as a Runnable through create(). Its run() reads each record type's list and writes every
 * entry through UsageWriter with the matching UsageKind.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.database.IdUsageDatabase;
import usage.UsageWriter;

final class IdUsageMigrationTask implements Runnable {
  private final SQLiteDatabase database;

  private IdUsageMigrationTask(final SQLiteDatabase database) {
    this.database = database;
  }

  public static Runnable create(SQLiteDatabase database) {
    return new IdUsageMigrationTask(database);
  }

  @Override
  public void run() {
    // IF NOT EXISTS lets the task run against a database that already holds the table; KeyId is
    // the primary key, and text columns default to empty strings.
    database.execSQL("CREATE TABLE IF NOT EXISTS IdUsage(KeyId TEXT PRIMARY KEY NOT NULL DEFAULT '',ValueTimestamp INTEGER DEFAULT 0,ValueType TEXT NOT NULL DEFAULT '',ValueFolderPath TEXT NOT NULL DEFAULT '',ValueFolderSizeInByte INTEGER DEFAULT 0);");
    database.execSQL("CREATE INDEX IF NOT EXISTS 'index_id_usage' ON IdUsage(KeyId)");


    //Migrate look usage
    List<IdUsageDatabase.IdUsageRecord> recordList =
      IdUsageDatabase.getInstance().getRecords(IdUsageDatabase.IdType.LOOK);
    for (IdUsageDatabase.IdUsageRecord record : recordList) {
      UsageWriter.write(database,
        new UsageWriter.UsageRecord(
          record.getId(),
          record.getTimestamp(),
          UsageWriter.UsageKind.LOOK,
          record.getFolderPath(),
          record.getFolderSizeInByte()
        ));
    }

    //Migrate SKU usage
    recordList = IdUsageDatabase.getInstance().getRecords(IdUsageDatabase.IdType.SKU);
    // Same copy as the loop above, but these entries are tagged as SKU instead of LOOK.
    for (IdUsageDatabase.IdUsageRecord record : recordList) {
      UsageWriter.write(database,
        new UsageWriter.UsageRecord(
          record.getId(),
          record.getTimestamp(),
          UsageWriter.UsageKind.SKU,
          record.getFolderPath(),
          record.getFolderSizeInByte()
        ));
    }
  }
}
