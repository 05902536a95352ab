package com.norratec.tax;

public final class R {

	public static final class style {

		/** Custom style for actionbar button. */
		public static final int action_bar_btn = 0x7f0a0001;

		public static final int area_map_tv = 0x7f0a0002;

		/** Custom style for Listview item. */
		public static final int listItemNextArrowDark = 0x7f0a0005;

		/** Custom style for ProgressBar widget. */
		public static final int progress_bar = 0x7f0a0006;

		/** Custom style for map navigator item. */
		public static final int route_navi_item = 0x7f0a0007;

		/** Custom style for large size square button. */
		public static final int square_UI_large = 0x7f0a0008;

		/** Custom style for small size square button. */
		public static final int square_UI_small = 0x7f0a0009;

		/** Custom style for tab item background. */
		public static final int tab_item_background = 0x7f0a000a;

		/** Custom style for tab item text view. */
		public static final int tab_item_text_style = 0x7f0a000b;

		/** Custom style for xt shezhi list item dividers. */
		public static final int xtsz_item_divider = 0x7f0a000c;

		/** Custom style for xt shezhi list item icon. */
		public static final int xtsz_item_icon = 0x7f0a000d;

		/** Custom style for xt shezhi list item parent. */
		public static final int xtsz_item_parent = 0x7f0a000e;

		/** Custom style for xt shezhi list item text view. */
		public static final int xtsz_item_text = 0x7f0a000f;

		/** Application theme style of full screen logo. */
		public static final int AppTheme_FullScreenLogo = 0x7f0a0000;

		public static final int custom_date_picker_dialog = 0x7f0a0003;
		public static final int file_download_btn = 0x7f0a0004;

	}

	public static final class dimen {

		public static final int activity_horizontal_margin = 0x7f070000;
		public static final int activity_vertical_margin = 0x7f070001;
		public static final int historyscore_tb = 0x7f070002;

	}

	public static final class color {

		public static final int action_bar = 0x7f060000;
		public static final int action_bar_bg_blue = 0x7f060001;
		public static final int action_bar_left_top = 0x7f060002;
		public static final int action_bar_right_bottom = 0x7f060003;

		public static final int alpha_00 = 0x7f060004;

		public static final int alpha_30 = 0x7f060005;
		public static final int alpha_80 = 0x7f060006;

		public static final int bg_color = 0x7f060007;

		public static final int black = 0x7f060008;

		public static final int bom_text_color = 0x7f060009;

		public static final int bottom_background = 0x7f06000a;

		public static final int bottom_line = 0x7f06000b;

		public static final int contents_text = 0x7f06000c;

		public static final int dark_red = 0x7f06000d;
		public static final int encode_view = 0x7f06000e;

		public static final int file_download_btn_text = 0x7f060038;
		public static final int grgray = 0x7f06000f;

		/* Grid style item text color. */
		public static final int grid_item_text_color = 0x7f060010;
		public static final int header = 0x7f060011;
		public static final int help_button_view = 0x7f060012;
		public static final int help_view = 0x7f060013;
		public static final int light_blue = 0x7f060014;
		public static final int light_grey_bg = 0x7f060015;
		public static final int light_red = 0x7f060016;
		public static final int list_item_divider = 0x7f060017;
		public static final int main_bottom_bg_off = 0x7f060018;
		public static final int main_bottom_bg_on = 0x7f060019;
		public static final int main_bottom_text_off = 0x7f06001a;
		public static final int possible_result_points = 0x7f06001b;
		public static final int red = 0x7f06001c;

		public static final int result_image_border = 0x7f06001d;
		public static final int result_minor_text = 0x7f06001e;
		public static final int result_points = 0x7f06001f;
		public static final int result_text = 0x7f060020;
		public static final int result_view = 0x7f060021;
		public static final int sbc_header_text = 0x7f060022;
		public static final int sbc_header_view = 0x7f060023;

		public static final int sbc_layout_view = 0x7f060024;
		public static final int sbc_list_item = 0x7f060025;

		public static final int sbc_page_number_text = 0x7f060026;
		public static final int sbc_snippet_text = 0x7f060027;

		/** Color of setting list item text. */
		public static final int setting_list_tx = 0x7f060028;
		/** Color of share text. */
		public static final int share_text = 0x7f060029;
		/** Color of share view. */
		public static final int share_view = 0x7f06002a;

