/*
 * Holds two int IDs; category_colors_count is set by the static block.
 */
package app.resources.ids;

public final class StringResources {
  public static final int category_colors_count;

  public static final int mtrl_badge_content_description = 0x7f0f0001;

  static {
    category_colors_count = 0x7f0f0000;
  }
}
