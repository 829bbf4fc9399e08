package com.renvivel.perfectlib;

import java.util.List;

/**
 * Delivers the synced look list to the callback through LookHandler.deliverSyncResult; the input
 * must be a List.
 */
final class LookSyncResultHandler implements Functions.IoConsumer {
  private final LookHandler.SyncServerCallback callback;

  private LookSyncResultHandler(LookHandler.SyncServerCallback syncServerCallback) {
    this.callback = syncServerCallback;
  }

  public static Functions.IoConsumer create(LookHandler.SyncServerCallback syncServerCallback) {
    return new LookSyncResultHandler(syncServerCallback);
  }

  @Override
  public void consume(Object object) {
    LookHandler.deliverSyncResult(this.callback, (List)object);
  }
}
