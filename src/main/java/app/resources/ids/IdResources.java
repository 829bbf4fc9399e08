/*
 * Maps names to integer IDs held as public static final ints, and every value here starts with
 * 0x7f09. Fields given a literal at declaration are compile-time constants that javac copies into
 * any class using them. The others are blank finals assigned in the static block at the end, so
 * outside code reads them at run time. Both kinds follow one numbering: names appear in
 * character-code order, uppercase before lowercase, and values rise along that same order. The
 * static block's values slot into the literal sequence rather than forming their own range.
 */
package app.resources.ids;

public final class IdResources {
  /**
   * Uppercase names come first because 'B' (0x42) and 'T' (0x54) sort below 'a' (0x61); that is
   * why BOTTOM_END holds 0x7f090001 while the first lowercase entry,
   * accessibility_action_clickable_span, only starts at 0x7f09000f.
   */
  public static final int BOTTOM_END = 0x7f090001;

  public static final int BOTTOM_START = 0x7f090002;

  public static final int TOP_END = 0x7f09000c;

  public static final int TOP_START = 0x7f09000d;

  public static final int accessibility_action_clickable_span = 0x7f09000f;

  /**
   * The custom action IDs for suffixes 0 to 31 fill 0x7f090011 through 0x7f090030 without a break
   * (0x30 - 0x11 + 1 = 32 values), but in string order of the suffix: _0 is 0x7f090011, _1 is
   * 0x7f090012, _10 to _19 take 0x7f090013 to 0x7f09001c, and only then does _2 get 0x7f09001d.
   */
  public static final int accessibility_custom_action_0 = 0x7f090011;

  public static final int accessibility_custom_action_1 = 0x7f090012;

  /**
   * Adding N to accessibility_custom_action_0 therefore does not yield action N: for N = 2,
   * 0x7f090011 + 2 = 0x7f090013, which is _10, so code that maps a number to one of these IDs
   * needs an explicit name-based table.
   */
  public static final int accessibility_custom_action_10 = 0x7f090013;

  public static final int accessibility_custom_action_11 = 0x7f090014;

  public static final int accessibility_custom_action_12 = 0x7f090015;

  public static final int accessibility_custom_action_13 = 0x7f090016;

  public static final int accessibility_custom_action_14 = 0x7f090017;

  public static final int accessibility_custom_action_15 = 0x7f090018;

  public static final int accessibility_custom_action_16 = 0x7f090019;

  public static final int accessibility_custom_action_17 = 0x7f09001a;

  public static final int accessibility_custom_action_18 = 0x7f09001b;

  public static final int accessibility_custom_action_19 = 0x7f09001c;

  public static final int accessibility_custom_action_2 = 0x7f09001d;

  public static final int accessibility_custom_action_20 = 0x7f09001e;

  public static final int accessibility_custom_action_21 = 0x7f09001f;

  public static final int accessibility_custom_action_22 = 0x7f090020;

  public static final int accessibility_custom_action_23 = 0x7f090021;

  public static final int accessibility_custom_action_24 = 0x7f090022;

  public static final int accessibility_custom_action_25 = 0x7f090023;

  public static final int accessibility_custom_action_26 = 0x7f090024;

  public static final int accessibility_custom_action_27 = 0x7f090025;

  public static final int accessibility_custom_action_28 = 0x7f090026;

  public static final int accessibility_custom_action_29 = 0x7f090027;

  /**
   * _3 at 0x7f090028 comes straight after _29 at 0x7f090027 because every suffix starting with '2'
   * sorts before '3'; likewise _4 only follows _31.
   */
  public static final int accessibility_custom_action_3 = 0x7f090028;

  public static final int accessibility_custom_action_30 = 0x7f090029;

  public static final int accessibility_custom_action_31 = 0x7f09002a;

  public static final int accessibility_custom_action_4 = 0x7f09002b;

  public static final int accessibility_custom_action_5 = 0x7f09002c;

  public static final int accessibility_custom_action_6 = 0x7f09002d;

  public static final int accessibility_custom_action_7 = 0x7f09002e;

  public static final int accessibility_custom_action_8 = 0x7f09002f;

