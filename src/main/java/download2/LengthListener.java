/*
 * Bridges the length lookup task to the SettableFuture returned by
 * MultiPartTaskManager.retrieveLength. A successful lookup passes the length through, while any
 * failure is logged and turned into 0. The returned future therefore never fails, and downstream
 * code takes the unknown-size fallback instead.
 */
package download2;

import app.prefs.Logger;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.SettableFuture;

class LengthListener implements FutureCallback<Integer> {
  private static final String TAG = "MultiPartTaskManager";

  final MultiPartTaskManager manager;
  final SettableFuture lengthResult;

  LengthListener(MultiPartTaskManager manager, SettableFuture lengthResult) {
    this.manager = manager;
    this.lengthResult = lengthResult;
  }

  @Override
  public void onSuccess(Integer result) {
    Logger.info(TAG, "[#" + manager.taskId + "] retrieveLength::onSuccess");
    lengthResult.set(result);
  }

  @Override
  public void onFailure(Throwable t) {
    Logger.warnWithCause(TAG, "[#" + manager.taskId + "] retrieveLength::onFailure", t);
    lengthResult.set(0);
  }
}
