package types;

/**
 * Makeup profiles that the engine's makeup parameters take.
 */
public enum MakeupProfile {
  PROFILE_DEFAULT(0),
  PROFILE_LIVE(1),
  PROFILE_PHOTO(2);

  private final int value;

  MakeupProfile(final int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }

  /**
   * A value that no constant has throws IllegalArgumentException.
   */
  public static MakeupProfile fromValue(final int value) {
    for (final MakeupProfile constant : values()) {
      if (constant.value == value) {
        return constant;
      }
    }
    throw new IllegalArgumentException("No enum " + MakeupProfile.class + " with value " + value);
  }
}