  public static final int accessibility_custom_action_9 = 0x7f090030;

  /**
   * action0 precedes the action_bar family because the digit '0' (0x30) sorts below '_' (0x5f),
   * giving it 0x7f090037 while action_bar starts at 0x7f09003b.
   */
  public static final int action0 = 0x7f090037;

  public static final int action_bar = 0x7f09003b;

  public static final int action_bar_activity_content = 0x7f09003c;

  public static final int action_bar_container = 0x7f09003d;

  public static final int action_bar_root = 0x7f09003e;

  public static final int action_bar_spinner = 0x7f09003f;

  public static final int action_bar_subtitle = 0x7f090040;

  public static final int action_bar_title = 0x7f090041;

  public static final int action_container = 0x7f090042;

  public static final int action_context_bar = 0x7f090043;

  public static final int action_divider = 0x7f090044;

  public static final int action_image = 0x7f090045;

  public static final int action_menu_divider = 0x7f090046;

  public static final int action_menu_presenter = 0x7f090047;

  public static final int action_mode_bar = 0x7f090048;

  public static final int action_mode_bar_stub = 0x7f090049;

  public static final int action_mode_close_button = 0x7f09004a;

  public static final int action_text = 0x7f09004b;

  public static final int actions = 0x7f09004c;

  public static final int activity_chooser_view_content = 0x7f09004d;

  public static final int add = 0x7f09004e;

  public static final int alertTitle = 0x7f090052;

  public static final int async = 0x7f090065;

  public static final int auto = 0x7f090066;

  public static final int blocking = 0x7f09007f;

  public static final int bottom = 0x7f090083;

  /**
   * A blank final with no initializer: the static block gives it 0x7f09008d. Because it is not a
   * constant variable, it cannot be a switch case label or an annotation element value. Changing
   * its number only needs this class recompiled, unlike the literal fields, whose values are
   * copied into callers.
   */
  public static final int btn_cancel;

  public static final int btn_continue;

  public static final int btn_main_haircareview;

  public static final int btn_main_makeupview;

  public static final int btn_selected_hair_type;

  /**
   * buttonContainer, a literal at 0x7f090093, still comes after the btn_* values from the static
   * block (up to 0x7f090091) because "btn" sorts before "button", 't' being below 'u'.
   */
  public static final int buttonContainer = 0x7f090093;

  public static final int buttonPanel = 0x7f090094;

  public static final int cameraBackButton;

  /**
   * cameraContainer (0x7f09009d, literal) sits between cameraBackButton (0x7f09009c) and
   * cameraSurfaceView (0x7f09009e), both set in the static block, so a field can switch between
   * the two kinds without renumbering as long as its value moves with it.
   */
  public static final int cameraContainer = 0x7f09009d;

  public static final int cameraSurfaceView;

  public static final int cancel_action = 0x7f09009f;

  public static final int cancel_button = 0x7f0900a0;

  public static final int captureImageButton;

  public static final int categoryItemContainer;

  /**
   * The categoryItem* names mix kinds: categoryItemContainer gets 0x7f0900a8 from the static
   * block, categoryItemGuideline is 0x7f0900a9 here, and categoryItemSelectedView and
   * categoryItemTextView take 0x7f0900aa and 0x7f0900ab from the static block.
   */
  public static final int categoryItemGuideline = 0x7f0900a9;

  public static final int categoryItemSelectedView;

  public static final int categoryItemTextView;

  public static final int categoryRecyclerView;

  public static final int categorySeparatorView = 0x7f0900ad;

  public static final int center = 0x7f0900ae;

  public static final int checkbox = 0x7f0900b6;

  public static final int checked = 0x7f0900b7;

  public static final int chip = 0x7f0900b8;

  public static final int chip_group = 0x7f0900bc;

  public static final int chronometer = 0x7f0900bd;

  public static final int clear_text = 0x7f0900c0;

  /**
   * colorCodeSelected and colorSwatchRecyclerView, set in the static block to 0x7f0900c9 and
   * 0x7f0900ca, sit just below the literal confirm_button at 0x7f0900cd because "col" sorts before
   * "con".
   */
  public static final int colorCodeSelected;

  public static final int colorSwatchRecyclerView;

