package resources;

import com.ibm.youcamsdk.R;

/**
 * Drawable ids of the demo app, as the generated R gives them.
 */
public final class DrawableIds {
  public static final int background_product_item_deselected = R.drawable.background_product_item_deselected;

  public static final int background_product_item_selected = R.drawable.background_product_item_selected;

  public static final int sally_logo_watermark = R.drawable.sally_logo_watermark;

  public static final int shape_circle_gray = R.drawable.shape_circle_gray;

  public static final int shape_circle_red = R.drawable.shape_circle_red;
}
