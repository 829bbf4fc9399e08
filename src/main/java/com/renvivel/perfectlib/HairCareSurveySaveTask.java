/*
 * Runnable that defers a call to HairCareSurvey.saveRecords with a SKU list, a SQLite database,
 * two id lists and a product projection, all captured at creation. Nothing runs until run is
 * invoked, on whichever thread executes the task.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class HairCareSurveySaveTask implements Runnable {
  private final List skuList;
  private final SQLiteDatabase database;
  private final List productIds;
  private final List skuIds;
  private final Projections.ProductProjection products;

  private HairCareSurveySaveTask(List list, SQLiteDatabase sQLiteDatabase, List list2, List list3, Projections.ProductProjection productProjection) {
    // The lists are stored by reference, so saveRecords sees their contents as they are when run
    // executes, not as they were at creation.
    this.skuList = list;
    this.database = sQLiteDatabase;
    this.productIds = list2;
    this.skuIds = list3;
    this.products = productProjection;
  }

  public static Runnable create(List list, SQLiteDatabase sQLiteDatabase, List list2, List list3, Projections.ProductProjection productProjection) {
    return new HairCareSurveySaveTask(list, sQLiteDatabase, list2, list3, productProjection);
  }

  @Override
  public void run() {
    HairCareSurvey.saveRecords(this.skuList, this.database, this.productIds, this.skuIds, this.products);
  }
}