  public static final int confirm_button = 0x7f0900cd;

  public static final int constraintLayout = 0x7f0900cf;

  public static final int constraint_product_detail = 0x7f0900d0;

  public static final int constraint_product_meta = 0x7f0900d1;

  public static final int container = 0x7f0900d2;

  public static final int content = 0x7f0900d3;

  public static final int contentPanel = 0x7f0900d4;

  public static final int coordinator = 0x7f0900d8;

  public static final int custom = 0x7f0900dc;

  public static final int customPanel = 0x7f0900dd;

  public static final int cut = 0x7f0900de;

  public static final int date_picker_actions = 0x7f0900e1;

  public static final int decor_content_parent = 0x7f0900e5;

  public static final int default_activity_button = 0x7f0900e6;

  public static final int design_bottom_sheet = 0x7f0900eb;

  public static final int design_menu_item_action_area = 0x7f0900ec;

  public static final int design_menu_item_action_area_stub = 0x7f0900ed;

  public static final int design_menu_item_text = 0x7f0900ee;

  public static final int design_navigation_view = 0x7f0900ef;

  public static final int dialog_button = 0x7f0900f0;

  public static final int directionTextView;

  public static final int dropdown_menu = 0x7f090104;

  public static final int edit_query = 0x7f090109;

  public static final int end = 0x7f09010b;

  public static final int end_padder = 0x7f09010d;

  public static final int expand_activities_button = 0x7f090115;

  public static final int expanded_menu = 0x7f090116;

  public static final int faceRectView;

  public static final int fade = 0x7f090119;

  public static final int fill = 0x7f09011a;

  public static final int filled = 0x7f09011d;

  public static final int fixed = 0x7f090124;

  /**
   * fl_container takes 0x7f090125, one below flashContainerView at 0x7f090126, since '_' (0x5f)
   * sorts below 'a' (0x61).
   */
  public static final int fl_container = 0x7f090125;

  public static final int flashContainerView;

  public static final int flipCameraImageButton;

  public static final int forever = 0x7f09012e;

  public static final int frameLayout = 0x7f090132;

  public static final int frontPoseButton = 0x7f090134;

  /**
   * getStartedButton (static block, 0x7f090136) lands just below ghost_view at 0x7f090137 because
   * 'e' sorts below 'h'.
   */
  public static final int getStartedButton;

  public static final int ghost_view = 0x7f090137;

  public static final int ghost_view_holder = 0x7f090138;

  public static final int glide_custom_view_target_tag = 0x7f090139;

  public static final int gone = 0x7f09013a;

  public static final int group_divider = 0x7f090142;

  public static final int hairTypeGroupContainer;

  public static final int hairTypeNameTextView;

  public static final int hairTypeNumberTextView;

  public static final int hairTypeTextView;

  public static final int hairTypesRecyclerView;

  public static final int highlightButton = 0x7f09014e;

  public static final int home = 0x7f090151;

  public static final int icon = 0x7f090156;

  public static final int icon_group = 0x7f090157;

  public static final int image = 0x7f09015c;

  public static final int imageMask;

  /**
   * imageView2 directly follows imageView (0x7f09015e, 0x7f09015f), because a name that extends
   * another by a suffix sorts after it.
   */
  public static final int imageView = 0x7f09015e;

  public static final int imageView2 = 0x7f09015f;

  public static final int imgHairType;

  /**
   * imgSelectHairType, a literal at 0x7f090164, lies between imgHairType (0x7f090163) and
   * img_hair_care_selfie (0x7f090165), both from the static block, because by code 'H' < 'S' <
   * '_'.
   */
  public static final int imgSelectHairType = 0x7f090164;

  public static final int img_hair_care_selfie;

  public static final int img_hair_type_icon;

  public static final int info = 0x7f090169;

  public static final int introBodyView = 0x7f09016a;

  public static final int introHeaderView = 0x7f09016b;

  /**
   * introPopupView, assigned 0x7f09016c in the static block, falls between introHeaderView
   * (0x7f09016b) and invisible (0x7f09016d), as the 'r' of "intr" sorts below the 'v' of "invi".
   */
  public static final int introPopupView;

  public static final int invisible = 0x7f09016d;

