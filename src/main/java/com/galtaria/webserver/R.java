package com.galtaria.webserver;

public final class R {
    public static final class anim {
        public static final int h5pay_progress_delay = 2130772032;
        private anim() {}
    }

    public static final class array {
        public static final int date = 2130903041;
        private array() {}
    }

    public static final class color {
        public static final int h5pay_activecolor = 2131099879;
        public static final int h5pay_activityinfo_bg_color = 2131099880;
        public static final int h5pay_activityinfo_group_bg = 2131099881;
        public static final int h5pay_activityinfo_text_color = 2131099882;
        public static final int h5pay_app_name_bg = 2131099883;
        public static final int h5pay_bg_color = 2131099884;
        public static final int h5pay_black = 2131099885;
        public static final int h5pay_blackText = 2131099886;
        public static final int h5pay_blue = 2131099887;
        public static final int h5pay_blueText = 2131099888;
        public static final int h5pay_bluebg = 2131099889;
        public static final int h5pay_buffer_textview = 2131099890;
        public static final int h5pay_chengse = 2131099891;
        public static final int h5pay_color_gray = 2131099892;
        public static final int h5pay_color_orange = 2131099893;
        public static final int h5pay_color_subtitle = 2131099894;
        public static final int h5pay_current_status = 2131099895;
        public static final int h5pay_darkgreen = 2131099896;
        public static final int h5pay_dimgrey = 2131099897;
        public static final int h5pay_enableColor = 2131099898;
        public static final int h5pay_fuchsia = 2131099899;
        public static final int h5pay_gray_bg = 2131099900;
        public static final int h5pay_greyText = 2131099901;
        public static final int h5pay_h5pay_handpay_red = 2131099902;
        public static final int h5pay_half_transparent = 2131099903;
        public static final int h5pay_handpay_black = 2131099904;
        public static final int h5pay_handpay_blue = 2131099905;
        public static final int h5pay_handpay_forumGold = 2131099906;
        public static final int h5pay_handpay_gray_bg = 2131099907;
        public static final int h5pay_handpay_grey = 2131099908;
        public static final int h5pay_handpay_grey_text = 2131099909;
        public static final int h5pay_handpay_white = 2131099910;
        public static final int h5pay_handpay_yellow = 2131099911;
        public static final int h5pay_huise = 2131099912;
        public static final int h5pay_ic_menu_bg = 2131099913;
        public static final int h5pay_inactivecolor = 2131099914;
        public static final int h5pay_lightblue = 2131099915;
        public static final int h5pay_lightgray = 2131099916;
        public static final int h5pay_lightseagreen = 2131099917;
        public static final int h5pay_loading_version_bg = 2131099918;
        public static final int h5pay_msg_blueText = 2131099919;
        public static final int h5pay_msg_blue_color = 2131099920;
        public static final int h5pay_msg_center_bg = 2131099921;
        public static final int h5pay_msg_footer_bg = 2131099922;
        public static final int h5pay_msg_group_bg1 = 2131099923;
        public static final int h5pay_msg_group_bg2 = 2131099924;
        public static final int h5pay_msg_group_focus = 2131099925;
        public static final int h5pay_msg_group_unfocus = 2131099926;
        public static final int h5pay_msg_title_bg = 2131099927;
        public static final int h5pay_msg_title_color = 2131099928;
        public static final int h5pay_msg_title_color_open = 2131099929;
        public static final int h5pay_orange = 2131099930;
        public static final int h5pay_pay_tras = 2131099931;
        public static final int h5pay_pink = 2131099932;
        public static final int h5pay_possible_result_points = 2131099933;
        public static final int h5pay_possible_result_points1 = 2131099934;
        public static final int h5pay_red = 2131099935;
        public static final int h5pay_result_image_border = 2131099936;
        public static final int h5pay_result_view = 2131099937;
        public static final int h5pay_result_view1 = 2131099938;
        public static final int h5pay_shuidianmei_bg_color = 2131099939;
        public static final int h5pay_shuidianmei_black = 2131099940;
        public static final int h5pay_shuidianmei_blue = 2131099941;
        public static final int h5pay_shuidianmei_changshang = 2131099942;
        public static final int h5pay_shuidianmei_darkgreen = 2131099943;
        public static final int h5pay_shuidianmei_hintcolor = 2131099944;
        public static final int h5pay_shuidianmei_huise = 2131099945;
        public static final int h5pay_shuidianmei_lightblue = 2131099946;
        public static final int h5pay_shuidianmei_lightseagreen = 2131099947;
        public static final int h5pay_shuidianmei_note = 2131099948;
        public static final int h5pay_shuidianmei_pink = 2131099949;
        public static final int h5pay_shuidianmei_red = 2131099950;
        public static final int h5pay_shuidianmei_touming = 2131099951;
        public static final int h5pay_shuidianmei_white = 2131099952;
        public static final int h5pay_shuidianmei_yellow = 2131099953;
        public static final int h5pay_status_color = 2131099954;
        public static final int h5pay_strokecolor = 2131099955;
        public static final int h5pay_touming = 2131099956;
        public static final int h5pay_transparent = 2131099957;
        public static final int h5pay_transparent_eight = 2131099958;
        public static final int h5pay_twodimen_item_title_color = 2131099959;
        public static final int h5pay_twodimen_select_color = 2131099960;
        public static final int h5pay_viewfinder_frame = 2131099961;
        public static final int h5pay_viewfinder_frame1 = 2131099962;
        public static final int h5pay_viewfinder_laser = 2131099963;
        public static final int h5pay_viewfinder_laser1 = 2131099964;
        public static final int h5pay_viewfinder_mask = 2131099965;
        public static final int h5pay_viewfinder_mask1 = 2131099966;
        public static final int h5pay_welcome_app = 2131099967;
        public static final int h5pay_white = 2131099968;
        public static final int h5pay_yellow = 2131099969;
        public static final int h5pay_zbname = 2131099970;
        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165264;
        private dimen() {}
    }

