package com.coloros.common;

public final class R {
  private R() {}

  public static final class animator {
    public static int fab_elevation = 2130837507;

    private animator() {}
  }

  public static final class attr {
    public static int activeValue = 2130968617;
    public static int contentProviderAuthorities = 2130968983;
    public static int contentProviderValueColumnName = 2130968984;
    public static int enableFollowSystemForceDarkRank = 2130969671;
    public static int inactiveValue = 2130969857;
    public static int stateWhenLock = 2130970429;
    public static int unavailableValue = 2130970689;

    private attr() {}
  }

  public static final class bool {
    public static int is_immersive_theme = 2131034124;
    public static int is_status_white = 2131034126;

    private bool() {}
  }

  public static final class color {
    public static int color_setting_indicator_dot_color = 2131099835;
    public static int color_setting_indicator_trace_dot_color = 2131099836;
    public static int color_statusbar_bg_tint = 2131099837;
    public static int tormeza_setting_seekbar_title_color = 2131101093;
    public static int nav_bar_background = 2131101753;
    public static int setting_description_text = 2131101775;

    private color() {}
  }

  public static final class dimen {
    public static int color_appbar_layout_height = 2131165386;
    public static int color_font_size_13 = 2131165387;
    public static int color_font_size_16 = 2131165388;
    public static int color_font_size_17 = 2131165389;
    public static int color_font_size_19 = 2131165390;
    public static int color_font_size_2 = 2131165391;
    public static int color_font_size_5 = 2131165392;
    public static int color_font_size_7 = 2131165393;
    public static int color_font_size_8 = 2131165394;
    public static int color_font_size_TD01 = 2131165395;
    public static int color_font_size_TD02 = 2131165396;
    public static int color_font_size_TD03 = 2131165397;
    public static int color_font_size_TD04 = 2131165398;
    public static int color_font_size_TD05 = 2131165399;
    public static int color_font_size_TD06 = 2131165400;
    public static int color_font_size_TD07 = 2131165401;
    public static int color_font_size_TD08 = 2131165402;
    public static int color_font_size_TD09 = 2131165403;
    public static int color_font_size_TD10 = 2131165404;
    public static int color_font_size_TD11 = 2131165405;
    public static int color_font_size_TD12 = 2131165406;
    public static int color_font_size_TD13 = 2131165407;
    public static int color_font_size_TD14 = 2131165408;
    public static int color_font_size_TD15 = 2131165409;
    public static int color_font_size_TD16 = 2131165410;
    public static int color_font_size_TD17 = 2131165411;
    public static int color_font_size_TD18 = 2131165412;
    public static int color_font_size_TD19 = 2131165413;
    public static int color_font_size_TD20 = 2131165414;
    public static int color_font_size_TD21 = 2131165415;
    public static int color_font_size_TD22 = 2131165416;
    public static int color_font_size_TD23 = 2131165417;
    public static int color_font_size_TD24 = 2131165418;
    public static int color_font_size_TD25 = 2131165419;
    public static int color_font_size_TD26 = 2131165420;
    public static int color_font_size_TD27 = 2131165421;
    public static int color_font_size_TD28 = 2131165422;
    public static int color_font_size_TD29 = 2131165423;
    public static int color_font_size_TD30 = 2131165424;
    public static int color_font_size_TD31 = 2131165425;
    public static int color_font_size_TD32 = 2131165426;
    public static int color_font_size_TD33 = 2131165427;
    public static int color_font_size_TD34 = 2131165428;
    public static int color_font_size_TF01 = 2131165429;
    public static int color_font_size_TF02 = 2131165430;
    public static int color_font_size_TF03 = 2131165431;
    public static int color_font_size_TF04 = 2131165432;
    public static int color_font_size_TF05 = 2131165433;
    public static int color_font_size_TF06 = 2131165434;
    public static int color_font_size_TF07 = 2131165435;
    public static int color_font_size_TF08 = 2131165436;
    public static int color_font_size_TF09 = 2131165437;
    public static int color_font_size_TF10 = 2131165438;
    public static int color_font_size_TF11 = 2131165439;
    public static int color_font_size_TF12 = 2131165440;
    public static int color_font_size_TF13 = 2131165441;
    public static int color_font_size_TF14 = 2131165442;
    public static int color_font_size_TF15 = 2131165443;
    public static int color_font_size_TF16 = 2131165444;
    public static int color_font_size_TF17 = 2131165445;
    public static int color_font_size_TF18 = 2131165446;
    public static int color_font_size_TF19 = 2131165447;
    public static int color_font_size_TF20 = 2131165448;
    public static int color_font_size_TF21 = 2131165449;
    public static int color_font_size_TF22 = 2131165450;
    public static int color_font_size_TF23 = 2131165451;
    public static int color_font_size_TF24 = 2131165452;
    public static int color_font_size_TF25 = 2131165453;
    public static int color_font_size_TF26 = 2131165454;
    public static int color_font_size_TF27 = 2131165455;
    public static int color_font_size_TF28 = 2131165456;
    public static int color_font_size_TF29 = 2131165457;
    public static int color_font_size_TF30 = 2131165458;
    public static int color_font_size_TF31 = 2131165459;
    public static int color_font_size_TF32 = 2131165460;
    public static int color_font_size_TF33 = 2131165461;
    public static int color_font_size_TF34 = 2131165462;
    public static int color_margin_M1 = 2131165463;
    public static int color_margin_M10 = 2131165464;
    public static int color_margin_M11 = 2131165465;
    public static int color_margin_M12 = 2131165466;
    public static int color_margin_M15 = 2131165467;
    public static int color_margin_M16 = 2131165468;
    public static int color_margin_M17 = 2131165469;
    public static int color_margin_M18 = 2131165470;
    public static int color_margin_M3 = 2131165471;
    public static int color_margin_M4 = 2131165472;
    public static int color_margin_M5 = 2131165473;
    public static int color_margin_M6 = 2131165474;
    public static int color_margin_M7 = 2131165475;
    public static int color_margin_M9 = 2131165476;
    public static int common_margin = 2131165478;
    public static int common_preference_bottom_padding = 2131165479;
    public static int divider_background_height = 2131166510;
    public static int divider_width_change_offset = 2131166511;
    public static int divider_width_start_count_offset = 2131166512;
    public static int line_alpha_range_change_offset = 2131166563;
    public static int list_view_item_text_size = 2131166564;
    public static int loading_preference_item_min_size = 2131166565;
    public static int loading_preference_min_height = 2131166566;
    public static int navigation_gesture_taskbar_limit = 2131167183;
    public static int preference_headerView_height = 2131167217;
    public static int recycler_view_top_margin_to_tool_bar = 2131167244;
    public static int soft_keyboard_top_margin = 2131167270;
    public static int support_preference_titel_padding_end = 2131167351;
    public static int support_preference_titel_padding_start = 2131167352;
    public static int toolbar_height = 2131167405;
    public static int toolbar_margin_top = 2131167409;