		public static final int status_text = 0x7f06002b;
		public static final int status_view = 0x7f06002c;

		public static final int traffic_disable = 0x7f06002d;
		public static final int transparent = 0x7f06002e;
		/** Transparent grey background. */
		public static final int transparent_grey_bg = 0x7f06002f;
		public static final int viewfinder_frame = 0x7f060030;

		public static final int viewfinder_laser = 0x7f060031;
		public static final int viewfinder_mask = 0x7f060032;

		public static final int white = 0x7f060033;
		/** White grey background. */
		public static final int white_gray_bg = 0x7f060034;
		public static final int xtsz_bg = 0x7f060035;
		/** Color of item divider. */
		public static final int xtsz_divider = 0x7f060036;
		/** Color of item text. */
		public static final int xtsz_text_color = 0x7f060037;

	}

	public static final class attr {

	}

	public static final class drawable {

		public static final int action_bar_custom_divider_shape = 0x7f020000;

		public static final int actionbar_btn_selector = 0x7f020001;

		public static final int app_icon = 0x7f020002;

		public static final int app_icon36 = 0x7f020003;

		public static final int arrow = 0x7f020004;

		public static final int back = 0x7f020005;

		public static final int blue_shadow = 0x7f020006;

		public static final int bsfw_bjgz = 0x7f020007;
		public static final int bsfw_bsyy = 0x7f020008;

		public static final int bsfw_djbg = 0x7f020009;
		public static final int bsfw_djxx = 0x7f02000a;
		public static final int bsfw_dstz = 0x7f02000b;
		public static final int bsfw_dsxx = 0x7f02000c;
		public static final int bsfw_dzsp = 0x7f02000d;
		public static final int bsfw_fxtx = 0x7f02000e;

		public static final int bsfw_fysq = 0x7f02000f;
		public static final int bsfw_gtsbjk = 0x7f020010;
		public static final int bsfw_jkxx = 0x7f020011;
		public static final int bsfw_lsb = 0x7f020012;
		public static final int bsfw_qscx = 0x7f020013;
		public static final int bsfw_sbxx = 0x7f020014;
		public static final int bsfw_sbzf = 0x7f020015;
		public static final int bsfw_tysq = 0x7f020016;

		public static final int bsfw_tztx = 0x7f020017;
		public static final int bsfw_wdsq = 0x7f020018;
		public static final int bsfw_wdxx = 0x7f020019;
		public static final int bsfw_wdzs = 0x7f02001a;
		public static final int bsfw_wtzx = 0x7f02001b;
		public static final int bsfw_xydj = 0x7f02001c;

		public static final int bsfw_ynsz = 0x7f02001d;

		public static final int bt_calendar_last = 0x7f02001e;

		public static final int bt_calendar_next = 0x7f02001f;
		public static final int btn_click_bg_selector = 0x7f020020;
		public static final int calendar_date_focused = 0x7f020021;
		public static final int calendar_day_bg = 0x7f020022;
		public static final int calendar_last_focused = 0x7f020023;
		public static final int calendar_last_unfocused = 0x7f020024;
		public static final int calendar_next_focused = 0x7f020025;
		public static final int calendar_next_unfocused = 0x7f020026;

		public static final int cd_1 = 0x7f020027;
		public static final int cd_1_a = 0x7f020028;
		public static final int cd_2 = 0x7f020029;
		public static final int cd_2_a = 0x7f02002a;
		public static final int cd_3 = 0x7f02002b;
		public static final int cd_3_a = 0x7f02002c;
		public static final int cd_4 = 0x7f02002d;
		public static final int cd_4_a = 0x7f02002e;

		public static final int city_map_01 = 0x7f02002f;
		public static final int city_map_02 = 0x7f020030;
		public static final int city_map_03 = 0x7f020031;
		public static final int city_map_04 = 0x7f020032;
		public static final int city_map_05 = 0x7f020033;
		public static final int city_map_06 = 0x7f020034;
		public static final int city_map_07 = 0x7f020035;
		public static final int city_map_08 = 0x7f020036;
		public static final int city_map_09 = 0x7f020037;
		public static final int city_map_10 = 0x7f020038;
		public static final int city_map_11 = 0x7f020039;

