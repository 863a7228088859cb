package androidx.lifecycle.extensions;

public final class R {
  private R() {}

  public static final class anim {
    public static final int fragment_close_enter = 2130772023;

    public static final int fragment_close_exit = 2130772024;

    public static final int fragment_fade_enter = 2130772025;

    public static final int fragment_fade_exit = 2130772026;

    public static final int fragment_fast_out_extra_slow_in = 2130772027;

    public static final int fragment_open_enter = 2130772028;

    public static final int fragment_open_exit = 2130772029;

    private anim() {}
  }

  public static final class attr {
    public static final int alpha = 2130968633;

    public static final int font = 2130968923;

    public static final int fontProviderAuthority = 2130968925;

    public static final int fontProviderCerts = 2130968926;

    public static final int fontProviderFetchStrategy = 2130968927;

    public static final int fontProviderFetchTimeout = 2130968928;

    public static final int fontProviderPackage = 2130968929;

    public static final int fontProviderQuery = 2130968930;

    public static final int fontStyle = 2130968931;

    public static final int fontVariationSettings = 2130968932;

    public static final int fontWeight = 2130968933;

    public static final int ttcIndex = 2130969517;

    private attr() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 2131100114;

    public static final int notification_icon_bg_color = 2131100115;

    public static final int ripple_material_light = 2131100188;

    public static final int secondary_text_default_material_light = 2131100204;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131165318;

    public static final int compat_button_inset_vertical_material = 2131165319;

    public static final int compat_button_padding_horizontal_material = 2131165320;

    public static final int compat_button_padding_vertical_material = 2131165321;

    public static final int compat_control_corner_material = 2131165322;

    public static final int compat_notification_large_icon_max_height = 2131165323;

    public static final int compat_notification_large_icon_max_width = 2131165324;

    public static final int notification_action_icon_size = 2131166061;

    public static final int notification_action_text_size = 2131166062;

    public static final int notification_big_circle_margin = 2131166063;

    public static final int notification_content_margin_start = 2131166064;

    public static final int notification_large_icon_height = 2131166065;

    public static final int notification_large_icon_width = 2131166066;

    public static final int notification_main_column_padding_top = 2131166067;

    public static final int notification_media_narrow_margin = 2131166068;

    public static final int notification_right_icon_size = 2131166069;

    public static final int notification_right_side_padding_top = 2131166070;

    public static final int notification_small_icon_background_padding = 2131166071;

    public static final int notification_small_icon_size_as_large = 2131166072;

    public static final int notification_subtext_size = 2131166073;

    public static final int notification_top_pad = 2131166074;

    public static final int notification_top_pad_large_text = 2131166075;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 2131231899;

    public static final int notification_bg = 2131231900;

    public static final int notification_bg_low = 2131231901;

    public static final int notification_bg_low_normal = 2131231902;

    public static final int notification_bg_low_pressed = 2131231903;

    public static final int notification_bg_normal = 2131231904;

    public static final int notification_bg_normal_pressed = 2131231905;

    public static final int notification_icon_background = 2131231907;

    public static final int notification_template_icon_bg = 2131231908;

    public static final int notification_template_icon_low_bg = 2131231909;

    public static final int notification_tile_bg = 2131231910;

    public static final int notify_panel_notification_icon_bg = 2131231912;

    private drawable() {}
  }

  public static final class id {
    public static final int accessibility_action_clickable_span = 2131296285;

    public static final int accessibility_custom_action_0 = 2131296286;

    public static final int accessibility_custom_action_1 = 2131296287;

    public static final int accessibility_custom_action_10 = 2131296288;

    public static final int accessibility_custom_action_11 = 2131296289;

    public static final int accessibility_custom_action_12 = 2131296290;

    public static final int accessibility_custom_action_13 = 2131296291;

    public static final int accessibility_custom_action_14 = 2131296292;

    public static final int accessibility_custom_action_15 = 2131296293;

    public static final int accessibility_custom_action_16 = 2131296294;

    public static final int accessibility_custom_action_17 = 2131296295;

    public static final int accessibility_custom_action_18 = 2131296296;

    public static final int accessibility_custom_action_19 = 2131296297;

    public static final int accessibility_custom_action_2 = 2131296298;

    public static final int accessibility_custom_action_20 = 2131296299;

    public static final int accessibility_custom_action_21 = 2131296300;

    public static final int accessibility_custom_action_22 = 2131296301;

    public static final int accessibility_custom_action_23 = 2131296302;

    public static final int accessibility_custom_action_24 = 2131296303;

    public static final int accessibility_custom_action_25 = 2131296304;

    public static final int accessibility_custom_action_26 = 2131296305;

    public static final int accessibility_custom_action_27 = 2131296306;

    public static final int accessibility_custom_action_28 = 2131296307;

    public static final int accessibility_custom_action_29 = 2131296308;

    public static final int accessibility_custom_action_3 = 2131296309;

    public static final int accessibility_custom_action_30 = 2131296310;

    public static final int accessibility_custom_action_31 = 2131296311;