  public static final int italic = 0x7f09016f;

  public static final int item_touch_helper_previous_elevation = 0x7f090174;

  public static final int iv_badge_bg = 0x7f090175;

  public static final int iv_product_category;

  public static final int labeled = 0x7f090179;

  public static final int left = 0x7f09017c;

  public static final int leftPoseButton = 0x7f09017d;

  public static final int line1 = 0x7f090181;

  public static final int line3 = 0x7f090182;

  public static final int listImageBadge;

  public static final int listImageButton;

  /**
   * listImageButtonContainer (0x7f090186) follows listImageButton (0x7f090185, static block) as
   * its extension, and listMode (0x7f090187) precedes list_item (0x7f090188) since 'M' sorts below
   * '_'.
   */
  public static final int listImageButtonContainer = 0x7f090186;

  public static final int listMode = 0x7f090187;

  public static final int list_item = 0x7f090188;

  public static final int manuallyChooseButton;

  public static final int masked = 0x7f09018d;

  public static final int media_actions = 0x7f0901b0;

  public static final int message = 0x7f0901b1;

  public static final int mini = 0x7f0901b7;

  public static final int month_grid = 0x7f0901bd;

  public static final int month_navigation_bar = 0x7f0901be;

  public static final int month_navigation_fragment_toggle = 0x7f0901bf;

  public static final int month_navigation_next = 0x7f0901c0;

  public static final int month_navigation_previous = 0x7f0901c1;

  public static final int month_title = 0x7f0901c2;

  public static final int mtrl_calendar_day_selector_frame = 0x7f0901c5;

  public static final int mtrl_calendar_days_of_week = 0x7f0901c6;

  public static final int mtrl_calendar_frame = 0x7f0901c7;

  public static final int mtrl_calendar_main_pane = 0x7f0901c8;

  public static final int mtrl_calendar_months = 0x7f0901c9;

  public static final int mtrl_calendar_selection_frame = 0x7f0901ca;

  public static final int mtrl_calendar_text_input_frame = 0x7f0901cb;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0901cc;

  public static final int mtrl_card_checked_layer_id = 0x7f0901cd;

  public static final int mtrl_child_content_container = 0x7f0901ce;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0901cf;

  public static final int mtrl_picker_fullscreen = 0x7f0901d1;

  public static final int mtrl_picker_header = 0x7f0901d2;

  public static final int mtrl_picker_header_selection_text = 0x7f0901d3;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0901d4;

  public static final int mtrl_picker_header_toggle = 0x7f0901d5;

  public static final int mtrl_picker_text_input_date = 0x7f0901d6;

  public static final int mtrl_picker_text_input_range_end = 0x7f0901d7;

  public static final int mtrl_picker_text_input_range_start = 0x7f0901d8;

  public static final int mtrl_picker_title_text = 0x7f0901d9;

  public static final int multi_color_swatch;

  /**
   * multiply at 0x7f0901dc comes right after multi_color_swatch, set to 0x7f0901db in the static
   * block, because '_' (0x5f) is below 'p' (0x70).
   */
  public static final int multiply = 0x7f0901dc;

  public static final int navigation_header_container = 0x7f0901e4;

  public static final int none = 0x7f0901eb;

  public static final int normal = 0x7f0901ec;

  public static final int notification_background = 0x7f0901ee;

  public static final int notification_main_column = 0x7f0901ef;

  public static final int notification_main_column_container = 0x7f0901f0;

  public static final int off = 0x7f0901f2;

  public static final int on = 0x7f0901f3;

  public static final int outline = 0x7f0901f7;

  public static final int packed = 0x7f0901fa;

  public static final int parallax = 0x7f0901fb;

  public static final int parent = 0x7f0901fc;

  public static final int parentPanel = 0x7f0901fd;

  public static final int parent_matrix = 0x7f0901ff;

  public static final int password_toggle = 0x7f090200;

  public static final int percent = 0x7f090204;

  public static final int pieContainer = 0x7f090205;

  public static final int pin = 0x7f090206;

  public static final int poseContainerView = 0x7f09020b;

  public static final int poseHintContainerView;

  public static final int productContainer;