		public static final int dot_blue = 0x7f02003a;

		public static final int dot_white = 0x7f02003b;

		public static final int file_download = 0x7f02003c;

		public static final int file_download_dark = 0x7f02003d;
		public static final int file_icon_transparent = 0x7f02003e;

		public static final int gszm = 0x7f02003f;
		public static final int gszmsz = 0x7f020040;

		public static final int gzfw_bstdh = 0x7f020041;
		public static final int gzfw_bszn = 0x7f020042;
		public static final int gzfw_dsbdfp = 0x7f020043;
		public static final int gzfw_dswx = 0x7f020044;

		public static final int gzfw_fdsl = 0x7f020045;
		public static final int gzfw_fpcx = 0x7f020046;
		public static final int gzfw_fplx = 0x7f020047;

		public static final int gzfw_fpsyqk = 0x7f020048;
		public static final int gzfw_gsjs = 0x7f020049;

		public static final int gzfw_qlqd = 0x7f02004a;
		public static final int gzfw_sscx = 0x7f02004b;
		public static final int gzfw_sssx = 0x7f02004c;
		public static final int gzfw_ssyh = 0x7f02004d;
		public static final int gzfw_swgg = 0x7f02004e;
		public static final int gzfw_swyw = 0x7f02004f;
		public static final int gzfw_swzj = 0x7f020050;
		public static final int gzfw_sznj = 0x7f020051;
		public static final int gzfw_tsjb = 0x7f020052;

		public static final int gzfw_xydj = 0x7f020053;
		public static final int gzfw_znjjs = 0x7f020054;
		public static final int gzfw_zqrl = 0x7f020055;
		public static final int ic_launcher = 0x7f020056;
		public static final int icon_en = 0x7f020057;
		public static final int icon_st = 0x7f020058;
		public static final int icon_transparent = 0x7f020059;

		public static final int list_divider_shallow = 0x7f02005a;

		public static final int main_bottom_menu_bsfw_off = 0x7f02005b;

		public static final int main_bottom_menu_bsfw_on = 0x7f02005c;
		public static final int main_bottom_menu_gzfw_off = 0x7f02005d;
		public static final int main_bottom_menu_gzfw_on = 0x7f02005e;
		public static final int main_bottom_menu_swzs_off = 0x7f02005f;
		public static final int main_bottom_menu_swzs_on = 0x7f020060;

		public static final int map_icon = 0x7f020061;

		public static final int menu = 0x7f020062;

		public static final int new_feature_start_btn = 0x7f020063;
		public static final int newfeature_1 = 0x7f020064;
		public static final int newfeature_2 = 0x7f020065;
		public static final int newfeature_3 = 0x7f020066;

		public static final int next_ = 0x7f020067;
		public static final int next_down_ = 0x7f020068;

		public static final int next_item_dark = 0x7f020069;

		public static final int popup = 0x7f02006a;

		public static final int popup_down = 0x7f02006b;

		public static final int popup_left = 0x7f02006c;

		public static final int popup_middle = 0x7f02006d;
		public static final int popup_right = 0x7f02006e;
		public static final int popup_side = 0x7f02006f;

		public static final int pre_ = 0x7f020070;
		public static final int pre_down_ = 0x7f020071;
		public static final int red_tag_tips = 0x7f020072;

		public static final int scan_line = 0x7f020073;

		public static final int scan_pick_bg = 0x7f020074;
		public static final int setting_about = 0x7f020075;

		public static final int setting_bg = 0x7f020076;
		public static final int setting_cache = 0x7f020077;

		public static final int setting_gear_icon = 0x7f020078;
		public static final int setting_help = 0x7f020079;
		public static final int setting_list_item_tips_shape = 0x7f02007a;
		public static final int setting_logout = 0x7f02007b;
		public static final int setting_logout_selector = 0x7f02007c;

		public static final int setting_pop_bg = 0x7f02007d;
		public static final int setting_update = 0x7f02007e;

		public static final int setting_userinfo = 0x7f02007f;
		public static final int setting_welcome = 0x7f020080;

		public static final int sj_map = 0x7f020081;
		public static final int swzs_bslc = 0x7f020082;

		public static final int swzs_cjwt = 0x7f020083;

