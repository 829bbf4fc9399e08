/*
 * Runs the base versioned upgrade step for its version pair, then applies DatabaseUpgrade's common
 * table changes.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

final class CommonTablesUpgrade extends DatabaseUpgrades.VersionedUpgrade {
  CommonTablesUpgrade(int newVersion, int oldVersion) {
    super(newVersion, oldVersion);
  }

  @Override
  public void apply(SQLiteDatabase db) {
    super.apply(db);
    DatabaseUpgrade.upgrade(db);
  }
}