  /**
   * The productDetailView* names use the consecutive values 0x7f090212 to 0x7f09021b, alternating
   * between static-block and literal fields, so both lists must be read together to see the full
   * run before adding a name to this group.
   */
  public static final int productDetailView;

  public static final int productDetailViewBackButton;

  public static final int productDetailViewCategoryName;

  public static final int productDetailViewGuideLine = 0x7f090215;

  public static final int productDetailViewImage;

  public static final int productDetailViewImageGuideLine = 0x7f090217;

  public static final int productDetailViewSelectedColorLabel = 0x7f090218;

  public static final int productDetailViewSelectedColorName;

  public static final int productDetailViewSeparator = 0x7f09021a;

  public static final int productDetailViewVendorName;

  public static final int productPreviewPane = 0x7f09021c;

  public static final int productRemoveButton;

  public static final int productRemoveButtonImage;

  public static final int productRemoveButtonLabel;

  /**
   * product_guideline at 0x7f090220 ranks after productRemoveButtonLabel at 0x7f09021f because 'R'
   * (0x52) is below '_' (0x5f).
   */
  public static final int product_guideline = 0x7f090220;

  public static final int progressBar;

  public static final int progressStatusTextview;

  public static final int progress_circular = 0x7f090225;

  public static final int progress_horizontal = 0x7f090226;

  public static final int qualityStatusContainer;

  public static final int qualityStatusStateTextView;

  public static final int qualityStatusTipTextView;

  public static final int radio = 0x7f09022a;

  public static final int removeHighlightButton = 0x7f09022f;

  public static final int right = 0x7f090232;

  public static final int rightPoseButton = 0x7f090233;

  /**
   * right_icon (0x7f090235) comes after rightPoseButton (0x7f090233) because any uppercase letter
   * sorts before '_'.
   */
  public static final int right_icon = 0x7f090235;

  public static final int right_side = 0x7f090236;

  public static final int rounded = 0x7f090240;

  public static final int save_non_transition_alpha = 0x7f090244;

  public static final int save_overlay_view = 0x7f090245;

  public static final int scale = 0x7f090247;

  public static final int screen = 0x7f090249;

  public static final int scrollIndicatorDown = 0x7f09024b;

  public static final int scrollIndicatorUp = 0x7f09024c;

  public static final int scrollView = 0x7f09024d;

  /**
   * scrollable (0x7f09024e) follows scrollView (0x7f09024d) because the uppercase 'V' sorts before
   * the lowercase 'a'.
   */
  public static final int scrollable = 0x7f09024e;

  public static final int search_badge = 0x7f09024f;

  public static final int search_bar = 0x7f090250;

  public static final int search_button = 0x7f090251;

  public static final int search_close_btn = 0x7f090252;

  public static final int search_edit_frame = 0x7f090253;

  public static final int search_go_btn = 0x7f090254;

  public static final int search_mag_icon = 0x7f090255;

  public static final int search_plate = 0x7f090256;

  public static final int search_src_text = 0x7f090257;

  public static final int search_voice_btn = 0x7f090258;

  public static final int secondaryCategoryRecyclerView;

  public static final int secondaryCategoryRecyclerViewContainer;

  public static final int select_dialog_listview = 0x7f09025d;

  /**
   * selected at 0x7f09025e follows select_dialog_listview at 0x7f09025d since '_' sorts below 'e'.
   */
  public static final int selected = 0x7f09025e;

  public static final int shortcut = 0x7f090264;

  public static final int slidable_content = 0x7f09026b;

  public static final int slidable_panel = 0x7f09026c;

  public static final int slide = 0x7f09026d;

  public static final int snackbar_action = 0x7f09026e;

  public static final int snackbar_text = 0x7f09026f;

  public static final int spacer = 0x7f090273;

  public static final int split_action_bar = 0x7f090276;

  public static final int spread = 0x7f090277;

  public static final int spread_inside = 0x7f090278;

  public static final int src_atop = 0x7f09027b;

  public static final int src_in = 0x7f09027c;

  public static final int src_over = 0x7f09027d;

  public static final int start = 0x7f09027f;

  public static final int startOverTextView;

