/*
 * After the base versioned step, creates the SkuSet table and its SkuSetItem and
 * SkuSetSupportedPattern tables, both keyed by SkuSetId.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

final class SkuSetSchemaUpgrade extends DatabaseUpgrades.VersionedUpgrade {
  SkuSetSchemaUpgrade(int newVersion, int oldVersion) {
    super(newVersion, oldVersion);
  }

  @Override
  public void apply(SQLiteDatabase db) {
    super.apply(db);
    // These are plain CREATE TABLE statements without IF NOT EXISTS, so they fail if the tables
    // already exist.
    db.execSQL("CREATE TABLE SkuSet (SkuSetID TEXT NOT NULL PRIMARY KEY,Type TEXT DEFAULT '',Vendor TEXT DEFAULT '',CustomerId TEXT DEFAULT '',LastModified BIGINT,MakeupVersion TEXT DEFAULT '',Metadata TEXT DEFAULT '',IsDeleted INTEGER DEFAULT 0);");
    // ON CONFLICT REPLACE on the unique key makes a repeated combination overwrite the stored row.
    db.execSQL("CREATE TABLE SkuSetItem (SkuSetId TEXT NOT NULL,SkuGuid TEXT DEFAULT '',ItemGuid TEXT DEFAULT '',Metadata TEXT DEFAULT '', UNIQUE (SkuSetId, SkuGuid, ItemGuid) ON CONFLICT REPLACE);");
    db.execSQL("CREATE TABLE SkuSetSupportedPattern (SkuSetId TEXT NOT NULL,PatternGuid TEXT DEFAULT '',Metadata TEXT DEFAULT '', UNIQUE (SkuSetId, PatternGuid) ON CONFLICT REPLACE);");
  }
}
