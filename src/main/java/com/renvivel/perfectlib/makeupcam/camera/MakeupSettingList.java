/*
 * Wraps a list of MakeupSetting values built with MakeupSettingListBuilder, and validate rejects a
 * null or empty list. Each MakeupSetting rejects null ids or colors when it is built. It keeps its
 * own list of copied ColorValues and gives it out read-only.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import app.prefs.CollectionUtils;
import com.google.common.base.Preconditions;
import makeup.pattern.MakeupData.ColorValue;

public final class MakeupSettingList implements Validatable {
  /**
   * Stored exactly as handed to the builder, without a copy, so later changes to that list show
   * through getSettings.
   */
  private final List<MakeupSetting> settings;

  private MakeupSettingList(List<MakeupSetting> settings) {
    this.settings = settings;
  }

  /**
   * build does not call this. With the builder's default empty list, build succeeds and this then
   * throws IllegalArgumentException.
   */
  @Override
  public void validate() {
    if (CollectionUtils.isNullOrEmpty(settings))
      throw new IllegalArgumentException("settings is empty");
  }

  public List<MakeupSetting> getSettings() {
    return settings;
  }

  /**
   * Immutable setting. The three ids and the color list are passed through Preconditions.checkNotNull with a message
   * naming each one.
   */
  public static final class MakeupSetting {
    private final String patternId;
    private final String paletteId;
    private final String subPaletteId;
    private final int intensity;
    private final int level;
    private final List<ColorValue> colors;

    public MakeupSetting(String patternId, String paletteId, String subPaletteId, int intensity, int level, List<ColorValue> colors) {
      this.patternId = Preconditions.checkNotNull(patternId, "patternId == null");;
      this.paletteId = Preconditions.checkNotNull(paletteId, "paletteId == null");;
      this.subPaletteId = Preconditions.checkNotNull(subPaletteId, "subPaletteId == null");;
      this.intensity = intensity;
      this.level = level;
      // colors is checked before the loop, so a null list fails with the named message. Each
      // element is then copied into a new ColorValue, so the setting holds no element of the
      // caller's list.
      Preconditions.checkNotNull(colors, "colors == null");
      this.colors = new ArrayList<>();
      for (ColorValue color : colors) {
        this.colors.add(new ColorValue(color));
      }
    }

    public String getPatternId() {
      return patternId;
    }

    public String getPaletteId() {
      return paletteId;
    }

    public String getSubPaletteId() {
      return subPaletteId;
    }

    public int getIntensity() {
      return intensity;
    }

    public int getLevel() {
      return level;
    }

    /**
     * Wraps the internal list again on each call, so callers can read it, but add or set throws
     * UnsupportedOperationException. The ColorValue objects inside are the setting's own.
     */
    public List<ColorValue> getColors() {
      return Collections.unmodifiableList(colors);
    }
  }

  public static class MakeupSettingListBuilder {

    /**
     * Defaults to an immutable empty list, so calling build without setSettings gives a list that
     * validate rejects.
     */
    private List<MakeupSetting> settings = Collections.emptyList();

    /**
     * A null argument is accepted here and is caught only when validate runs on the built list.
     */
    public MakeupSettingListBuilder setSettings(List<MakeupSetting> settings) {
      this.settings = settings;
      return this;
    }

    public MakeupSettingList build() {
      return new MakeupSettingList(settings);
    }
  }
}
