/*
 * Deferred task that passes the captured download-and-apply callback and image result to
 * ApplyEffectUtility.applyDownloadResult. Both values are fixed at creation, so the task needs no
 * arguments and does nothing until run is invoked, on whichever thread runs it.
 */
package com.renvivel.perfectlib;

import app.download2.Pair2;

final class DownloadAndApplyTask implements Runnable {
  private final MakeupCam.DownloadAndApplyCallback callback;
  private final Pair2.ImageResult result;

  private DownloadAndApplyTask(MakeupCam.DownloadAndApplyCallback downloadAndApplyCallback, Pair2.ImageResult imageResult) {
    this.callback = downloadAndApplyCallback;
    this.result = imageResult;
  }

  public static Runnable create(MakeupCam.DownloadAndApplyCallback downloadAndApplyCallback, Pair2.ImageResult imageResult) {
    return new DownloadAndApplyTask(downloadAndApplyCallback, imageResult);
  }

  @Override
  public void run() {
    ApplyEffectUtility.applyDownloadResult(this.callback, this.result);
  }
}