    public static final class drawable {
        public static final int h5pay_auth_bg = 2131231385;
        public static final int h5pay_back_btn = 2131231386;
        public static final int h5pay_back_normal_btn = 2131231387;
        public static final int h5pay_back_press_btn = 2131231388;
        public static final int h5pay_bestpay_progress_bar = 2131231389;
        public static final int h5pay_bestpay_top_2 = 2131231390;
        public static final int h5pay_bestpay_topbar = 2131231391;
        public static final int h5pay_bestpay_topbar_bk = 2131231392;
        public static final int h5pay_bestpay_topbar_bk480x320 = 2131231393;
        public static final int h5pay_bestpay_topbar_logo = 2131231394;
        public static final int h5pay_blue_color = 2131231395;
        public static final int h5pay_border_bar_line = 2131231396;
        public static final int h5pay_border_left_bottom = 2131231397;
        public static final int h5pay_border_left_top = 2131231398;
        public static final int h5pay_border_right_bottom = 2131231399;
        public static final int h5pay_border_right_top = 2131231400;
        public static final int h5pay_btn_back = 2131231401;
        public static final int h5pay_btn_background_nomal = 2131231402;
        public static final int h5pay_btn_blue_bg = 2131231403;
        public static final int h5pay_btn_blue_bg_new = 2131231404;
        public static final int h5pay_btn_cancel_normal = 2131231405;
        public static final int h5pay_btn_cancel_pressed = 2131231406;
        public static final int h5pay_btn_dialog_normal = 2131231407;
        public static final int h5pay_btn_dialog_right_normal = 2131231408;
        public static final int h5pay_btn_mainaccount_press = 2131231409;
        public static final int h5pay_btn_mainaccount_unpress = 2131231410;
        public static final int h5pay_btn_normal = 2131231411;
        public static final int h5pay_btn_ok_normal = 2131231412;
        public static final int h5pay_btn_ok_pressed = 2131231413;
        public static final int h5pay_btn_openaccount_checked = 2131231414;
        public static final int h5pay_btn_openaccount_nochecked = 2131231415;
        public static final int h5pay_btn_openaccount_unchecked = 2131231416;
        public static final int h5pay_btn_pressed = 2131231417;
        public static final int h5pay_button_blue_n = 2131231418;
        public static final int h5pay_button_blue_n_new = 2131231419;
        public static final int h5pay_button_blue_p = 2131231420;
        public static final int h5pay_button_blue_p_new = 2131231421;
        public static final int h5pay_button_gray_p = 2131231422;
        public static final int h5pay_check_openaccount_no = 2131231423;
        public static final int h5pay_check_openaccount_yes = 2131231424;
        public static final int h5pay_checkbox_openaccount = 2131231425;
        public static final int h5pay_custembtn = 2131231426;
        public static final int h5pay_custembtn_cancel = 2131231427;
        public static final int h5pay_custembtn_ok = 2131231428;
        public static final int h5pay_del_btn = 2131231429;
        public static final int h5pay_dialog_bg = 2131231430;
        public static final int h5pay_dialog_bg_dark = 2131231431;
        public static final int h5pay_dialog_bg_new = 2131231432;
        public static final int h5pay_dialog_body = 2131231433;
        public static final int h5pay_dialog_orange_line = 2131231434;
        public static final int h5pay_dialog_top = 2131231435;
        public static final int h5pay_download_anim0 = 2131231436;
        public static final int h5pay_download_anim1 = 2131231437;
        public static final int h5pay_download_anim2 = 2131231438;
        public static final int h5pay_download_anim3 = 2131231439;
        public static final int h5pay_download_anim4 = 2131231440;
        public static final int h5pay_download_anim5 = 2131231441;
        public static final int h5pay_emotionstore_progresscancelbtn = 2131231442;
        public static final int h5pay_gif1 = 2131231443;
        public static final int h5pay_gif2 = 2131231444;
        public static final int h5pay_green = 2131231445;
        public static final int h5pay_ic_launcher = 2131231446;
        public static final int h5pay_icon_h5demo = 2131231447;
        public static final int h5pay_icon_phonepay = 2131231448;
        public static final int h5pay_icon_shuidianmei = 2131231449;
        public static final int h5pay_light_disabled_btn = 2131231450;
        public static final int h5pay_light_enabled_btn = 2131231451;
        public static final int h5pay_lightseagreen = 2131231452;
        public static final int h5pay_listitemselector = 2131231453;
        public static final int h5pay_loading_process = 2131231454;
        public static final int h5pay_login_icon_info = 2131231455;
        public static final int h5pay_login_icon_logo = 2131231456;
        public static final int h5pay_login_icon_message = 2131231457;
        public static final int h5pay_login_icon_password = 2131231458;
        public static final int h5pay_login_icon_user = 2131231459;
        public static final int h5pay_logo = 2131231460;
        public static final int h5pay_logo2 = 2131231461;
        public static final int h5pay_openaccount_divider_hasfocus = 2131231462;
        public static final int h5pay_openaccount_divider_nomal = 2131231463;
        public static final int h5pay_progress_horizontal = 2131231464;
        public static final int h5pay_progress_indeterminate_midle = 2131231465;
        public static final int h5pay_progress_refresh_rotate = 2131231466;
        public static final int h5pay_recharge1_and_tansfer_and_carry_cash_bg = 2131231467;
        public static final int h5pay_red_color = 2131231468;
        public static final int h5pay_screen_background_black = 2131231469;
        public static final int h5pay_search_bar_edit_normal = 2131231470;
        public static final int h5pay_search_bar_edit_pressed = 2131231471;
        public static final int h5pay_search_bar_edit_selector = 2131231472;
        public static final int h5pay_search_bar_icon_normal = 2131231473;
        public static final int h5pay_shape_edit_bg = 2131231474;
        public static final int h5pay_share = 2131231475;
        public static final int h5pay_shuidianmei_blue_color = 2131231477;
        public static final int h5pay_shuidianmei_green = 2131231478;
        public static final int h5pay_shuidianmei_lightseagreen = 2131231479;
        public static final int h5pay_shuidianmei_red_color = 2131231480;
        public static final int h5pay_shuidianmei_screen_background_black = 2131231481;
        public static final int h5pay_shuidianmei_translucent_background = 2131231482;
        public static final int h5pay_shuidianmei_transparent_background = 2131231483;
        public static final int h5pay_shuidianmei_yellow = 2131231484;
        public static final int h5pay_sidebar_background = 2131231485;
        public static final int h5pay_spinner_black_48 = 2131231486;
        public static final int h5pay_translucent_background = 2131231487;
        public static final int h5pay_transparent_background = 2131231488;
        public static final int h5pay_wire_frame_new_select = 2131231489;
        public static final int h5pay_wire_frame_select = 2131231490;
        public static final int h5pay_wire_frame_unselect = 2131231491;
        public static final int h5pay_yellow = 2131231492;
        public static final int h5pay_zxing_scanning_n = 2131231493;
        public static final int h5pay_zxing_scanning_p = 2131231494;
        public static final int h5pay_zxing_scannning_img = 2131231495;
        public static final int h5pay_zxing_title = 2131231496;
        public static final int img_popu_close = 2131231615;
        private drawable() {}
    }