		public static final int swzs_flfg = 0x7f020084;
		public static final int swzs_zb = 0x7f020085;

		public static final int tax_2wm = 0x7f020086;

		public static final int top_title_bg = 0x7f020087;

		public static final int welcome = 0x7f020088;

		public static final int wheel_bg = 0x7f020089;

		public static final int wheel_layout_bg = 0x7f02008a;
		public static final int wheel_val = 0x7f02008b;

		public static final int xgmm = 0x7f02008c;

	}

	public static final class anim {

		public static final int fade_in = 0x7f040000;

		public static final int push_bottom_in_1 = 0x7f040001;
		public static final int push_left_in = 0x7f040002;

		public static final int push_left_out = 0x7f040003;

		public static final int push_right_in = 0x7f040004;
		public static final int push_right_out = 0x7f040005;

	}

	public static final class raw {

		/** Beep sound. */
		public static final int beep = 0x7f050000;

		/** Ding sound effect. */
		public static final int ding = 0x7f050001;
		public static final int locations = 0x7f050002;

		public static final int tianfuguangchang = 0x7f050003;

	}

	public static final class string {

		public static final int about = 0x7f090000;
		public static final int action_bar_custom_view_right_imgv = 0x7f090001;

		public static final int app_name = 0x7f090002;

		public static final int back = 0x7f090003;

		public static final int cancle = 0x7f090004;
		public static final int copy_right = 0x7f090005;
		public static final int download_manager = 0x7f090006;
		public static final int file_download_btn_downloaded = 0x7f090007;
		public static final int file_download_btn_downloading = 0x7f090008;
		public static final int hello = 0x7f090009;
		public static final int jump = 0x7f09000a;
		public static final int logout = 0x7f09000b;
		public static final int menu_1 = 0x7f09000c;
		public static final int menu_2 = 0x7f09000d;
		public static final int menu_3 = 0x7f09000e;
		public static final int menu_4 = 0x7f09000f;
		public static final int new_version_tips = 0x7f090010;

		public static final int ok = 0x7f090011;
		public static final int scan = 0x7f090012;

		/** Service website address. */
		public static final int service_web_address = 0x7f090013;
		/** Technical Support. */
		public static final int tech_support = 0x7f090014;
		public static final int top_xzsz_1 = 0x7f090015;

		public static final int top_xzsz_2 = 0x7f090016;
		public static final int top_xzsz_3 = 0x7f090017;
		public static final int top_xzsz_4 = 0x7f090018;
		public static final int top_xzsz_5 = 0x7f090019;
		public static final int top_xzsz_6 = 0x7f09001a;
		public static final int update_image = 0x7f09001b;

	}

	public static final class layout {

		public static final int about = 0x7f030000;

		public static final int action_bar_custom_view = 0x7f030001;

		public static final int activity_routeplan = 0x7f030002;

		public static final int area_map = 0x7f030003;

		public static final int area_map_info_list = 0x7f030004;

		public static final int common_top_layout = 0x7f030005;
		public static final int common_top_layout_with_setting = 0x7f030006;
		public static final int file_download = 0x7f030007;
		public static final int grid_item = 0x7f030008;

		public static final int gzfw = 0x7f030009;
		public static final int home = 0x7f03000a;
		public static final int list_item = 0x7f03000b;

		public static final int main = 0x7f03000c;
		public static final int map_main = 0x7f03000d;

		public static final int msg_choose = 0x7f03000e;
		public static final int msg_item_title = 0x7f03000f;
		public static final int msg_web = 0x7f030010;
		public static final int new_feature = 0x7f030011;

		public static final int new_feature_last = 0x7f030012;
		public static final int route_navigator = 0x7f030013;
		/* Route plan progress dialog. */
		public static final int route_plan_progress_dialog = 0x7f030014;
		public static final int scan_moa_scaning = 0x7f030015;

		public static final int setting_list_foot = 0x7f030016;
		public static final int setting_list_item = 0x7f030017;
		public static final int setting_new_feature = 0x7f030018;

		public static final int setting_pop_view = 0x7f030019;
		public static final int swzs = 0x7f03001a;
		public static final int tax_area_info_list_item = 0x7f03001b;
		public static final int time_layout = 0x7f03001c;
		public static final int update_item = 0x7f03001d;

