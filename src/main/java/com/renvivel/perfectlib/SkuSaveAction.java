/*
 * Action that passes the SkuHandler and download session captured at creation to
 * SkuHandler.saveSku; performing it again repeats that call with the same pair.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.IoJsonAction;

final class SkuSaveAction implements IoJsonAction {
  private final SkuHandler handler;
  private final DownloadCancelable session;

  public static IoJsonAction of(SkuHandler handler, DownloadCancelable session) {
    return new SkuSaveAction(handler, session);
  }

  private SkuSaveAction(SkuHandler handler, DownloadCancelable session) {
    this.handler = handler;
    this.session = session;
  }

  @Override
  public void perform() {
    SkuHandler.saveSku(handler, session);
  }
}
