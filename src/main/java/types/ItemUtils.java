package types;

/**
 * Access modes of an engine image buffer.
 */
public enum ItemUtils {
  AccessRead(1),
  AccessWrite(2),
  AccessReadWrite(3);

  private final int value;

  ItemUtils(final int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }

  /**
   * A value that no constant has throws IllegalArgumentException.
   */
  public static ItemUtils fromValue(final int value) {
    for (final ItemUtils constant : values()) {
      if (constant.value == value) {
        return constant;
      }
    }
    throw new IllegalArgumentException("No enum " + ItemUtils.class + " with value " + value);
  }
}
