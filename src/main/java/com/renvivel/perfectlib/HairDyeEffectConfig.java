package com.renvivel.perfectlib;

import app.prefs.Ranges;
import com.google.common.base.MoreObjects;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

/**
 * This class holds the effect configuration of hair dye.
 *
 * @see MakeupCam#apply(java.util.List, EffectConfig, com.renvivel.perfectlib.MakeupCam.Callback)
 */
@Keep
@KeepPublicClassMembers
public final class HairDyeEffectConfig {

  /**
   * The default configuration, which
   * <ul>
   * <li>The coverage ratio is 0.</li>
   * <li>The blend strength is 40.</li>
   * </ul>
   */
  public static final HairDyeEffectConfig DEFAULT = builder().build();

  /**
   * Get `HairDyeEffectConfig` instance builder.
   *
   * @return builder
   */
  public static Builder builder() {
    // Each call returns a fresh builder with the documented defaults.
    return new Builder();
  }

  private final float coverageRatio;

  private final int blendStrength;

  /**
   * Get the ratio the non colored-hair will be colored.
   *
   * @see Builder#setCoverageRatio(float)
   */
  public float getCoverageRatio() {
    return coverageRatio;
  }

  /**
   * Get the blend strength of the colored hair and non colored hair boundary.
   *
   * @see Builder#setBlendStrength(int)
   */
  public int getBlendStrength() {
    return blendStrength;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("HairDyeEffectConfig")
        .add("coverageRatio", coverageRatio)
        .add("blendStrength", blendStrength)
        .toString();
  }

  /**
   * Values are copied out of the builder, so changing the builder later leaves built configs
   * unchanged.
   */
  private HairDyeEffectConfig(Builder builder) {
    coverageRatio = builder.coverageRatio;
    blendStrength = builder.blendStrength;
  }

  /**
   * It is the builder of `HairDyeEffectConfig`.
   *
   * @see HairDyeEffectConfig#builder()
   */
  @Keep
  @KeepPublicClassMembers
  public static final class Builder {

    /**
     * No initializer, so the default is 0.0f, which matches the coverage ratio DEFAULT documents.
     */
    private float coverageRatio;

    /**
     * DEFAULT is built from this value, so changing 40 also changes DEFAULT.
     */
    private int blendStrength = 40;

    public HairDyeEffectConfig build() {
      return new HairDyeEffectConfig(this);
    }

    /**
     * Set the ratio the non colored-hair will be colored.
     * <p>
     * The default value is `0`.
     *
     * @param coverageRatio coverage ratio, validated before it is stored
     */
    public Builder setCoverageRatio(float coverageRatio) {
      // Stores the value returned by the check rather than the raw argument.
      this.coverageRatio = Ranges.checkSignedUnit(coverageRatio, "coverageRatio");
      return this;
    }

    /**
     * Set the blend strength of the colored hair and non colored hair boundary.
     * <p>
     * The default value is `40`.
     *
     * @param blendStrength blend strength, validated before it is stored
     */
    public Builder setBlendStrength(int blendStrength) {
      // The documented default of 40 does not pass through this check.
      this.blendStrength = Ranges.checkPercent(blendStrength, "blendStrength");
      return this;
    }

  }

}
