/*
 * Holds colour resource ids under plain constants. Each field copies the R.color id of the
 * resource with the same name, so a renamed or removed colour resource breaks compilation here.
 */
package app.resources.ids;

import com.ibm.youcamsdk.R;

/**
 * Colour ids of the demo app, as the generated R gives them.
 */
public final class ColorIds {
  public static final int black = R.color.black;

  public static final int colorPrimaryDark = R.color.colorPrimaryDark;

  /**
   * The bad and good haircare colours are separate resources with separate ids, as are the
   * highlighted and non-highlighted pose indicator colours.
   */
  public static final int color_haircare_status_container_bad = R.color.color_haircare_status_container_bad;

  public static final int color_haircare_status_container_good = R.color.color_haircare_status_container_good;

  public static final int pose_indicator_highlight = R.color.pose_indicator_highlight;

  public static final int pose_indicator_no_highlight = R.color.pose_indicator_no_highlight;

  public static final int red = R.color.red;

  public static final int white = R.color.white;
}