    public static final int accessibility_custom_action_4 = 2131296312;

    public static final int accessibility_custom_action_5 = 2131296313;

    public static final int accessibility_custom_action_6 = 2131296314;

    public static final int accessibility_custom_action_7 = 2131296315;

    public static final int accessibility_custom_action_8 = 2131296316;

    public static final int accessibility_custom_action_9 = 2131296317;

    public static final int action_container = 2131296336;

    public static final int action_divider = 2131296338;

    public static final int action_image = 2131296339;

    public static final int action_text = 2131296346;

    public static final int actions = 2131296348;

    public static final int async = 2131296421;

    public static final int blocking = 2131296479;

    public static final int chronometer = 2131296672;

    public static final int dialog_button = 2131296879;

    public static final int forever = 2131297283;

    public static final int fragment_container_view_tag = 2131297287;

    public static final int icon = 2131297510;

    public static final int icon_group = 2131297512;

    public static final int info = 2131297742;

    public static final int italic = 2131297764;

    public static final int line1 = 2131297965;

    public static final int line3 = 2131297967;

    public static final int normal = 2131298580;

    public static final int notification_background = 2131298581;

    public static final int notification_main_column = 2131298583;

    public static final int notification_main_column_container = 2131298584;

    public static final int right_icon = 2131299008;

    public static final int right_side = 2131299010;

    public static final int tag_accessibility_actions = 2131299229;

    public static final int tag_accessibility_clickable_spans = 2131299230;

    public static final int tag_accessibility_heading = 2131299231;

    public static final int tag_accessibility_pane_title = 2131299232;

    public static final int tag_screen_reader_focusable = 2131299233;

    public static final int tag_transition_group = 2131299234;

    public static final int tag_unhandled_key_event_manager = 2131299235;

    public static final int tag_unhandled_key_listeners = 2131299236;

    public static final int text = 2131299249;

    public static final int text2 = 2131299251;

    public static final int time = 2131299521;

    public static final int title = 2131299528;

    public static final int visible_removing_fragment_view_tag = 2131299822;

    private id() {}
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 2131361822;

    private integer() {}
  }

  public static final class layout {
    public static final int custom_dialog = 2131493040;

    public static final int notification_action = 2131493437;

    public static final int notification_action_tombstone = 2131493438;

    public static final int notification_template_custom_big = 2131493445;

    public static final int notification_template_icon_group = 2131493446;

    public static final int notification_template_part_chronometer = 2131493450;

    public static final int notification_template_part_time = 2131493451;

    private layout() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 2131822270;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131886410;

    public static final int TextAppearance_Compat_Notification_Info = 2131886411;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131886413;

    public static final int TextAppearance_Compat_Notification_Time = 2131886416;

    public static final int TextAppearance_Compat_Notification_Title = 2131886418;

    public static final int Widget_Compat_NotificationActionContainer = 2131886609;

    public static final int Widget_Compat_NotificationActionText = 2131886610;

    private style() {}
  }

  public static final class styleable {
    public static final int ColorStateListItem_alpha = 2;

    public static final int ColorStateListItem_android_alpha = 1;

    public static final int ColorStateListItem_android_color = 0;

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int FragmentContainerView_android_name = 0;

    public static final int FragmentContainerView_android_tag = 1;

    public static final int Fragment_android_id = 1;

    public static final int Fragment_android_name = 0;

    public static final int Fragment_android_tag = 2;

    public static final int Fragment_read_only = 3;

    public static final int GradientColorItem_android_color = 0;

    public static final int GradientColorItem_android_offset = 1;

    public static final int GradientColor_android_centerColor = 7;

    public static final int GradientColor_android_centerX = 3;

    public static final int GradientColor_android_centerY = 4;

    public static final int GradientColor_android_endColor = 1;

    public static final int GradientColor_android_endX = 10;

    public static final int GradientColor_android_endY = 11;

    public static final int GradientColor_android_gradientRadius = 5;

    public static final int GradientColor_android_startColor = 0;

    public static final int GradientColor_android_startX = 8;

    public static final int GradientColor_android_startY = 9;

    public static final int GradientColor_android_tileMode = 6;

    public static final int GradientColor_android_type = 2;

    public static final int[] ColorStateListItem = {
      16843173, 16843551, 2130968633
    };

    public static final int[] FontFamily = {
      2130968925, 2130968926, 2130968927, 2130968928,
      2130968929, 2130968930
    };

    public static final int[] FontFamilyFont = {
      16844082, 16844083, 16844095, 16844143,
      16844144, 2130968923, 2130968931, 2130968932,
      2130968933, 2130969517
    };

    public static final int[] Fragment = {
      16842755, 16842960, 16842961, 2130969251
    };

    public static final int[] FragmentContainerView = {
      16842755, 16842961
    };

    public static final int[] GradientColor = {
      16843165, 16843166, 16843169, 16843170,
      16843171, 16843172, 16843265, 16843275,
      16844048, 16844049, 16844050, 16844051
    };

    public static final int[] GradientColorItem = {
      16843173, 16844052
    };

    private styleable() {}
  }
}
