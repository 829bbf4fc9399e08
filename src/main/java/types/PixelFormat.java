package types;

/**
 * Pixel formats of the engine's image buffers, by the values the engine reads: 1 is R,G,B,A in
 * memory and 2 is B,G,R,A. A buffer whose format was never set reports FormatUnknown.
 */
public enum PixelFormat {
  FormatUnknown(0),
  Format32bppRGBA(1),
  Format32bppBGRA(2);

  private final int value;

  PixelFormat(final int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }

  /**
   * A value that no constant has throws IllegalArgumentException.
   */
  public static PixelFormat fromValue(final int value) {
    for (final PixelFormat constant : values()) {
      if (constant.value == value) {
        return constant;
      }
    }
    throw new IllegalArgumentException("No enum " + PixelFormat.class + " with value " + value);
  }
}