		public static final int wdzs_jsxx = 0x7f03001e;
		public static final int web = 0x7f03001f;

		public static final int web_pop_select_date = 0x7f030020;
		public static final int welcome = 0x7f030021;
		public static final int zqrl = 0x7f030022;

	}

	public static final class id {

		public static final int about_service_hotline = 0x7f08000e;
		public static final int about_version = 0x7f08000d;

		public static final int actionbar_custom_center_txtv = 0x7f080013;
		public static final int actionbar_custom_divider_left = 0x7f080012;
		public static final int actionbar_custom_divider_right = 0x7f080014;
		public static final int actionbar_custom_layout = 0x7f08000f;
		public static final int actionbar_custom_left_btn = 0x7f080011;
		public static final int actionbar_custom_left_imgbtn = 0x7f080010;
		public static final int actionbar_custom_progressbar = 0x7f080018;
		public static final int actionbar_custom_right_btn = 0x7f080017;
		public static final int actionbar_custom_right_imgbtn = 0x7f080016;
		public static final int actionbar_custom_right_layout = 0x7f080015;

		public static final int area_map_info_list_lv = 0x7f080030;
		public static final int area_map_pb = 0x7f08002f;
		public static final int area_map_txtv_fuZhou = 0x7f08002d;
		public static final int area_map_txtv_ganZhou = 0x7f08002a;
		public static final int area_map_txtv_jiAn = 0x7f08002b;

		public static final int area_map_txtv_jingDeZhen = 0x7f080025;
		public static final int area_map_txtv_jiuJiang = 0x7f080027;
		public static final int area_map_txtv_nanhang = 0x7f080024;
		public static final int area_map_txtv_pingXiang = 0x7f080026;
		public static final int area_map_txtv_shangRao = 0x7f08002e;
		public static final int area_map_txtv_xinYu = 0x7f080028;
		public static final int area_map_txtv_yiChun = 0x7f08002c;
		public static final int area_map_txtv_yingTan = 0x7f080029;
		public static final int auto_focus = 0x7f080000;
		public static final int day = 0x7f080069;
		public static final int decode = 0x7f080001;
		public static final int decode_failed = 0x7f080002;
		public static final int decode_succeeded = 0x7f080003;
		public static final int drive = 0x7f08001e;
		public static final int encode_failed = 0x7f080004;
		public static final int encode_succeeded = 0x7f080005;
		public static final int end = 0x7f08001d;
		public static final int file_download_btn_downloaded = 0x7f080035;

		public static final int file_download_btn_downloading = 0x7f080034;
		public static final int file_download_vp = 0x7f080036;
		public static final int ggfw_gridv = 0x7f080039;
		public static final int grid_item_tips = 0x7f080038;
		public static final int img_bsfw = 0x7f080048;
		public static final int img_gzfw = 0x7f080042;
		public static final int img_swzs = 0x7f080045;

		public static final int imgv_back = 0x7f080031;
		public static final int iv_image = 0x7f080037;
		public static final int launch_product_query = 0x7f080006;

		public static final int linearLayout1 = 0x7f08003b;
		public static final int ll_popup = 0x7f08007e;
		public static final int map = 0x7f080020;
		public static final int menu_bsfw = 0x7f080047;
		public static final int menu_gzfw = 0x7f080041;
		public static final int menu_swzs = 0x7f080044;
		public static final int month = 0x7f080068;
		public static final int msg_all_choose = 0x7f08004d;
		public static final int msg_choose_chk = 0x7f08004c;
		public static final int msg_choose_name = 0x7f08004a;

