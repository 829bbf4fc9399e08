package com.renvivel.perfectlib.jniproxy;

/**
 * The native transform of an accessory model as the makeup settings keep it: each setting holds a
 * copy of its own.
 */
public class NativeSetting extends Transform {

  protected NativeSetting(final long cPtr, final boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public NativeSetting() {
    super();
  }

  /**
   * A null setting gives null; any other gives a new native copy owned by the result.
   */
  public static NativeSetting copyOf(final NativeSetting setting) {
    return setting == null ? null : new NativeSetting(copy(setting), true);
  }

}