    public static final class id {
        public static final int btn_back_tv = 2131296529;
        public static final int cameraPreview = 2131296606;
        public static final int camera_openorclose_btn = 2131296611;
        public static final int catalog = 2131296632;
        public static final int content = 2131296768;
        public static final int country_lvcountry = 2131296786;
        public static final int customprogress_id = 2131296802;
        public static final int del_account_content = 2131296854;
        public static final int del_pwd_content = 2131296855;
        public static final int del_sms_content = 2131296856;
        public static final int del_sms_content_pwd = 2131296857;
        public static final int del_verify_content = 2131296858;
        public static final int dialog = 2131296876;
        public static final int dialog_body = 2131296878;
        public static final int dialog_title = 2131296886;
        public static final int divider_viewc = 2131296893;
        public static final int divider_viewt = 2131296894;
        public static final int down_tv = 2131296910;
        public static final int download_pro = 2131296915;
        public static final int filter_edit = 2131297252;
        public static final int finderView = 2131297255;
        public static final int forgetloginpass = 2131297285;
        public static final int html5_progress = 2131297499;
        public static final int html5_webview = 2131297500;
        public static final int img_gif = 2131297660;
        public static final int img_verify = 2131297721;
        public static final int img_verify_edit = 2131297722;
        public static final int imgverify_divider_view = 2131297734;
        public static final int layout_login_g = 2131297848;
        public static final int ll_com = 2131298119;
        public static final int ll_img_verify = 2131298121;
        public static final int ll_message = 2131298122;
        public static final int loginTv = 2131298137;
        public static final int login_bestpay_account_edit = 2131298139;
        public static final int login_bestpay_password_edit = 2131298140;
        public static final int login_body_layout = 2131298141;
        public static final int login_button = 2131298142;
        public static final int login_g_save_password = 2131298143;
        public static final int login_img_verify_btn = 2131298144;
        public static final int login_sms_shoudong_btn = 2131298150;
        public static final int login_sms_shoudong_btn_pwd = 2131298151;
        public static final int message = 2131298269;
        public static final int negativeButton = 2131298458;
        public static final int notification_image = 2131298582;
        public static final int positiveButton = 2131298709;
        public static final int progress_message = 2131298738;
        public static final int pwd_divider_view = 2131298797;
        public static final int register = 2131298830;
        public static final int sms_login_button = 2131299143;
        public static final int sms_verify = 2131299144;
        public static final int sms_verify_edit = 2131299145;
        public static final int sms_verify_edit_pwd = 2131299146;
        public static final int sms_verify_pwd = 2131299147;
        public static final int sms_verify_text = 2131299148;
        public static final int title = 2131299528;
        public static final int verify_divider_view = 2131299792;
        public static final int verify_divider_view_pwd = 2131299793;
        public static final int view_active_pwd = 2131299808;
        public static final int view_active_sms = 2131299809;
        public static final int sidrbar = 2131299136;
        public static final int progress_title = 2131298741;
        public static final int gridView = 2131297379;
        public static final int password_login_button = 2131298648;
        public static final int rewardlayout = 2131299002;
        public static final int reward_title_txt = 2131299001;
        public static final int reward_go_back = 2131298999;
        public static final int reward_contact_service = 2131298998;
        public static final int reward_share = 2131299000;
        public static final int notification_pbar = 2131298585;
        public static final int notification_progress_text = 2131298586;
        public static final int pic_login = 2131298689;
        public static final int tv_name = 2131299670;
        public static final int body_title = 2131296489;
        public static final int bestpay_progress = 2131296462;
        public static final int bestpay_top_layout = 2131296463;
        public static final int bestpay_webview = 2131296464;
        public static final int rl_msg = 2131299015;
        public static final int tele_lyt = 2131299240;
        public static final int other_lyt = 2131298634;
        private id() {}
    }

