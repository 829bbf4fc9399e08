package com.renvivel.perfectlib;

/**
 * Runnable form of TagHandler.notifyComplete, so the notice can be posted and run later.
 */
final class TagActionRunnable implements Runnable {
  private final Events.ProgressListener listener;

  private TagActionRunnable(Events.ProgressListener progressListener) {
    this.listener = progressListener;
  }

  public static Runnable create(Events.ProgressListener progressListener) {
    return new TagActionRunnable(progressListener);
  }

  @Override
  public void run() {
    TagHandler.notifyComplete(this.listener);
  }
}
