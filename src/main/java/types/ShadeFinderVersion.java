package types;

/**
 * Versions of the engine's shade finder model.
 */
public enum ShadeFinderVersion {
  SHADE_FINDER_V1(0),
  SHADE_FINDER_WITH_CALIBRATION_V2(1),
  SHADE_FINDER_WITHOUT_CALIBRATION_V3(2);

  private final int value;

  ShadeFinderVersion(final int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }

  /**
   * A value that no constant has throws IllegalArgumentException.
   */
  public static ShadeFinderVersion fromValue(final int value) {
    for (final ShadeFinderVersion constant : values()) {
      if (constant.value == value) {
        return constant;
      }
    }
    throw new IllegalArgumentException("No enum " + ShadeFinderVersion.class + " with value " + value);
  }
}
