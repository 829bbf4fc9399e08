package com.renvivel.perfectlib;

import util.Checks;
import com.google.common.base.MoreObjects;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

/**
 * This class holds the information that applied to {@link MakeupCam}.
 *
 * @see MakeupCam#apply(LookSetting, com.renvivel.perfectlib.MakeupCam.DownloadAndApplyCallback)
 */
@Keep
@KeepPublicClassMembers
public final class LookSetting {

  /**
   * Create a LookSetting with a specific look guid.
   *
   * @param lookGuid look guid
   * @return look setting
   */
  public static LookSetting create(String lookGuid) {
    // A null guid throws from setLookGuid before anything is built.
    return builder().setLookGuid(lookGuid).build();
  }

  /**
   * Get LookSetting instance builder.
   *
   * @return builder
   */
  public static Builder builder() {
    return new Builder();
  }

  private final String lookGuid;

  /**
   * Get the look guid.
   *
   * @see MakeupCam#apply(LookSetting, com.renvivel.perfectlib.MakeupCam.DownloadAndApplyCallback)
   */
  public String getLookGuid() {
    return lookGuid;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("LookSetting").add("lookGuid", lookGuid).toString();
  }

  private LookSetting(Builder builder) {
    // Normalized on every build, including builds from a copied builder.
    this.lookGuid = EffectId.normalizeId(builder.lookGuid);
  }

  /**
   * It is the builder of LookSetting.
   *
   * @see LookSetting#builder()
   */
  @Keep
  @KeepPublicClassMembers
  public static final class Builder {

    private String lookGuid;

    public Builder() {
    }

    public Builder(LookSetting original) {
      // Copies the already normalized guid, which build() normalizes again.
      this.lookGuid = original.lookGuid;
    }

    public LookSetting build() {
      return new LookSetting(this);
    }

    /**
     * Set the look guid.
     *
     * @param lookGuid look guid
     */
    public Builder setLookGuid(String lookGuid) {
      // Null is rejected at set time, so the failure points at the caller.
      this.lookGuid = Checks.requireNotNull(lookGuid, "lookGuid can't be null");
      return this;
    }

  }

}