    public static final class layout {
        public static final int bestpay_h5 = 2131492984;
        public static final int h5pay_activity_login = 2131493200;
        public static final int h5pay_activity_main = 2131493201;
        public static final int h5pay_activity_sortlistview = 2131493202;
        public static final int h5pay_capture_main = 2131493203;
        public static final int h5pay_custemdialg_share_to_open_platform = 2131493204;
        public static final int h5pay_custemdialog = 2131493205;
        public static final int h5pay_custemdialog_html = 2131493206;
        public static final int h5pay_custemdialog_open = 2131493207;
        public static final int h5pay_custemdialog_password = 2131493208;
        public static final int h5pay_custemdialog_update = 2131493209;
        public static final int h5pay_custemdialog_without_frame = 2131493210;
        public static final int h5pay_custemdialog_zxing = 2131493211;
        public static final int h5pay_customdialog_net_error = 2131493212;
        public static final int h5pay_gif_layout = 2131493213;
        public static final int h5pay_html5 = 2131493214;
        public static final int h5pay_item_main = 2131493215;
        public static final int h5pay_item_sortlistview = 2131493216;
        public static final int h5pay_loading_process_dialog = 2131493217;
        public static final int h5pay_main = 2131493218;
        public static final int h5pay_notification = 2131493219;
        public static final int h5pay_progresslayout = 2131493220;
        public static final int h5pay_test = 2131493221;
        public static final int h5pay_top_layout = 2131493222;
        private layout() {}
    }

