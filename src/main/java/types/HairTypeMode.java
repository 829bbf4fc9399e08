package types;

/**
 * Modes of the engine's hair type prediction.
 */
public enum HairTypeMode {
  HAIR_TYPE_LIVE(0),
  HAIR_TYPE_PHOTO(1);

  private final int value;

  HairTypeMode(final int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }

  /**
   * A value that no constant has throws IllegalArgumentException.
   */
  public static HairTypeMode fromValue(final int value) {
    for (final HairTypeMode constant : values()) {
      if (constant.value == value) {
        return constant;
      }
    }
    throw new IllegalArgumentException("No enum " + HairTypeMode.class + " with value " + value);
  }
}
