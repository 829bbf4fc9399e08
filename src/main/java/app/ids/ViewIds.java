/*
 * Holds a flat table of named int constants in one final class with no methods, read only by field
 * name. Every value is distinct, and the values rise strictly in declaration order, which follows
 * the names' alphabetical order, with gaps between neighbours. Most fields are initialised inline
 * with literals and so are compile-time constants. Three are blank finals that get their values in
 * the static initializer at the end. The split matters to other classes: inline constants are
 * copied into the code that references them when it compiles, while the three static-block fields
 * are read at run time once the class is initialised.
 */
package app.ids;

/**
 * View id 常量.
 */
@SuppressWarnings("RedundantSuppression")
public final class ViewIds {

    /**
     * First and smallest value. Literal-initialised fields like this one are compile-time
     * constants, so a class that reads one keeps its own copy of the number; after a value changes
     * here, those readers must be recompiled or they keep using the old number.
     */
    public static final int action_bar = 2131296315;
    public static final int action_bar_activity_content = 2131296316;
    public static final int action_bar_container = 2131296317;
    public static final int action_bar_root = 2131296318;
    public static final int action_bar_spinner = 2131296319;
    public static final int action_bar_subtitle = 2131296320;
    public static final int action_bar_title = 2131296321;
    public static final int action_container = 2131296322;
    public static final int action_context_bar = 2131296323;
    public static final int action_divider = 2131296324;
    public static final int action_image = 2131296325;
    public static final int action_menu_divider = 2131296326;
    public static final int action_menu_presenter = 2131296327;
    public static final int action_mode_bar = 2131296328;
    public static final int action_mode_bar_stub = 2131296329;
    public static final int action_mode_close_button = 2131296330;
    public static final int action_text = 2131296331;
    public static final int actions = 2131296332;
    public static final int activity_chooser_view_content = 2131296333;
    public static final int add = 2131296334;
    public static final int alertTitle = 2131296338;
    public static final int async = 2131296357;
    public static final int blocking = 2131296383;
    public static final int bottom = 2131296387;
    public static final int buttonPanel = 2131296404;
    public static final int checkbox = 2131296438;
    public static final int chronometer = 2131296445;
    public static final int content = 2131296467;
    public static final int contentPanel = 2131296468;
    public static final int custom = 2131296476;
    public static final int customPanel = 2131296477;
    public static final int decor_content_parent = 2131296485;
    public static final int default_activity_button = 2131296486;
    public static final int edit_query = 2131296521;
    public static final int end = 2131296523;
    public static final int expand_activities_button = 2131296533;
    public static final int expanded_menu = 2131296534;
    /**
     * Declared without an initializer, so this is a blank final that the static block must assign
     * exactly once; the compiler rejects the class if that assignment is missing or duplicated.
     * Because it is not a constant expression, it cannot be used as a switch case label, and
     * readers get its value when ViewIds is initialised.
     */
    public static final int fl_container;
    public static final int forever = 2131296558;
    public static final int group_divider = 2131296578;
    public static final int home = 2131296593;
    public static final int icon = 2131296598;
    public static final int icon_group = 2131296599;
    public static final int image = 2131296604;
    public static final int info = 2131296617;
    public static final int italic = 2131296623;
    /**
     * Blank final like fl_container, assigned in the static block; its value there, 2131296629,
     * falls between italic (2131296623) and left (2131296636), which keeps the ascending order.
     */
    public static final int iv_badge_bg;
    public static final int left = 2131296636;
    public static final int line1 = 2131296641;
    public static final int line3 = 2131296642;
    public static final int listMode = 2131296647;
    public static final int list_item = 2131296648;
    public static final int message = 2131296689;
    public static final int multiply = 2131296732;
    public static final int none = 2131296747;
    public static final int normal = 2131296748;
    public static final int notification_background = 2131296750;
    public static final int notification_main_column = 2131296751;
    public static final int notification_main_column_container = 2131296752;
    public static final int parentPanel = 2131296765;
    public static final int progress_circular = 2131296805;
    public static final int progress_horizontal = 2131296806;
    public static final int radio = 2131296810;
    public static final int right = 2131296818;
    public static final int right_icon = 2131296821;
    public static final int right_side = 2131296822;
    public static final int screen = 2131296841;
    public static final int scrollIndicatorDown = 2131296843;
    public static final int scrollIndicatorUp = 2131296844;
    public static final int scrollView = 2131296845;
    public static final int search_badge = 2131296847;
    public static final int search_bar = 2131296848;
    public static final int search_button = 2131296849;
    public static final int search_close_btn = 2131296850;
    public static final int search_edit_frame = 2131296851;
    public static final int search_go_btn = 2131296852;
    public static final int search_mag_icon = 2131296853;
    public static final int search_plate = 2131296854;
    public static final int search_src_text = 2131296855;
    public static final int search_voice_btn = 2131296856;
    public static final int select_dialog_listview = 2131296861;
    public static final int shortcut = 2131296868;
    public static final int spacer = 2131296883;
    public static final int split_action_bar = 2131296886;
    public static final int src_atop = 2131296891;
    public static final int src_in = 2131296892;
    public static final int src_over = 2131296893;
    public static final int start = 2131296895;
    public static final int submenuarrow = 2131296908;
    public static final int submit_area = 2131296909;
    public static final int tabMode = 2131296914;
    public static final int tag_transition_group = 2131296924;
    public static final int tag_unhandled_key_event_manager = 2131296925;
    public static final int tag_unhandled_key_listeners = 2131296926;
    public static final int text = 2131296935;
    public static final int text2 = 2131296936;
    public static final int textSpacerNoButtons = 2131296938;
    public static final int textSpacerNoTitle = 2131296939;
    public static final int time = 2131296954;
    public static final int title = 2131296955;
    public static final int titleDividerNoCustom = 2131296956;
    public static final int title_template = 2131296957;
    public static final int top = 2131296959;
    public static final int topPanel = 2131296960;
    /**
     * Also assigned in the static block; 2131296971 sits between topPanel (2131296960) and uniform
     * (2131296979).
     */
    public static final int tv_badge_text;
    public static final int uniform = 2131296979;
    public static final int up = 2131296981;
    /**
     * Largest value in the table. No value repeats, so any two names here always compare as
     * different ids; a new field must keep that to stay distinguishable.
     */
    public static final int wrap_content = 2131297002;

    static {
        // Runs once, during class initialisation, and is the only place the three blank finals are
        // assigned. The JVM completes ViewIds' initialisation before reads from other classes
        // proceed, so those classes only ever see the assigned values.
        fl_container = 2131296549;
        iv_badge_bg = 2131296629;
        tv_badge_text = 2131296971;
    }
}
