/*
 * A mapper bound to one database and table name. Each Iterable of effect ids it receives is
 * passed, with those two values, to ApplyEffectUtility.queryForIds, and that query's result is
 * returned.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;

final class IterableMapper implements ThrowingFunction {
   private final DownloadCancelable database;
   private final String tableName;

   private IterableMapper(DownloadCancelable database, String tableName) {
      this.database = database;
      this.tableName = tableName;
   }

   public static ThrowingFunction create(DownloadCancelable database, String tableName) {
      return new IterableMapper(database, tableName);
   }

   @Override
   public Object map(Object arg) {
      // Any Iterable is accepted here, not only a List; a value of another type throws
      // ClassCastException.
      final Iterable effectIds = (Iterable) arg;
      return ApplyEffectUtility.queryForIds(database, tableName, effectIds);
   }
}
