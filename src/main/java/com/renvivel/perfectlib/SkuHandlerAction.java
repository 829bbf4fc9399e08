/*
 * Action that calls SkuHandler.finishSync with the handler and cancel handle captured at creation,
 * deferring that call until perform runs. The handler is passed to the static method as an
 * argument rather than being the receiver of the call.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.IoJsonAction;

final class SkuHandlerAction implements IoJsonAction {
  private final SkuHandler handler;
  private final DownloadCancelable cancelable;

  private SkuHandlerAction(SkuHandler skuHandler, DownloadCancelable downloadCancelable) {
    this.handler = skuHandler;
    this.cancelable = downloadCancelable;
  }

  public static IoJsonAction create(SkuHandler skuHandler, DownloadCancelable downloadCancelable) {
    return new SkuHandlerAction(skuHandler, downloadCancelable);
  }

  @Override
  public void perform() {
    SkuHandler.finishSync(this.handler, this.cancelable);
  }
}
