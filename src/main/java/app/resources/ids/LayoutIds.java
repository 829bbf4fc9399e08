/*
 * Holds layout resource ids under plain constants. Each field copies the R.layout id of the layout
 * file with the same name, so renaming a layout file means renaming its field here too, or
 * compilation fails.
 */
package app.resources.ids;

import com.ibm.youcamsdk.R;

/**
 * Layout ids of the demo app's screens and list rows, as the generated R gives them.
 */
public final class LayoutIds {
  /**
   * The activity_ ids inflate whole screens; the ids from category_list_item on are smaller item
   * and row layouts.
   */
  public static final int activity_hair_care_results = R.layout.activity_hair_care_results;

  public static final int activity_hair_types = R.layout.activity_hair_types;

  public static final int activity_haircare = R.layout.activity_haircare;

  public static final int activity_haircare_survey = R.layout.activity_haircare_survey;

  public static final int activity_main = R.layout.activity_main;

  public static final int category_list_item = R.layout.category_list_item;

  public static final int hair_type_cancel = R.layout.hair_type_cancel;

  public static final int hair_type_row = R.layout.hair_type_row;

  public static final int product_category_color_item = R.layout.product_category_color_item;

  public static final int product_category_item = R.layout.product_category_item;
}
