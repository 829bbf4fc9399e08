/*
 * Holds integer IDs for animations as public static final ints. Fields with a literal are
 * compile-time constants, so javac copies their numbers into every class that uses them, and a
 * change needs those classes rebuilt. The four slide_* fields are blank finals that the static
 * block fills from another class's R.anim fields. They are read at run time, and the first read of
 * one initializes this class.
 */
package app.resources.ids;

public final class AnimResources {
  /**
   * The literal values rise with the names in character-code order, from abc_fade_in at 0x7f010000
   * to mtrl_card_lowers_interpolator at 0x7f01002d, so a new literal entry goes between its
   * alphabetical neighbours.
   */
  public static final int abc_fade_in = 0x7f010000;

  public static final int abc_fade_out = 0x7f010001;

  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static final int abc_popup_enter = 0x7f010003;

  public static final int abc_popup_exit = 0x7f010004;

  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static final int abc_slide_in_bottom = 0x7f010006;

  public static final int abc_slide_in_top = 0x7f010007;

  public static final int abc_slide_out_bottom = 0x7f010008;

  public static final int abc_slide_out_top = 0x7f010009;

  public static final int abc_tooltip_enter = 0x7f01000a;

  public static final int abc_tooltip_exit = 0x7f01000b;

  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010010;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010011;

  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010012;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010013;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010014;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010015;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010016;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010017;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010018;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010019;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001a;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001b;

  public static final int design_bottom_sheet_slide_in = 0x7f010022;

  public static final int design_bottom_sheet_slide_out = 0x7f010023;

  public static final int design_snackbar_in = 0x7f010024;

  public static final int design_snackbar_out = 0x7f010025;

  public static final int mtrl_bottom_sheet_slide_in = 0x7f01002b;

  public static final int mtrl_bottom_sheet_slide_out = 0x7f01002c;

  public static final int mtrl_card_lowers_interpolator = 0x7f01002d;

  /**
   * Not a constant variable, so it cannot be a switch case label or an annotation value; its
   * number is whatever the external R.anim field held when this class was initialized.
   */
  public static final int slide_from_top;

  public static final int slide_in_top;

  public static final int slide_in_up;

  public static final int slide_out_up;

  static {
    // Each must be assigned exactly once.
    // Taken from the generated R: aapt keeps type 0x01 for attr, so anims can't sit at 0x7f01xxxx.
    slide_from_top = com.ibm.youcamsdk.R.anim.slide_from_top;
    slide_in_top = com.ibm.youcamsdk.R.anim.slide_in_top;
    slide_in_up = com.ibm.youcamsdk.R.anim.slide_in_up;
    slide_out_up = com.ibm.youcamsdk.R.anim.slide_out_up;
  }
}