    public static final class raw {
        public static final int beep = 2131755033;
        private raw() {}
    }

    public static final class string {
        public static final int h5pay_app_name = 2131821415;
        public static final int h5pay_btn_login_sure = 2131821416;
        public static final int h5pay_cancel = 2131821417;
        public static final int h5pay_conntect_time_out = 2131821418;
        public static final int h5pay_dating = 2131821419;
        public static final int h5pay_dowload_failed = 2131821420;
        public static final int h5pay_downing = 2131821421;
        public static final int h5pay_downloading = 2131821422;
        public static final int h5pay_forgetpass_register_text = 2131821423;
        public static final int h5pay_get_sms_msg = 2131821424;
        public static final int h5pay_login = 2131821425;
        public static final int h5pay_login_check_message = 2131821426;
        public static final int h5pay_login_check_password = 2131821427;
        public static final int h5pay_login_failed2 = 2131821428;
        public static final int h5pay_login_no = 2131821429;
        public static final int h5pay_login_onlySMS_alert = 2131821430;
        public static final int h5pay_login_tooSimple_alert = 2131821431;
        public static final int h5pay_menu_update_checking = 2131821432;
        public static final int h5pay_menu_update_newest = 2131821433;
        public static final int h5pay_network_error = 2131821434;
        public static final int h5pay_network_error_message = 2131821435;
        public static final int h5pay_new_version = 2131821436;
        public static final int h5pay_new_version_con = 2131821437;
        public static final int h5pay_note = 2131821438;
        public static final int h5pay_register = 2131821439;
        public static final int h5pay_register_msg = 2131821440;
        public static final int h5pay_relogin = 2131821441;
        public static final int h5pay_sd_size_error = 2131821442;
        public static final int h5pay_sdcard_message = 2131821443;
        public static final int h5pay_sdcard_note = 2131821444;
        public static final int h5pay_share = 2131821445;
        public static final int h5pay_shoudong = 2131821446;
        public static final int h5pay_shoudong_waiting = 2131821447;
        public static final int h5pay_sms_verify_text = 2131821448;
        public static final int h5pay_sure = 2131821449;
        public static final int h5pay_zxing_content_fail = 2131821462;
        public static final int h5pay_tdemo = 2131821450;
        public static final int h5pay_timeout_message = 2131821451;
        public static final int h5pay_timeout_note = 2131821452;
        public static final int h5pay_update_back = 2131821453;
        public static final int h5pay_update_cancer = 2131821454;
        public static final int h5pay_update_message_force = 2131821455;
        public static final int h5pay_update_message_unforce = 2131821456;
        public static final int h5pay_update_plugin_message_force = 2131821457;
        public static final int h5pay_update_quickPay_message_force = 2131821458;
        public static final int h5pay_update_sure = 2131821459;
        public static final int h5pay_update_title = 2131821460;
        public static final int h5pay_update_unionPay_message_force = 2131821461;
        public static final int h5pay_zxing_into_frame = 2131821463;
        public static final int h5pay_zxing_ok = 2131821464;
        private string() {}
    }

    public static final class style {
        public static final int h5pay_Dialog = 2131886670;
        public static final int h5pay_DialogText = 2131886671;
        public static final int h5pay_DialogText_Title = 2131886672;
        public static final int h5pay_TextView = 2131886673;
        public static final int h5pay_TextViewShadow = 2131886674;
        public static final int h5pay_accountText = 2131886675;
        public static final int h5pay_app = 2131886676;
        public static final int h5pay_app_icon = 2131886677;
        public static final int h5pay_app_name = 2131886678;
        public static final int h5pay_app_provider = 2131886679;
        public static final int h5pay_custembtn_style_app = 2131886680;
        public static final int h5pay_menu_text = 2131886681;
        public static final int h5pay_paymentTypeText = 2131886682;
        public static final int h5pay_pwddialog = 2131886683;
        public static final int h5pay_title_top = 2131886684;
        public static final int bestpay_theme = 2131886661;
        private style() {}
    }

    public static final class xml {
        public static final int plugins = 2132017159;
        private xml() {}
    }

    private R() {}
}
