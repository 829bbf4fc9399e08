/*
 * Holds string resource ids under plain constants. Each field copies the R.string id of the
 * resource with the same name. The actual text, and any translation of it, comes from the
 * resources at run time, so changing a wording needs no change here; only renaming or removing a
 * resource does.
 */
package app.resources.ids;

import com.ibm.youcamsdk.R;

/**
 * String ids of the demo app's texts, as the generated R gives them.
 */
public final class StringIds {
  /**
   * The three camera_permission ids and the permission_alert button ids further down make up one
   * alert: a title, a message with or without a pointer to settings, and cancel, ok and settings
   * buttons.
   */
  public static final int camera_permission_alert_message = R.string.camera_permission_alert_message;

  public static final int camera_permission_alert_message_with_settings = R.string.camera_permission_alert_message_with_settings;

  public static final int camera_permission_alert_title = R.string.camera_permission_alert_title;

  /**
   * One display-name string per product category, from blush to mascara, including hair colour.
   */
  public static final int category_blush = R.string.category_blush;

  public static final int category_contour = R.string.category_contour;

  public static final int category_eyelashes = R.string.category_eyelashes;

  public static final int category_eyeliner = R.string.category_eyeliner;

  public static final int category_eyeshadow = R.string.category_eyeshadow;

  public static final int category_hair_color = R.string.category_hair_color;

  public static final int category_lip_liner = R.string.category_lip_liner;

  public static final int category_lipstick = R.string.category_lipstick;

  public static final int category_mascara = R.string.category_mascara;

  /**
   * The quality-check state and tip strings come in pairs that select text by the check outcome:
   * good or bad for the state, good or wrong pose for the tip.
   */
  public static final int hair_quality_check_state_bad = R.string.hair_quality_check_state_bad;

  public static final int hair_quality_check_state_good = R.string.hair_quality_check_state_good;

  public static final int hair_quality_check_tip_good = R.string.hair_quality_check_tip_good;

  public static final int hair_quality_check_tip_wrong_pose = R.string.hair_quality_check_tip_wrong_pose;

  public static final int permission_alert_negative_button_text_cancel = R.string.permission_alert_negative_button_text_cancel;

  public static final int permission_alert_positive_button_text_ok = R.string.permission_alert_positive_button_text_ok;

  public static final int permission_alert_positive_button_text_settings = R.string.permission_alert_positive_button_text_settings;

  /**
   * Is a string resource like the others; the key's value comes from the resources, not from this
   * class.
   */
  public static final int sb_shared_preferences_key = R.string.sb_shared_preferences_key;
}
