/*
 * Future callback for SDK init requests: success is only logged, while failure is logged and,
 * under InitHandler.lock, sets the owner's initFuture to null.
 */
package app.download;

import app.concurrent.LoggingFutureCallback;
import app.prefs.Logger;

class SdkInitCallback extends LoggingFutureCallback<String> {

  final InitHandler owner;

  SdkInitCallback(InitHandler owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(String result) {
    Logger.info("SDKInitHandler", "[requestInit] onSuccess. result=" + result);
  }

  @Override
  public void onFailure(Throwable t) {
    Logger.error("SDKInitHandler", "[requestInit] onFailure", t);
    // Holding InitHandler.lock means clearing initFuture cannot interleave with other code that
    // synchronizes on the same lock.
    synchronized (InitHandler.lock) {
      Logger.info("SDKInitHandler", "[requestInit] reset future");
      owner.initFuture = null;
      Logger.info("SDKInitHandler", "[requestInit] future reset");
    }

    Logger.info("SDKInitHandler", "[requestInit] onFailure. exit");
  }
}
