/*
 * Runnable that calls TagHandler.notifyComplete with the progress listener captured at creation.
 * The notification happens only when the task is run, on the thread that runs it.
 */
package com.renvivel.perfectlib;

import app.download2.ProgressListener;

final class TagActionRunnable implements Runnable {
  private final ProgressListener listener;

  private TagActionRunnable(ProgressListener progressListener) {
    this.listener = progressListener;
  }

  public static Runnable create(ProgressListener progressListener) {
    return new TagActionRunnable(progressListener);
  }

  @Override
  public void run() {
    TagHandler.notifyComplete(this.listener);
  }
}