  /**
   * statusContainer (0x7f090286) comes after startOverTextView, which the static block sets to
   * 0x7f090281, because "star" sorts below "stat"; status_bar_latest_event_content then follows at
   * 0x7f090287 because 'C' is below '_'.
   */
  public static final int statusContainer = 0x7f090286;

  public static final int status_bar_latest_event_content = 0x7f090287;

  public static final int stepTextView;

  public static final int stretch = 0x7f09028a;

  public static final int submenuarrow = 0x7f09028c;

  public static final int submit_area = 0x7f09028d;

  public static final int surveyPlaceholderView;

  public static final int tabMode = 0x7f090292;

  /**
   * The tag_* IDs run from 0x7f090293 to 0x7f09029e in name order, with the tag_accessibility_*
   * entries first since 'a' sorts below 's', 't' and 'u'.
   */
  public static final int tag_accessibility_actions = 0x7f090293;

  public static final int tag_accessibility_clickable_spans = 0x7f090294;

  public static final int tag_accessibility_heading = 0x7f090295;

  public static final int tag_accessibility_pane_title = 0x7f090296;

  public static final int tag_screen_reader_focusable = 0x7f09029a;

  public static final int tag_transition_group = 0x7f09029c;

  public static final int tag_unhandled_key_event_manager = 0x7f09029d;

  public static final int tag_unhandled_key_listeners = 0x7f09029e;

  public static final int takeAgainLinkTextView;

  /**
   * The test_* entries (0x7f0902a3, 0x7f0902a4) sort before text (0x7f0902a7) because 's' is below
   * 'x'. takeAgainLinkTextView sits just before them at 0x7f0902a0, set in the static block, and
   * comes after the tag_* range because "tag" < "tak".
   */
  public static final int test_checkbox_android_button_tint = 0x7f0902a3;

  public static final int test_checkbox_app_button_tint = 0x7f0902a4;

  public static final int text = 0x7f0902a7;

  public static final int text2 = 0x7f0902a8;

  public static final int textSpacerNoButtons = 0x7f0902aa;

  public static final int textSpacerNoTitle = 0x7f0902ab;

  /**
   * textView4 (0x7f0902ae) precedes text_input_end_icon (0x7f0902af) because 'V' ranks below '_';
   * textSpacerNoButtons and textSpacerNoTitle before it (0x7f0902aa, 0x7f0902ab) follow the same
   * rule.
   */
  public static final int textView4 = 0x7f0902ae;

  public static final int text_input_end_icon = 0x7f0902af;

  public static final int text_input_start_icon = 0x7f0902b1;

  public static final int textinput_counter = 0x7f0902b2;

  public static final int textinput_error = 0x7f0902b3;

  public static final int textinput_helper_text = 0x7f0902b4;

  public static final int time = 0x7f0902ba;

  public static final int title = 0x7f0902bb;

  /**
   * titleDividerNoCustom at 0x7f0902bc sits between title at 0x7f0902bb and title_template at
   * 0x7f0902bd.
   */
  public static final int titleDividerNoCustom = 0x7f0902bc;

  public static final int title_template = 0x7f0902bd;

  public static final int top = 0x7f0902bf;

  public static final int topPanel = 0x7f0902c0;

  public static final int touch_outside = 0x7f0902c2;

  public static final int transition_current_scene = 0x7f0902c5;

  public static final int transition_layout_save = 0x7f0902c6;

  public static final int transition_position = 0x7f0902c7;

  public static final int transition_scene_layoutid_cache = 0x7f0902c8;

  public static final int transition_transform = 0x7f0902c9;

  public static final int tv_badge_text = 0x7f0902cb;

  /**
   * The three tv_product_category_* IDs, 0x7f0902cc to 0x7f0902ce, come from the static block and
   * sit directly above the literal tv_badge_text at 0x7f0902cb because 'b' sorts below 'p'.
   */
  public static final int tv_product_category_item_count;

  public static final int tv_product_category_name;

  public static final int tv_product_category_vendor_name;

  public static final int typeNameTextView;

  public static final int unchecked = 0x7f0902d2;

  public static final int uniform = 0x7f0902d3;

  public static final int unlabeled = 0x7f0902d4;