		public static final int msg_choose_phone = 0x7f08004b;
		public static final int msg_webview = 0x7f08004e;
		public static final int new_feature_pageControl = 0x7f080050;
		public static final int new_feature_vp = 0x7f08004f;
		public static final int next = 0x7f080022;
		public static final int popupwindow_calendar = 0x7f080082;
		public static final int popupwindow_calendar_last_month = 0x7f08007f;
		public static final int popupwindow_calendar_month = 0x7f080080;
		public static final int popupwindow_calendar_next_month = 0x7f080081;
		public static final int pre = 0x7f080021;
		public static final int preview_view = 0x7f080056;
		public static final int quit = 0x7f080007;
		public static final int restart_preview = 0x7f080008;
		public static final int return_scan_result = 0x7f080009;
		public static final int route_navigator_btn_bus_route = 0x7f080054;
		public static final int route_navigator_btn_self_driving_route = 0x7f080053;
		public static final int route_navigator_edit_destPos = 0x7f080052;
		public static final int route_navigator_edit_myPos = 0x7f080051;
		public static final int route_navigator_mapView = 0x7f080055;
		public static final int routeplan_pb = 0x7f080019;
		public static final int search_book_contents_failed = 0x7f08000a;
		public static final int search_book_contents_succeeded = 0x7f08000b;
		public static final int setting_list_item_imgv = 0x7f080059;
		public static final int setting_list_item_tvTips = 0x7f08005a;

		public static final int setting_list_item_tvTitle = 0x7f08005b;
		public static final int setting_list_tx = 0x7f080040;
		public static final int setting_logout = 0x7f080058;
		public static final int setting_pop_list = 0x7f08005c;

		public static final int start = 0x7f08001b;
		public static final int swzs_gridv = 0x7f08005d;

		/* Main tab host tabs. */
		public static final int tab0 = 0x7f08003c;
		public static final int tab1 = 0x7f08003d;
		public static final int tab2 = 0x7f08003e;
		public static final int tab3 = 0x7f08003f;
		public static final int tabhost = 0x7f08003a;
		public static final int tax_area_info_address_parent = 0x7f08005f;
		/** Address label. */
		public static final int tax_area_info_item_address_label = 0x7f080060;

		/** Consult TEL. label. */
		public static final int tax_area_info_item_consultTel_label = 0x7f080063;
		public static final int tax_area_info_item_consultTel_parent = 0x7f080062;

		/** Navigation button. */
		public static final int tax_area_info_item_navi_imgbtn = 0x7f080065;
		/** Address value. */
		public static final int tax_area_info_item_tv_address = 0x7f080061;

		/** Consult TEL. value. */
		public static final int tax_area_info_item_tv_consultTel = 0x7f080064;
		/** Name of tax area. */
		public static final int tax_area_info_item_tv_name = 0x7f08005e;
		public static final int textView1 = 0x7f08001a;

		public static final int textView2 = 0x7f08001c;
		public static final int timePicker1 = 0x7f080066;

		public static final int title_layout = 0x7f080023;

		public static final int top_img_setting = 0x7f080033;
		public static final int transit = 0x7f08001f;
		public static final int tv_title = 0x7f080032;

		public static final int tx_bsfw = 0x7f080049;
		public static final int tx_gzfw = 0x7f080043;

		public static final int tx_swzs = 0x7f080046;

		public static final int update_item_notificationImage = 0x7f08006a;

		/** Percent text on notification view. */
		public static final int update_item_notificationPercent = 0x7f08006c;

		public static final int update_item_notificationProgress = 0x7f08006d;

		public static final int update_item_notificationTitle = 0x7f08006b;

		public static final int viewfinder_view = 0x7f080057;
		public static final int wdzs_jsxx_content = 0x7f080075;
		public static final int wdzs_jsxx_detail_parent = 0x7f080071;
		public static final int wdzs_jsxx_name = 0x7f080073;
		public static final int wdzs_jsxx_publishDate = 0x7f080074;
		public static final int wdzs_jsxx_title = 0x7f080072;
		public static final int wdzs_jsxx_webView = 0x7f08006f;
		public static final int wdzs_pbWebLoad = 0x7f080070;
		public static final int webView = 0x7f080077;
		public static final int web_load_progress = 0x7f080078;
		public static final int web_pop_date_btn_cancel = 0x7f08007b;
		public static final int web_pop_date_btn_ok = 0x7f08007a;
		public static final int web_pop_date_picker = 0x7f080079;
		public static final int web_title = 0x7f080076;

		/* Welcome page. */
		public static final int welcome_root_layout = 0x7f08007c;
		public static final int welcome_txtv_version = 0x7f08007d;
		public static final int wsbhscx_title_parent = 0x7f08006e;
		public static final int xtsz_item_tag = 0x7f08000c;

		public static final int year = 0x7f080067;
		public static final int zsrq_tv_levyExplain = 0x7f080083;

	}
}
