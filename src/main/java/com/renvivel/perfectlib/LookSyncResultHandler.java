/*
 * Consumer that hands the received list and the captured sync callback to
 * LookHandler.deliverSyncResult. A non-List input fails the cast with ClassCastException.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class LookSyncResultHandler implements IoConsumer {
  private final LookHandler.SyncServerCallback callback;

  private LookSyncResultHandler(LookHandler.SyncServerCallback syncServerCallback) {
    this.callback = syncServerCallback;
  }

  public static IoConsumer create(LookHandler.SyncServerCallback syncServerCallback) {
    return new LookSyncResultHandler(syncServerCallback);
  }

  @Override
  public void consume(Object object) {
    LookHandler.deliverSyncResult(this.callback, (List)object);
  }
}