    private dimen() {}
  }

  public static final class drawable {
    public static int color_statusbar_bg = 2131231287;
    public static int color_toolbar_bg = 2131231288;
    public static int ic_launcher_tormeza = 2131231703;
    public static int settings_smart_convenient = 2131231816;

    private drawable() {}
  }

  public static final class id {
    public static int AVAILABLE = 2131296259;
    public static int UNAVAILABLE = 2131296279;
    public static int appbar_layout = 2131296361;
    public static int assignment = 2131296364;
    public static int divider_line = 2131296512;
    public static int loadingView = 2131296645;
    public static int main_content = 2131296651;
    public static int preference_header = 2131296815;
    public static int preference_highlighted = 2131296816;
    public static int recycler_view = 2131296832;
    public static int toolbar = 2131296998;

    private id() {}
  }

  public static final class layout {
    public static int color_preference_list_fragment = 2131492893;
    public static int coloros_bottom_blank = 2131492897;
    public static int coloros_top_blank = 2131492898;
    public static int loading_preference_layout = 2131493046;
    public static int local_preference_recyclerview = 2131493047;
    public static int main_layout = 2131493053;
    public static int preference_header = 2131493116;

    private layout() {}
  }

  public static final class plurals {
    public static int resurgence_time = 2131623939;
    public static int take_off_time = 2131623940;
    public static int time_left = 2131623941;

    private plurals() {}
  }

