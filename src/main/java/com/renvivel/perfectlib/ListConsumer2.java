/*
 * Stateless RxJava Consumer singleton that passes each emitted List to
 * ContentPreloader.access$5700; it keeps no state between calls.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.functions.Consumer;

final class ListConsumer2 implements Consumer {
  private static final ListConsumer2 INSTANCE = new ListConsumer2();
  
  private ListConsumer2() {
  }
  
  public static Consumer getInstance() {
    return INSTANCE;
  }
  
  @Override
  public void accept(Object list) {
    ContentPreloader.access$5700((List)list);
  }
}
