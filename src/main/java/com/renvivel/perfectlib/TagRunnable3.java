/*
 * Stateless shared runnable that calls TagHandler.clearAll each time it runs.
 */
package com.renvivel.perfectlib;

final class TagRunnable3 implements Runnable {
  private static final TagRunnable3 INSTANCE = new TagRunnable3();

  public static Runnable getInstance() {
    return INSTANCE;
  }

  private TagRunnable3() {
  }

  @Override
  public void run() {
    TagHandler.clearAll();
  }
}