  public static final class string {
    public static int air_view_cosa_tips = 2131755036;
    public static int air_view_cosa_tips_link = 2131755037;
    public static int seldalin_cod_cn_name = 2131755038;
    public static int seldalin_game_app_download_finished = 2131755039;
    public static int seldalin_game_app_download_paused = 2131755040;
    public static int seldalin_game_app_downloading = 2131755041;
    public static int seldalin_game_download_finished = 2131755042;
    public static int seldalin_game_download_paused = 2131755043;
    public static int seldalin_game_downloading = 2131755044;
    public static int seldalin_game_poor_net = 2131755045;
    public static int seldalin_game_update_error = 2131755046;
    public static int seldalin_game_update_finished = 2131755047;
    public static int seldalin_game_update_paused = 2131755048;
    public static int seldalin_game_update_poor_network = 2131755049;
    public static int seldalin_game_update_progress = 2131755050;
    public static int seldalin_game_updating = 2131755051;
    public static int seldalin_kihan_cn_name = 2131755052;
    public static int seldalin_qq_speed_cn_name = 2131755053;
    public static int seldalin_safety_zone_shrink_ready = 2131755054;
    public static int seldalin_safety_zone_shrinking = 2131755055;
    public static int seldalin_setting_game_update_desc = 2131755056;
    public static int seldalin_setting_hornor_desc = 2131755057;
    public static int seldalin_setting_pubg_desc = 2131755058;
    public static int seldalin_setting_pubg_shrink_desc = 2131755059;
    public static int seldalin_setting_qq_speed_desc = 2131755060;
    public static int seldalin_update_paused = 2131755061;
    public static int appPlatform_Key = 2131755063;
    public static int app_name = 2131755064;
    public static int cancel = 2131755075;
    public static int click_mode = 2131755080;
    public static int click_to_see_more = 2131755081;
    public static int color_support_value = 2131755082;
    public static int coloros_air_view_already_up_to_date = 2131755083;
    public static int coloros_air_view_amap_name = 2131755084;
    public static int coloros_air_view_app_version = 2131755085;
    public static int coloros_air_view_app_version_size = 2131755086;
    public static int coloros_air_view_app_version_update = 2131755087;
    public static int coloros_air_view_baiduMap_name = 2131755088;
    public static int coloros_air_view_cancel_update = 2131755089;
    public static int coloros_air_view_check_update = 2131755090;
    public static int coloros_air_view_click_join_game = 2131755091;
    public static int coloros_air_view_click_return_game = 2131755092;
    public static int coloros_air_view_click_to_see = 2131755093;
    public static int coloros_air_view_didi_guide_content = 2131755094;
    public static int coloros_air_view_didi_name = 2131755095;
    public static int coloros_air_view_didi_toast_button = 2131755096;
    public static int coloros_air_view_didi_toast_content = 2131755097;
    public static int coloros_air_view_didi_updating = 2131755098;
    public static int coloros_air_view_ele_me_name = 2131755099;
    public static int coloros_air_view_go_to_update = 2131755100;
    public static int coloros_air_view_guide_content = 2131755101;
    public static int coloros_air_view_guide_content_without_didi = 2131755102;
    public static int coloros_air_view_guide_entrance = 2131755103;
    public static int coloros_air_view_honor_cn_name = 2131755104;
    public static int coloros_air_view_honor_over = 2131755105;
    public static int coloros_air_view_honor_relive = 2131755106;
    public static int coloros_air_view_honor_resurgence = 2131755107;
    public static int coloros_air_view_honor_resurgence_v1 = 2131755108;
    public static int coloros_air_view_honor_start = 2131755109;
    public static int coloros_air_view_name = 2131755110;
    public static int coloros_air_view_network_not_connect = 2131755111;
    public static int coloros_air_view_pdd_name = 2131755112;
    public static int coloros_air_view_pubg_cn_name = 2131755113;
    public static int coloros_air_view_pubg_ready = 2131755114;
    public static int coloros_air_view_pubg_resurgence = 2131755115;
    public static int coloros_air_view_pubg_start = 2131755116;
    public static int coloros_air_view_pubg_take_off = 2131755117;
    public static int coloros_air_view_settings_amap_sub_title = 2131755118;
    public static int coloros_air_view_settings_baidu_new_sub_title = 2131755119;
    public static int coloros_air_view_settings_baidu_sub_title = 2131755120;
    public static int coloros_air_view_settings_description = 2131755121;
    public static int coloros_air_view_settings_dialog_exit_button = 2131755122;
    public static int coloros_air_view_settings_dialog_negative_button = 2131755123;
    public static int coloros_air_view_settings_dialog_positive_button = 2131755124;
    public static int coloros_air_view_settings_dialog_statement_title = 2131755125;
    public static int coloros_air_view_settings_didi_dialog_content = 2131755126;
    public static int coloros_air_view_settings_didi_dialog_title = 2131755130;
    public static int coloros_air_view_settings_didi_sub_title = 2131755131;
    public static int coloros_air_view_settings_eleme_sub_title = 2131755132;
    public static int coloros_air_view_settings_exp_description = 2131755133;
    public static int coloros_air_view_settings_honor_sub_title = 2131755134;
    public static int coloros_air_view_settings_install_app = 2131755135;
    public static int coloros_air_view_settings_new_function_description = 2131755136;
    public static int coloros_air_view_settings_open_app = 2131755137;
    public static int coloros_air_view_settings_pdd_sub_title = 2131755138;
    public static int coloros_air_view_settings_pubg_sub_title = 2131755139;
    public static int coloros_air_view_settings_sub_title = 2131755140;
    public static int coloros_air_view_settings_support_apps_title = 2131755141;
    public static int coloros_air_view_tips_long_click_to_gather = 2131755142;
    public static int coloros_air_view_tips_long_click_to_gather_new = 2131755143;
    public static int coloros_air_view_tips_slide_collapse = 2131755144;
    public static int coloros_air_view_tips_slide_collapse_new = 2131755145;
    public static int coloros_air_view_toast_content = 2131755146;
    public static int coloros_air_view_toast_not_update = 2131755147;
    public static int coloros_air_view_toast_update_content = 2131755148;
    public static int coloros_air_view_toast_update_guidance_content = 2131755149;
    public static int coloros_air_view_update = 2131755150;
    public static int coloros_air_view_update_description = 2131755151;
    public static int coloros_air_view_update_dialog_text = 2131755152;
    public static int coloros_air_view_update_immediately = 2131755153;
    public static int coloros_air_view_updating = 2131755154;
    public static int coloros_convenient_tools_title = 2131755155;
    public static int coloros_ep_edit_action_add_max_toast = 2131755156;
    public static int coloros_ep_edit_button_complete = 2131755157;
    public static int coloros_ep_edit_button_edit = 2131755158;
    public static int coloros_ep_edit_loading = 2131755159;
    public static int coloros_ep_edit_title_other = 2131755160;
    public static int coloros_ep_edit_title_recommended = 2131755161;
    public static int coloros_ep_edit_title_shortcut = 2131755162;
    public static int coloros_ep_edit_title_tool = 2131755163;
    public static int coloros_ep_guide_known_button = 2131755164;
    public static int coloros_ep_guide_move_float_bar_desc = 2131755165;
    public static int coloros_ep_guide_move_float_bar_title = 2131755166;
    public static int coloros_ep_screen_split_same_app_unable = 2131755167;
    public static int coloros_ep_screen_split_startup = 2131755168;
    public static int coloros_ep_screen_split_startup_unable = 2131755169;
    public static int coloros_ep_screen_split_unable = 2131755170;
    public static int coloros_ep_settings_description = 2131755171;
    public static int coloros_ep_settings_edit_description = 2131755172;
    public static int coloros_ep_settings_floatbar_fullscreen_hide_desc = 2131755173;
    public static int coloros_ep_settings_floatbar_fullscreen_hide_title = 2131755174;
    public static int coloros_ep_settings_floatbar_transparency_seekbar_default = 2131755175;
    public static int coloros_ep_settings_floatbar_transparency_seekbar_nontransparent = 2131755176;
    public static int coloros_ep_settings_floatbar_transparency_seekbar_transparent = 2131755177;
    public static int coloros_ep_settings_floatbar_transparency_title = 2131755178;
    public static int coloros_ep_settings_move_float_bar_description = 2131755179;
    public static int coloros_ep_settings_split_screen_description = 2131755180;
    public static int coloros_ep_settings_title = 2131755181;
    public static int coloros_ep_tool_alipay_paycode = 2131755182;
    public static int coloros_ep_tool_alipay_scan = 2131755183;
    public static int coloros_ep_tool_quick_notes = 2131755184;
    public static int coloros_ep_tool_screen_record = 2131755185;
    public static int coloros_ep_tool_screen_shot = 2131755186;
    public static int coloros_ep_tool_screen_translation = 2131755187;
    public static int coloros_ep_tool_sound_record = 2131755188;
    public static int coloros_ep_tool_wechat_paycode = 2131755189;
    public static int coloros_ep_tool_wechat_scan = 2131755190;
    public static int coloros_game_fluid_honor_readied = 2131755191;
    public static int coloros_game_fluid_honor_resurgenced = 2131755192;
    public static int coloros_game_fluid_honor_resurgencing = 2131755193;
    public static int coloros_game_fluid_is_ending = 2131755194;
    public static int coloros_game_fluid_is_fling = 2131755195;
    public static int coloros_game_fluid_return_to_game = 2131755196;
    public static int coloros_game_fluid_wait_to_fly = 2131755197;
    public static int coloros_game_fluid_waiting_to_end = 2131755198;
    public static int coloros_system_settings_title = 2131755199;
    public static int dialog_app_forbidden_detail = 2131755245;
    public static int dialog_app_forbidden_enable = 2131755246;
    public static int dialog_app_forbidden_title = 2131755247;
    public static int double_click = 2131755250;
    public static int floating_click_settings_hint = 2131755258;
    public static int floating_customize = 2131755259;
    public static int floating_hide_full_screen_warn = 2131755260;
    public static int floating_idle_transparency = 2131755261;
    public static int floating_idle_transparency_percent = 2131755262;
    public static int floating_shortcut_back = 2131755263;
    public static int floating_shortcut_control_center = 2131755264;
    public static int floating_shortcut_home = 2131755265;
    public static int floating_shortcut_lock_screen = 2131755266;
    public static int floating_shortcut_multi_task = 2131755267;
    public static int floating_shortcut_none = 2131755268;
    public static int floating_shortcut_notify_center = 2131755269;
    public static int floating_shortcut_one_hand_mode = 2131755270;
    public static int floating_shortcut_screenshot = 2131755271;
    public static int floating_shortcut_used = 2131755272;
    public static int floating_shortcut_voice_assist = 2131755273;
    public static int floating_shortcut_voice_bu = 2131755274;
    public static int format_percent = 2131755275;
    public static int fullscreen_hide_floating = 2131755276;
    public static int fullscreen_hide_floating_footer = 2131755277;
    public static int fullscreen_hide_floating_footer_hint = 2131755278;
    public static int game_timing_service = 2131755279;
    public static int game_update_progress = 2131755280;
    public static int game_update_progress_new = 2131755281;
    public static int game_update_progress_with_percent = 2131755282;
    public static int game_update_service = 2131755283;
    public static int game_updating = 2131755284;
    public static int long_press = 2131755295;
    public static int more_settings_title = 2131755338;
    public static int notify_app_forbidden_title = 2131755404;
    public static int number_formatter = 2131755405;
    public static int one_handed_mode_is_not_supported_on_unfold = 2131755406;
    public static int opaque = 2131755407;
    public static int operation_mode = 2131755408;
    public static int operation_mode_hint = 2131755409;
    public static int oplus_air_view_lol_name = 2131755410;
    public static int oplus_air_view_name = 2131755411;
    public static int osdk_security_code = 2131755412;
    public static int permission_key = 2131755418;
    public static int prompt = 2131755424;
    public static int safe_zone_adjustment = 2131755427;
    public static int second_activity_behavior = 2131755445;
    public static int setting = 2131755446;
    public static int single_click = 2131755449;
    public static int slide_gesture = 2131755450;
    public static int slide_gesture_title = 2131755451;
    public static int special_function_title = 2131755452;
    public static int system_settings_accessibility_convenience = 2131755463;
    public static int system_settings_title_other_settings = 2131755464;
    public static int transparent = 2131755472;

    private string() {}
  }

  public static final class style {
    public static int ColorSupportTheme = 2131821046;
    public static int ColorSupportTheme_PreferenceFragment = 2131821047;
    public static int PreferenceFragment_Material_WithToolBar = 2131821162;
    public static int PreferenceLoadingView = 2131821167;
    public static int RouterActivity = 2131821180;
    public static int background_transparence_style = 2131822163;

    private style() {}
  }

  public static final class styleable {
    public static int[] ContentProvider = new int[] {2130968617, 2130968983, 2130968984, 2130969857, 2130970689};
    public static int ContentProvider_activeValue = 0;
    public static int ContentProvider_contentProviderAuthorities = 1;
    public static int ContentProvider_contentProviderValueColumnName = 2;
    public static int ContentProvider_inactiveValue = 3;
    public static int ContentProvider_unavailableValue = 4;

    private styleable() {}
  }

  public static final class xml {
    public static int fab_customize_settings = 2131951620;
    public static int fab_main_settings = 2131951621;
    public static int fab_main_settings_new = 2131951622;

    private xml() {}
  }
}
