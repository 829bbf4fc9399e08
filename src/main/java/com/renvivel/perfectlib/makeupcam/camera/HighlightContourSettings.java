/*
 * Immutable pair of optional highlight and contour MakeupItems with one shared intensity, built
 * through HighlightContourSettingsBuilder. validate needs at least one of the two items. assignIds
 * stamps both items with one number from a counter that all MakeupItems share. MakeupItem stores
 * an immutable list of new ColorValue objects made from the caller's list.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import makeup.pattern.ContourMode;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import makeup.pattern.MakeupData.ColorValue;

public final class HighlightContourSettings implements Validatable {

  private final MakeupItem highlight;
  private final MakeupItem contour;
  private final int intensity;

  public MakeupItem getHighlight() {
    return highlight;
  }

  public MakeupItem getContour() {
    return contour;
  }

  public int getIntensity() {
    return intensity;
  }

  /**
   * Draws one id even when both items are null, so every call advances the counter. An item that
   * already holds an id keeps it, so the two items can still end up with different ids.
   */
  public void assignIds() {
    final int id = MakeupItem.idCounter.getAndIncrement();
    if (highlight != null)
      highlight.assignId(id);
    if (contour != null)
      contour.assignId(id);
  }

  private HighlightContourSettings(MakeupItem highlight, MakeupItem contour, int intensity) {
    this.highlight = highlight;
    this.contour = contour;
    this.intensity = intensity;
  }

  /**
   * Checks only that at least one item is present; intensity is never range-checked.
   */
  @Override
  public void validate() {
    if (highlight == null && contour == null)
      throw new NullPointerException("highlight and contour setting are null");
  }

  public static class HighlightContourSettingsBuilder {
    private HighlightContourSettings.MakeupItem highlight;
    private HighlightContourSettings.MakeupItem contour;
    /**
     * 50 stays unless setIntensity is called or copyFrom takes a source that holds an item.
     */
    private int intensity = 50;

    public HighlightContourSettingsBuilder setHighlight(HighlightContourSettings.MakeupItem highlight) {
      this.highlight = highlight;
      return this;
    }

    public HighlightContourSettingsBuilder setContour(HighlightContourSettings.MakeupItem contour) {
      this.contour = contour;
      return this;
    }

    public HighlightContourSettingsBuilder setIntensity(int intensity) {
      this.intensity = intensity;
      return this;
    }

    /**
     * Copies only the non-null items of settings, and takes its intensity only if at least one
     * item is present. Copying contour-only settings keeps a highlight set earlier but replaces
     * the intensity, and a null settings changes nothing.
     */
    public HighlightContourSettingsBuilder copyFrom(HighlightContourSettings settings) {
      if (settings == null)
        return this;

      if (settings.highlight != null) {
        this.highlight = settings.highlight;
        this.intensity = settings.intensity;
      }

      if (settings.contour != null) {
        this.contour = settings.contour;
        this.intensity = settings.intensity;
      }
      return this;
    }

    /**
     * Nothing is checked here. Building with both items null succeeds and fails only when validate
     * is called.
     */
    public HighlightContourSettings build() {
      return new HighlightContourSettings(highlight, contour, intensity);
    }
  }

  /**
   * One palette selection: FaceProfileUtils reads offsetX as a mask index and offsetY as a color
   * index. assignedId stays -1 until assignId sets it.
   */
  @SuppressWarnings("WeakerAccess")
  public static class MakeupItem {

    /**
     * Shared by every MakeupItem in every settings object. It starts at 0, and getAndIncrement
     * keeps ids distinct across threads.
     */
    public final static AtomicInteger idCounter = new AtomicInteger();
    private int assignedId = -1;
    private final String patternId;
    private final String paletteId;
    private final String subPaletteId;
    private final String label;
    private final String name;
    private List<ColorValue> colors;
    private final ContourMode settingType;
    private final int offsetX;
    private final int offsetY;

    /**
     * Sets the id only once, so later calls are ignored. A copy made by the copy constructor
     * inherits the id and so ignores new ones too.
     */
    private void assignId(int id) {
      if (assignedId == -1)
        assignedId = id;
    }

    public int getAssignedId() {
      return assignedId;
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

    public String getLabel() {
      return label;
    }

    public String getName() {
      return name;
    }

    public List<ColorValue> getColors() {
      return colors;
    }

    public ContourMode getSettingType() {
      return settingType;
    }

    public int getOffsetX() {
      return offsetX;
    }

    public int getOffsetY() {
      return offsetY;
    }

    /**
     * A new item starts with id -1, meaning unassigned. A null colors list throws
     * NullPointerException from Lists.transform inside copyColors.
     */
    public MakeupItem(String patternId, String paletteId, String subPaletteId, String label, String name, List<ColorValue> colors,
                      ContourMode settingType, int offsetX, int offsetY) {
      this(-1, patternId, paletteId, subPaletteId, label, name, colors, settingType, offsetX, offsetY);
    }

    /**
     * Copies every field, including an id already assigned, and builds its own copy of the color
     * list from other's.
     */
    public MakeupItem(MakeupItem other) {
      this(other.assignedId, other.patternId, other.paletteId, other.subPaletteId, other.label, other.name, other.colors, other.settingType,
              other.offsetX, other.offsetY);
    }

    private MakeupItem(int assignedId, String patternId, String paletteId, String subPaletteId, String label, String name, List<ColorValue> colors,
                       ContourMode settingType, int offsetX, int offsetY) {
      this.patternId = patternId;
      this.assignedId = assignedId;
      this.paletteId = paletteId;
      this.subPaletteId = subPaletteId;
      this.label = label;
      this.name = name;
      this.colors = copyColors(colors);
      this.settingType = settingType;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
    }

    /**
     * Lists.transform returns a lazy view, so copyOf is what runs ColorCopier on each element,
     * once. The result is fixed, and any attempt to change it throws
     * UnsupportedOperationException.
     */
    private static List<ColorValue> copyColors(List<ColorValue> colors) {
      return ImmutableList.copyOf(Lists.transform(colors, ColorCopier.getInstance()));
    }
  }
}
