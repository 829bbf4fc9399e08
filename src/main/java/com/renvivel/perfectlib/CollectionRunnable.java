/*
 * Runnable that passes the collection captured by create to
 * ProductMappingUtility.replaceAllRecords when it runs, leaving that call to whatever executor
 * runs it.
 */
package com.renvivel.perfectlib;

import java.util.Collection;

final class CollectionRunnable implements Runnable {
  private final Collection collection;
  
  private CollectionRunnable(Collection collection) {
    this.collection = collection;
  }
  
  public static Runnable create(Collection collection) {
    return new CollectionRunnable(collection);
  }
  
  @Override
  public void run() {
    ProductMappingUtility.replaceAllRecords(collection);
  }
}