  public static final int up = 0x7f0902d5;

  public static final int view_offset_helper = 0x7f0902d8;

  public static final int visible = 0x7f0902df;

  public static final int wrap = 0x7f0902e9;

  public static final int wrap_content = 0x7f0902ea;

  static {
    // The assignments run once, when the class is initialized. A read of any blank final triggers
    // that, while a read of a literal field does not, because that value was already compiled into
    // the reading class.
    btn_cancel = 0x7f09008d;
    btn_continue = 0x7f09008e;
    btn_main_haircareview = 0x7f09008f;
    btn_main_makeupview = 0x7f090090;
    // These values slot into the literal sequence: btn_selected_hair_type at 0x7f090091 sits just
    // below buttonContainer at 0x7f090093, and the assignments keep the same name order as the
    // declarations above.
    btn_selected_hair_type = 0x7f090091;
    cameraBackButton = 0x7f09009c;
    cameraSurfaceView = 0x7f09009e;
    captureImageButton = 0x7f0900a1;
    categoryItemContainer = 0x7f0900a8;
    categoryItemSelectedView = 0x7f0900aa;
    categoryItemTextView = 0x7f0900ab;
    categoryRecyclerView = 0x7f0900ac;
    colorCodeSelected = 0x7f0900c9;
    colorSwatchRecyclerView = 0x7f0900ca;
    directionTextView = 0x7f0900f3;
    faceRectView = 0x7f090118;
    flashContainerView = 0x7f090126;
    flipCameraImageButton = 0x7f090129;
    getStartedButton = 0x7f090136;
    hairTypeGroupContainer = 0x7f090146;
    hairTypeNameTextView = 0x7f090147;
    hairTypeNumberTextView = 0x7f090148;
    hairTypeTextView = 0x7f090149;
    hairTypesRecyclerView = 0x7f09014a;
    imageMask = 0x7f09015d;
    imgHairType = 0x7f090163;
    img_hair_care_selfie = 0x7f090165;
    img_hair_type_icon = 0x7f090166;
    introPopupView = 0x7f09016c;
    iv_product_category = 0x7f090176;
    listImageBadge = 0x7f090184;
    listImageButton = 0x7f090185;
    manuallyChooseButton = 0x7f09018b;
    multi_color_swatch = 0x7f0901db;
    poseHintContainerView = 0x7f09020c;
    productContainer = 0x7f090211;
    productDetailView = 0x7f090212;
    productDetailViewBackButton = 0x7f090213;
    productDetailViewCategoryName = 0x7f090214;
    productDetailViewImage = 0x7f090216;
    productDetailViewSelectedColorName = 0x7f090219;
    productDetailViewVendorName = 0x7f09021b;
    // productRemoveButton, its Image and its Label take 0x7f09021d to 0x7f09021f in a row: the
    // shared prefix comes first and the longer names follow in 'I' < 'L' order.
    productRemoveButton = 0x7f09021d;
    productRemoveButtonImage = 0x7f09021e;
    productRemoveButtonLabel = 0x7f09021f;
    progressBar = 0x7f090223;
    progressStatusTextview = 0x7f090224;
    qualityStatusContainer = 0x7f090227;
    qualityStatusStateTextView = 0x7f090228;
    qualityStatusTipTextView = 0x7f090229;
    secondaryCategoryRecyclerView = 0x7f090259;
    // secondaryCategoryRecyclerViewContainer is one above secondaryCategoryRecyclerView
    // (0x7f090259 to 0x7f09025a) because its name extends that one.
    secondaryCategoryRecyclerViewContainer = 0x7f09025a;
    startOverTextView = 0x7f090281;
    stepTextView = 0x7f090288;
    surveyPlaceholderView = 0x7f090290;
    takeAgainLinkTextView = 0x7f0902a0;
    tv_product_category_item_count = 0x7f0902cc;
    tv_product_category_name = 0x7f0902cd;
    tv_product_category_vendor_name = 0x7f0902ce;
    // typeNameTextView, at 0x7f0902cf, is the last assignment and the highest static-block value;
    // the literal fields continue above it with unchecked at 0x7f0902d2.
    typeNameTextView = 0x7f0902cf;
  }
}
