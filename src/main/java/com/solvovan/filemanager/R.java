package com.solvovan.filemanager;

public final class R {
    public static final class anim {
        public static final int loading_animation=0x7f040000;
        public static final int push_left_in=0x7f040001;
        public static final int push_left_out=0x7f040002;
        public static final int push_right_in=0x7f040003;
        public static final int push_right_out=0x7f040004;
        public static final int zoom_enter=0x7f040005;
        public static final int zoom_exit=0x7f040006;
    }
    public static final class array {
        public static final int default_app_sort=0x7f0c0004;
        public static final int default_app_sort_value=0x7f0c0005;
        public static final int default_sort=0x7f0c0002;
        public static final int default_sort_value=0x7f0c0003;
        public static final int default_view=0x7f0c0000;
        public static final int default_view_value=0x7f0c0001;
        public static final int makedf=0x7f0c0008;
        public static final int multioperation=0x7f0c0009;
        public static final int search_file_type=0x7f0c000b;
        public static final int searchstyle=0x7f0c000a;
        public static final int usage_sort=0x7f0c0006;
        public static final int usage_sort_value=0x7f0c0007;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int appDesc=0x7f010012;
        public static final int appName=0x7f010011;
        public static final int arcColor=0x7f01001a;
        public static final int arcWidth=0x7f010018;
        public static final int backup=0x7f010017;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int corner_radius=0x7f010016;
        public static final int finishAnim=0x7f010015;
        public static final int itemBackground=0x7f010013;
        public static final int mapType=0x7f010003;
        public static final int pageBackground=0x7f010014;
        public static final int rectColor=0x7f01001b;
        public static final int rectWidth=0x7f010019;
        public static final int rimColor=0x7f01001c;
        public static final int uiCompass=0x7f010009;
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class color {
        public static final int analyze_apk=0x7f06001e;
        public static final int analyze_audio=0x7f06001c;
        public static final int analyze_avail_size=0x7f060021;
        public static final int analyze_files=0x7f06001d;
        public static final int analyze_image=0x7f06001a;
        public static final int analyze_other=0x7f06001f;
        public static final int analyze_video=0x7f06001b;
        public static final int avail_size=0x7f060023;
        public static final int bg_color=0x7f06000c;
        public static final int button_bg_pressed=0x7f060037;
        public static final int com_nordetix_ad_sdk_exit_btn_normal=0x7f060018;
        public static final int com_nordetix_ad_sdk_exit_btn_pressed=0x7f060017;
        public static final int com_nordetix_ad_sdk_exit_title=0x7f060019;
        public static final int com_nordetix_ad_sdk_exit_title_text=0x7f060015;
        public static final int com_nordetix_ad_sdk_float_transparent=0x7f060016;
        public static final int com_nordetix_sdk_android_app_list_bg=0x7f060014;
        public static final int com_nordetix_sdk_app_desc=0x7f060012;
        public static final int com_nordetix_sdk_app_item_bg=0x7f060013;
        public static final int com_nordetix_sdk_app_name_default=0x7f060011;
        public static final int common_action_bar_splitter=0x7f060009;
        public static final int common_signin_btn_dark_text_default=0x7f060000;
        public static final int common_signin_btn_dark_text_disabled=0x7f060002;
        public static final int common_signin_btn_dark_text_focused=0x7f060003;
        public static final int common_signin_btn_dark_text_pressed=0x7f060001;
        public static final int common_signin_btn_default_background=0x7f060008;
        public static final int common_signin_btn_light_text_default=0x7f060004;
        public static final int common_signin_btn_light_text_disabled=0x7f060006;
        public static final int common_signin_btn_light_text_focused=0x7f060007;
        public static final int common_signin_btn_light_text_pressed=0x7f060005;
        public static final int common_signin_btn_text_dark=0x7f06003a;
        public static final int common_signin_btn_text_light=0x7f06003b;
        public static final int default_arc_color=0x7f06002d;
        public static final int default_rect_color=0x7f06002e;
        public static final int default_rim_color=0x7f06002f;
        public static final int digtal_color=0x7f06002a;
        public static final int grid_item_bg_pressed=0x7f060036;
        public static final int left_group_item_selected=0x7f060032;
        public static final int left_text_normal=0x7f060025;
        public static final int left_text_select=0x7f060024;
        public static final int line_color=0x7f06000f;
        public static final int main_background=0x7f060020;
        public static final int main_below_bg=0x7f060027;
        public static final int main_res_bg=0x7f060026;
        public static final int moretitle_color=0x7f06000e;
        public static final int path_text_normal_color=0x7f06002c;
        public static final int path_text_sel_color=0x7f06002b;
        public static final int res_bt_normal=0x7f060039;
        public static final int res_type_click_color=0x7f060029;
        public static final int res_type_normal_color=0x7f060028;
        public static final int res_type_text_normal=0x7f060031;
        public static final int res_type_text_select=0x7f060030;
        public static final int sel_disc_analyze_catelog=0x7f060034;
        public static final int sel_disc_analyze_item=0x7f060035;
        public static final int setting_devided=0x7f060033;
        public static final int text_color=0x7f060010;
        public static final int textcolor_black=0x7f06000b;
        public static final int textcolor_white=0x7f06000a;
        public static final int textopen_color=0x7f06000d;
        public static final int top_menu=0x7f060038;
        public static final int used_size=0x7f060022;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
        public static final int app_icon_width=0x7f090004;
        public static final int app_item_width=0x7f090005;
        public static final int app_list_margin=0x7f090002;
        public static final int app_list_vertical_spacing=0x7f090003;
        public static final int app_name=0x7f090006;
        public static final int com_nordetix_ad_sdk_mopub_banner_height=0x7f090017;
        public static final int com_nordetix_ad_sdk_popup_close_height=0x7f090014;
        public static final int com_nordetix_ad_sdk_popup_close_width=0x7f090013;
        public static final int com_nordetix_ad_sdk_popup_margin_right=0x7f090012;
        public static final int com_nordetix_ad_sdk_popup_padding_left=0x7f090015;
        public static final int com_nordetix_ad_sdk_popup_padding_right=0x7f090016;
        public static final int com_nordetix_ad_sdk_popup_width=0x7f090011;
        public static final int com_nordetix_sdk_android_app_list_divier_height=0x7f09000f;
        public static final int com_nordetix_sdk_app_desc=0x7f09000a;
        public static final int com_nordetix_sdk_app_detail_margin_title=0x7f09000e;
        public static final int com_nordetix_sdk_app_icon_height=0x7f090008;
        public static final int com_nordetix_sdk_app_icon_width=0x7f090007;
        public static final int com_nordetix_sdk_app_item_desc_margin_name=0x7f090010;
        public static final int com_nordetix_sdk_app_item_padding=0x7f09000c;
        public static final int com_nordetix_sdk_app_name=0x7f090009;
        public static final int com_nordetix_sdk_app_text_margin_icon=0x7f09000d;
        public static final int com_nordetix_sdk_applist_padding=0x7f09000b;
        public static final int default_arc_width=0x7f09001d;
        public static final int default_rect_width=0x7f09001e;
        public static final int device_name=0x7f090024;
        public static final int device_percent_text_size=0x7f090022;
        public static final int device_progress_text_size=0x7f09001f;
        public static final int device_progress_width=0x7f09002a;
        public static final int device_size=0x7f090023;
        public static final int disc_analyze_height=0x7f09002e;
        public static final int disc_analyze_width=0x7f09002d;
        public static final int main_bt_bg_height=0x7f090019;
        public static final int main_bt_height=0x7f09001a;
        public static final int main_bt_width=0x7f09001b;
        public static final int main_gradient_area=0x7f09001c;
        public static final int mpv_device_rect_size=0x7f090027;
        public static final int mpv_sdcard_rect_size=0x7f090028;
        public static final int res_type_left_margin=0x7f09002c;
        public static final int sdcard_analyze_popup_width=0x7f090018;
        public static final int sdcard_name=0x7f090026;
        public static final int sdcard_percent_text_size=0x7f090021;
        public static final int sdcard_progress_text_size=0x7f090020;
        public static final int sdcard_progress_width=0x7f09002b;
        public static final int sdcard_size=0x7f090025;
        public static final int sel_disc_analyze_height=0x7f09002f;
        public static final int sel_disc_analyze_width=0x7f090030;
        public static final int setting_text_size=0x7f090029;
    }
    public static final class drawable {
        public static final int about_us=0x7f020000;
        public static final int address_bg=0x7f020001;
        public static final int album=0x7f020002;
        public static final int all=0x7f020003;
        public static final int all_checkbox_selector=0x7f020004;
        public static final int all_click=0x7f020005;
        public static final int all_gray=0x7f020006;
        public static final int all_selected=0x7f020007;
        public static final int all_selector=0x7f020008;
        public static final int all_unselect=0x7f020009;
        public static final int analyze=0x7f02000a;
        public static final int app=0x7f02000b;
        public static final int app_click=0x7f02000c;
        public static final int app_manager_child=0x7f02000d;
        public static final int app_res_type=0x7f02000e;
        public static final int app_selector=0x7f02000f;
        public static final int appfile=0x7f020010;
        public static final int applicationnormal=0x7f020011;
        public static final int applicationpress=0x7f020012;
        public static final int audiofile=0x7f020013;
        public static final int backnormal=0x7f020014;
        public static final int backpress=0x7f020015;
        public static final int bg_top_click=0x7f020016;
        public static final int bookmark_bgselector=0x7f020017;
        public static final int bookmark_homeelector=0x7f020018;
        public static final int bookmark_phoneselector=0x7f020019;
        public static final int bookmark_picselector=0x7f02001a;
        public static final int bookmarkbg=0x7f02001b;
        public static final int bookmarkbg2=0x7f02001c;
        public static final int bookmarkhomenormal=0x7f02001d;
        public static final int bookmarkhomepress=0x7f02001e;
        public static final int bookmarkphonenormal=0x7f02001f;
        public static final int bookmarkphonepress=0x7f020020;
        public static final int bookmarkpicnormal=0x7f020021;
        public static final int bookmarkpicpress=0x7f020022;
        public static final int bookmarksnormal=0x7f020023;
        public static final int bookmarkspress=0x7f020024;
        public static final int bookphoneicon=0x7f020025;
        public static final int bookpicicon=0x7f020026;
        public static final int bookramicon=0x7f020027;
        public static final int books=0x7f020028;
        public static final int books_child=0x7f020029;
        public static final int books_click=0x7f02002a;
        public static final int books_res_type=0x7f02002b;
        public static final int books_selector=0x7f02002c;
        public static final int books_unsel=0x7f02002d;
        public static final int bottom_line=0x7f02002e;
        public static final int button_background=0x7f02002f;
        public static final int button_click=0x7f020030;
        public static final int button_normal=0x7f020031;
        public static final int button_press=0x7f020032;
        public static final int buttonselector=0x7f020033;
        public static final int cellphoneicon=0x7f020034;
        public static final int checkbox_normal=0x7f020035;
        public static final int checkbox_selected=0x7f020036;
        public static final int checkbox_selector=0x7f020037;
        public static final int color=0x7f020038;
        public static final int com_nordetix_ad_sdk_btn_popup_close_n=0x7f020039;
        public static final int com_nordetix_ad_sdk_exit_default_icon=0x7f02003a;
        public static final int com_nordetix_ad_sdk_exit_default_pic=0x7f02003b;
        public static final int com_nordetix_ad_sdk_exit_left_btn_normal_bg=0x7f02003c;
        public static final int com_nordetix_ad_sdk_exit_left_btn_pressed_bg=0x7f02003d;
        public static final int com_nordetix_ad_sdk_exit_left_btn_selector=0x7f02003e;
        public static final int com_nordetix_ad_sdk_exit_middle_btn_selector=0x7f02003f;
        public static final int com_nordetix_ad_sdk_exit_right_btn_normal_bg=0x7f020040;
        public static final int com_nordetix_ad_sdk_exit_right_btn_pressed_bg=0x7f020041;
        public static final int com_nordetix_ad_sdk_exit_right_btn_selector=0x7f020042;
        public static final int com_nordetix_ad_sdk_exit_title_bg=0x7f020043;
        public static final int com_nordetix_moreapp_ic_new=0x7f020044;
        public static final int com_nordetix_moreapp_sdk_actionbar_bg=0x7f020045;
        public static final int com_nordetix_moreapp_sdk_android_app_icon_loading=0x7f020046;
        public static final int com_nordetix_moreapp_sdk_android_detail_loading=0x7f020047;
        public static final int com_nordetix_moreapp_sdk_back=0x7f020048;
        public static final int com_nordetix_moreapp_sdk_bg=0x7f020049;
        public static final int com_nordetix_moreapp_sdk_btn_back_n=0x7f02004a;
        public static final int com_nordetix_moreapp_sdk_btn_back_p=0x7f02004b;
        public static final int com_nordetix_moreapp_sdk_common_listview_headview_red_arrow=0x7f02004c;
        public static final int com_nordetix_moreapp_sdk_common_progressbar=0x7f02004d;
        public static final int com_nordetix_moreapp_sdk_desc_bg=0x7f02004e;
        public static final int com_nordetix_moreapp_sdk_instasave_bg_card=0x7f02004f;
        public static final int com_nordetix_moreapp_sdk_item_android_app_bg=0x7f020050;
        public static final int com_nordetix_moreapp_sdk_more_bg_item=0x7f020051;
        public static final int com_nordetix_moreapp_sdk_more_btn_more=0x7f020052;
        public static final int com_nordetix_moreapp_sdk_more_icon=0x7f020053;
        public static final int com_nordetix_moreapp_sdk_more_icon_back=0x7f020054;
        public static final int com_nordetix_moreapp_sdk_more_icon_open=0x7f020055;
        public static final int com_nordetix_moreapp_sdk_more_icon_star=0x7f020056;
        public static final int com_nordetix_moreapp_sdk_more_top_icon_googlestore=0x7f020057;
        public static final int com_nordetix_moreapp_sdk_pat_logo=0x7f020058;
        public static final int common_signin_btn_icon_dark=0x7f020059;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02005a;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02005b;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02005c;
        public static final int common_signin_btn_icon_disabled_light=0x7f02005d;
        public static final int common_signin_btn_icon_focus_dark=0x7f02005e;
        public static final int common_signin_btn_icon_focus_light=0x7f02005f;
        public static final int common_signin_btn_icon_light=0x7f020060;
        public static final int common_signin_btn_icon_normal_dark=0x7f020061;
        public static final int common_signin_btn_icon_normal_light=0x7f020062;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020063;
        public static final int common_signin_btn_icon_pressed_light=0x7f020064;
        public static final int common_signin_btn_text_dark=0x7f020065;
        public static final int common_signin_btn_text_disabled_dark=0x7f020066;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020067;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020068;
        public static final int common_signin_btn_text_disabled_light=0x7f020069;
        public static final int common_signin_btn_text_focus_dark=0x7f02006a;
        public static final int common_signin_btn_text_focus_light=0x7f02006b;
        public static final int common_signin_btn_text_light=0x7f02006c;
        public static final int common_signin_btn_text_normal_dark=0x7f02006d;
        public static final int common_signin_btn_text_normal_light=0x7f02006e;
        public static final int common_signin_btn_text_pressed_dark=0x7f02006f;
        public static final int common_signin_btn_text_pressed_light=0x7f020070;
        public static final int custom_dialog_bg=0x7f020071;
        public static final int deletetitle=0x7f020072;
        public static final int device_child=0x7f020073;
        public static final int disc_analyze=0x7f020074;
        public static final int disc_dialog_background=0x7f020075;
        public static final int disc_progress_bg=0x7f020076;
        public static final int draw_layout=0x7f020077;
        public static final int drawerlist_item_bg_selector=0x7f020078;
        public static final int emptyprogress=0x7f020079;
        public static final int failpicturefile=0x7f02007a;
        public static final int filled_box=0x7f02007b;
        public static final int flashfile=0x7f02007c;
        public static final int folder=0x7f02007d;
        public static final int fullprogress=0x7f02007e;
        public static final int graymulti_choice=0x7f02007f;
        public static final int grid_item_bg_selector=0x7f020080;
        public static final int grid_selector_background=0x7f020081;
        public static final int grid_selector_background_pressed=0x7f020082;
        public static final int gridnormal=0x7f020083;
        public static final int gridpress=0x7f020084;
        public static final int gridviewselector=0x7f020085;
        public static final int handle=0x7f020086;
        public static final int home_child=0x7f020087;
        public static final int homenormal=0x7f020088;
        public static final int homepress=0x7f020089;
        public static final int htmlfile=0x7f02008a;
        public static final int i=0x7f02008b;
        public static final int ic_launcher=0x7f02008c;
        public static final int ic_plusone_medium_off_client=0x7f02008d;
        public static final int ic_plusone_small_off_client=0x7f02008e;
        public static final int ic_plusone_standard_off_client=0x7f02008f;
        public static final int ic_plusone_tall_off_client=0x7f020090;
        public static final int ic_stat_gcm=0x7f020091;
        public static final int icon=0x7f020092;
        public static final int image=0x7f020093;
        public static final int image_bg=0x7f020094;
        public static final int image_child=0x7f020095;
        public static final int image_click=0x7f020096;
        public static final int image_dir_background=0x7f020097;
        public static final int image_res_type=0x7f020098;
        public static final int image_selector=0x7f020099;
        public static final int img_sel=0x7f02009a;
        public static final int imgicon=0x7f02009b;
        public static final int input_line=0x7f02009c;
        public static final int iv_res_type_bg_pressed=0x7f02009d;
        public static final int iv_res_type_selector=0x7f02009e;
        public static final int kuang_center=0x7f02009f;
        public static final int kuang_close=0x7f0200a0;
        public static final int kuang_left=0x7f0200a1;
        public static final int kuang_right=0x7f0200a2;
        public static final int left_background=0x7f0200a3;
        public static final int left_group_item_selector=0x7f0200a4;
        public static final int library=0x7f0200a5;
        public static final int library_select=0x7f0200a6;
        public static final int list_item_bg=0x7f0200a7;
        public static final int listnormal=0x7f0200a8;
        public static final int listpress=0x7f0200a9;
        public static final int listviewselector=0x7f0200aa;
        public static final int loading=0x7f0200ab;
        public static final int local=0x7f0200ac;
        public static final int local_select=0x7f0200ad;
        public static final int main_background=0x7f0200ae;
        public static final int main_bt_selector=0x7f0200af;
        public static final int mainbg=0x7f0200b0;
        public static final int mainsecondbg=0x7f0200b1;
        public static final int menu_device=0x7f0200b2;
        public static final int menu_feedbacknormal=0x7f0200b3;
        public static final int menu_feedbackpress=0x7f0200b4;
        public static final int menu_feedbackselector=0x7f0200b5;
        public static final int menu_gridelector=0x7f0200b6;
        public static final int menu_home=0x7f0200b7;
        public static final int menu_morenormal=0x7f0200b8;
        public static final int menu_morepress=0x7f0200b9;
        public static final int menu_moreselector=0x7f0200ba;
        public static final int menu_multichoice_selector=0x7f0200bb;
        public static final int menu_multichoicenormal=0x7f0200bc;
        public static final int menu_multichoicepress=0x7f0200bd;
        public static final int menu_newfilenormal=0x7f0200be;
        public static final int menu_newfilepress=0x7f0200bf;
        public static final int menu_newfileselector=0x7f0200c0;
        public static final int menu_sdcard0=0x7f0200c1;
        public static final int menu_searchnormal=0x7f0200c2;
        public static final int menu_searchpress=0x7f0200c3;
        public static final int menu_searchselector=0x7f0200c4;
        public static final int menu_settingnormal=0x7f0200c5;
        public static final int menu_settingpress=0x7f0200c6;
        public static final int menu_settingselector=0x7f0200c7;
        public static final int menu_usagenormal=0x7f0200c8;
        public static final int menu_usagepress=0x7f0200c9;
        public static final int menu_usageselector=0x7f0200ca;
        public static final int menubg=0x7f0200cb;
        public static final int more=0x7f0200cc;
        public static final int more_app=0x7f0200cd;
        public static final int more_app_click=0x7f0200ce;
        public static final int more_app_selector=0x7f0200cf;
        public static final int more_app_update=0x7f0200d0;
        public static final int more_click=0x7f0200d1;
        public static final int more_menu_background=0x7f0200d2;
        public static final int more_selector=0x7f0200d3;
        public static final int music=0x7f0200d4;
        public static final int music_child=0x7f0200d5;
        public static final int music_click=0x7f0200d6;
        public static final int music_item=0x7f0200d7;
        public static final int music_res_type=0x7f0200d8;
        public static final int music_selected=0x7f0200d9;
        public static final int music_selector=0x7f0200da;
        public static final int music_unsel=0x7f0200db;
        public static final int new_file=0x7f0200dc;
        public static final int pastetitle=0x7f0200dd;
        public static final int pdf=0x7f0200de;
        public static final int pdf1=0x7f0200df;
        public static final int pdffile=0x7f0200e0;
        public static final int phonenormal=0x7f0200e1;
        public static final int phonepress=0x7f0200e2;
        public static final int picturefile=0x7f0200e3;
        public static final int play=0x7f0200e4;
        public static final int popwindowbg=0x7f0200e5;
        public static final int pptfile=0x7f0200e6;
        public static final int privacy_statement=0x7f0200e7;
        public static final int progress_green_horizontal=0x7f0200e8;
        public static final int progress_medium=0x7f0200e9;
        public static final int progressbar=0x7f0200ea;
        public static final int publicloading=0x7f0200eb;
        public static final int refresh=0x7f0200ec;
        public static final int res_bt_background=0x7f0200ed;
        public static final int res_bt_selector=0x7f0200ee;
        public static final int res_type_item_selector=0x7f0200ef;
        public static final int res_type_normal=0x7f0200f0;
        public static final int res_type_selected=0x7f0200f1;
        public static final int res_type_textcolor=0x7f0200f2;
        public static final int response_question=0x7f0200f3;
        public static final int rightcheckbox_selector=0x7f0200f4;
        public static final int rightselect=0x7f0200f5;
        public static final int rom=0x7f0200f6;
        public static final int romicon=0x7f0200f7;
        public static final int sdcard0_child=0x7f0200f8;
        public static final int sdcard_analyst_child=0x7f0200f9;
        public static final int search=0x7f0200fa;
        public static final int search_click1=0x7f0200fb;
        public static final int search_content=0x7f0200fc;
        public static final int search_selector=0x7f0200fd;
        public static final int search_type=0x7f0200fe;
        public static final int sel=0x7f0200ff;
        public static final int selected=0x7f020100;
        public static final int selectnew=0x7f020101;
        public static final int set_update=0x7f020102;
        public static final int settings=0x7f020103;
        public static final int settings_select=0x7f020104;
        public static final int share=0x7f020105;
        public static final int share_select=0x7f020106;
        public static final int showstyle_grid=0x7f020107;
        public static final int showstyle_grid_click=0x7f020108;
        public static final int showstyle_grid_selector=0x7f020109;
        public static final int showstyle_list=0x7f02010a;
        public static final int showstyle_list_click=0x7f02010b;
        public static final int showstyle_list_selector=0x7f02010c;
        public static final int sortnormal=0x7f02010d;
        public static final int sortpress=0x7f02010e;
        public static final int sortselector=0x7f02010f;
        public static final int support_us=0x7f020110;
        public static final int text_select=0x7f020111;
        public static final int textfile=0x7f020112;
        public static final int title_applicationpressselector=0x7f020113;
        public static final int title_applicationselector=0x7f020114;
        public static final int title_backpressselector=0x7f020115;
        public static final int title_backselector=0x7f020116;
        public static final int title_bookmarkpressselector=0x7f020117;
        public static final int title_bookmarkselector=0x7f020118;
        public static final int title_homeelector=0x7f020119;
        public static final int title_homepresselector=0x7f02011a;
        public static final int title_phonepressselector=0x7f02011b;
        public static final int title_phoneselector=0x7f02011c;
        public static final int tools=0x7f02011d;
        public static final int tools_select=0x7f02011e;
        public static final int top_click_selector=0x7f02011f;
        public static final int transtation=0x7f020120;
        public static final int triangle=0x7f020121;
        public static final int txt=0x7f020122;
        public static final int txt1=0x7f020123;
        public static final int unknowfile=0x7f020124;
        public static final int unleftselect=0x7f020125;
        public static final int unsel=0x7f020126;
        public static final int unselect=0x7f020127;
        public static final int unselected=0x7f020128;
        public static final int unziptitle=0x7f020129;
        public static final int vedio=0x7f02012a;
        public static final int vedio1=0x7f02012b;
        public static final int vedio_selector=0x7f02012c;
        public static final int vedio_unsel=0x7f02012d;
        public static final int video=0x7f02012e;
        public static final int video_child=0x7f02012f;
        public static final int video_click=0x7f020130;
        public static final int video_item=0x7f020131;
        public static final int video_res_type=0x7f020132;
        public static final int videofile=0x7f020133;
        public static final int warfile=0x7f020134;
        public static final int warnprogress=0x7f020135;
        public static final int white=0x7f020136;
        public static final int white_left=0x7f020137;
        public static final int wordfile=0x7f020138;
        public static final int ziptitle=0x7f020139;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0115;
        public static final int adapter_iv_icon=0x7f0a0045;
        public static final int adapter_rt=0x7f0a0047;
        public static final int adapter_tv_free=0x7f0a0048;
        public static final int adapter_tv_name=0x7f0a0046;
        public static final int address=0x7f0a00bb;
        public static final int adm=0x7f0a0013;
        public static final int admob=0x7f0a00f6;
        public static final int bookmarkcontent=0x7f0a0030;
        public static final int bookmarktitle=0x7f0a0029;
        public static final int bt_app_attrs=0x7f0a0098;
        public static final int bt_attrs=0x7f0a0095;
        public static final int bt_cancel=0x7f0a0019;
        public static final int bt_copy=0x7f0a0091;
        public static final int bt_cut=0x7f0a0094;
        public static final int bt_del=0x7f0a0092;
        public static final int bt_disc_analyze=0x7f0a00f4;
        public static final int bt_immediately=0x7f0a0107;
        public static final int bt_later=0x7f0a0106;
        public static final int bt_main_refresh=0x7f0a00f3;
        public static final int bt_more_apps=0x7f0a005a;
        public static final int bt_no_remind=0x7f0a0105;
        public static final int bt_open=0x7f0a001a;
        public static final int bt_rename=0x7f0a0093;
        public static final int bt_to_desktop=0x7f0a0099;
        public static final int bt_type_copy=0x7f0a009b;
        public static final int bt_type_cut=0x7f0a009d;
        public static final int bt_type_del=0x7f0a009c;
        public static final int bt_type_more=0x7f0a009e;
        public static final int bt_uninstall=0x7f0a0097;
        public static final int button_rc_comment_cancel=0x7f0a0005;
        public static final int button_rc_comment_later=0x7f0a0006;
        public static final int button_rc_comment_rightnow=0x7f0a0004;
        public static final int button_rc_update_nexttime=0x7f0a0003;
        public static final int button_rc_update_rightnow=0x7f0a0002;
        public static final int cancel=0x7f0a00a0;
        public static final int cellphone=0x7f0a002d;
        public static final int cellphonelayout=0x7f0a002c;
        public static final int choose_path=0x7f0a0110;
        public static final int common_title=0x7f0a0084;
        public static final int contain=0x7f0a0023;
        public static final int container=0x7f0a00a2;
        public static final int container_empty=0x7f0a007c;
        public static final int content=0x7f0a0054;
        public static final int count=0x7f0a010e;
        public static final int ctv_auto_update=0x7f0a0109;
        public static final int ctv_immediately_update=0x7f0a010a;
        public static final int current_path=0x7f0a0111;
        public static final int currentpath=0x7f0a00fb;
        public static final int cv=0x7f0a0062;
        public static final int defined_path=0x7f0a0112;
        public static final int dialog_view=0x7f0a00af;
        public static final int disk_total=0x7f0a0061;
        public static final int drawer=0x7f0a00be;
        public static final int drawer_layout=0x7f0a0058;
        public static final int drop_down_menu=0x7f0a006f;
        public static final int editText1=0x7f0a0108;
        public static final int emptytext=0x7f0a0031;
        public static final int et_rename=0x7f0a00f5;
        public static final int et_search_content=0x7f0a0089;
        public static final int et_search_key=0x7f0a00e0;
        public static final int facebook_native_ad_btn=0x7f0a000c;
        public static final int facebook_native_ad_desc=0x7f0a0008;
        public static final int facebook_native_ad_icon=0x7f0a0009;
        public static final int facebook_native_ad_image=0x7f0a000a;
        public static final int facebook_native_ad_rating=0x7f0a000d;
        public static final int facebook_native_ad_social=0x7f0a000b;
        public static final int facebook_native_ad_title=0x7f0a0007;
        public static final int feedback=0x7f0a0119;
        public static final int file_attrs=0x7f0a00a5;
        public static final int file_contain=0x7f0a0024;
        public static final int file_datamodified=0x7f0a001d;
        public static final int file_hidden=0x7f0a0028;
        public static final int file_icon=0x7f0a001b;
        public static final int file_img=0x7f0a00a3;
        public static final int file_list_path_type=0x7f0a007f;
        public static final int file_name=0x7f0a001c;
        public static final int file_path=0x7f0a0022;
        public static final int file_read=0x7f0a0026;
        public static final int file_selected=0x7f0a00a4;
        public static final int file_size=0x7f0a001f;
        public static final int file_type=0x7f0a0021;
        public static final int file_write=0x7f0a0027;
        public static final int fillsize_layout=0x7f0a0025;
        public static final int fl_file_img=0x7f0a00b2;
        public static final int fl_image_item=0x7f0a00b3;
        public static final int fl_tv_type=0x7f0a005c;
        public static final int gcm_decs=0x7f0a00a8;
        public static final int gcm_image=0x7f0a00a6;
        public static final int gcm_title=0x7f0a00a7;
        public static final int group=0x7f0a00fa;
        public static final int gv_apps=0x7f0a004b;
        public static final int handle=0x7f0a00bf;
        public static final int hsv_path=0x7f0a007e;
        public static final int hybrid=0x7f0a000e;
        public static final int ib_back=0x7f0a004a;
        public static final int ib_close=0x7f0a003a;
        public static final int icon=0x7f0a0032;
        public static final int id_tv_loadingmsg=0x7f0a004e;
        public static final int img=0x7f0a00b0;
        public static final int input_path=0x7f0a0113;
        public static final int iv_all=0x7f0a0070;
        public static final int iv_app=0x7f0a0074;
        public static final int iv_app_icon=0x7f0a0049;
        public static final int iv_books=0x7f0a0075;
        public static final int iv_child_icon=0x7f0a0076;
        public static final int iv_child_name=0x7f0a0077;
        public static final int iv_detail=0x7f0a0038;
        public static final int iv_file_icon=0x7f0a00d6;
        public static final int iv_group_icon=0x7f0a0079;
        public static final int iv_icon=0x7f0a0015;
        public static final int iv_img=0x7f0a0071;
        public static final int iv_main_back=0x7f0a0043;
        public static final int iv_multi_oper_img=0x7f0a00aa;
        public static final int iv_music=0x7f0a0073;
        public static final int iv_pic=0x7f0a003e;
        public static final int iv_res_type=0x7f0a0086;
        public static final int iv_vedio=0x7f0a0072;
        public static final int label=0x7f0a00b4;
        public static final int label_app=0x7f0a00b8;
        public static final int label_back=0x7f0a00b7;
        public static final int label_bookmark=0x7f0a00b9;
        public static final int label_cell=0x7f0a00b5;
        public static final int label_home=0x7f0a00b6;
        public static final int left_drawer=0x7f0a0069;
        public static final int linear_analyze_progress=0x7f0a0055;
        public static final int list=0x7f0a010d;
        public static final int ll_bt=0x7f0a008d;
        public static final int ll_content=0x7f0a0059;
        public static final int ll_device=0x7f0a00eb;
        public static final int ll_group_item=0x7f0a0078;
        public static final int ll_mulit_app_operate=0x7f0a0096;
        public static final int ll_mulit_type_operate=0x7f0a009a;
        public static final int ll_operate=0x7f0a0090;
        public static final int ll_pic=0x7f0a003b;
        public static final int ll_sdcard=0x7f0a00ef;
        public static final int ll_type_apps=0x7f0a00e9;
        public static final int ll_type_books=0x7f0a00e7;
        public static final int ll_type_image=0x7f0a00e1;
        public static final int ll_type_music=0x7f0a00e3;
        public static final int ll_type_vedio=0x7f0a00e5;
        public static final int loadingImageView=0x7f0a004d;
        public static final int lv_apps=0x7f0a0042;
        public static final int menu_device=0x7f0a0081;
        public static final int menu_feedback=0x7f0a00d0;
        public static final int menu_feedback_icon=0x7f0a00d1;
        public static final int menu_home=0x7f0a0080;
        public static final int menu_menu_multichoice_icon=0x7f0a00c8;
        public static final int menu_more=0x7f0a00ce;
        public static final int menu_more_icon=0x7f0a00cf;
        public static final int menu_multichoice=0x7f0a00c7;
        public static final int menu_newfile=0x7f0a00c5;
        public static final int menu_newfile_icon=0x7f0a00c6;
        public static final int menu_sdcard0=0x7f0a0082;
        public static final int menu_search=0x7f0a00cc;
        public static final int menu_search_icon=0x7f0a00cd;
        public static final int menu_setting=0x7f0a00c9;
        public static final int menu_setting_icon=0x7f0a00ca;
        public static final int menugrid=0x7f0a00c2;
        public static final int menuitem=0x7f0a00c3;
        public static final int message=0x7f0a0104;
        public static final int mopub=0x7f0a0014;
        public static final int more=0x7f0a005b;
        public static final int mpv_device=0x7f0a00f7;
        public static final int mpv_sdcard=0x7f0a00f8;
        public static final int multi_choic_title=0x7f0a008a;
        public static final int multiplechoice=0x7f0a0117;
        public static final int mypicture=0x7f0a002f;
        public static final int mypicturelayout=0x7f0a002e;
        public static final int name=0x7f0a0033;
        public static final int new_file=0x7f0a008e;
        public static final int newfile=0x7f0a0116;
        public static final int none=0x7f0a000f;
        public static final int normal=0x7f0a0010;
        public static final int ok=0x7f0a0020;
        public static final int operation=0x7f0a00bc;
        public static final int options_clear=0x7f0a011b;
        public static final int options_exit=0x7f0a011c;
        public static final int pastecontent=0x7f0a00c1;
        public static final int pastetitle=0x7f0a00c0;
        public static final int path=0x7f0a0114;
        public static final int path_type=0x7f0a00df;
        public static final int pathtitle=0x7f0a00f9;
        public static final int pb_analyze_progress=0x7f0a0057;
        public static final int pb_device_size=0x7f0a00ee;
        public static final int pb_sdcard_size=0x7f0a00f2;
        public static final int progress=0x7f0a0051;
        public static final int progressvale=0x7f0a0052;
        public static final int pull_refresh_list=0x7f0a0044;
        public static final int ram=0x7f0a00dc;
        public static final int refresh=0x7f0a008f;
        public static final int relativelayout=0x7f0a007b;
        public static final int res_type=0x7f0a0085;
        public static final int ri_icon=0x7f0a003c;
        public static final int rightselectflag=0x7f0a00bd;
        public static final int rl_common=0x7f0a007d;
        public static final int rl_cutOrPaste=0x7f0a009f;
        public static final int rom=0x7f0a00dd;
        public static final int root=0x7f0a0034;
        public static final int satellite=0x7f0a0011;
        public static final int sd=0x7f0a002b;
        public static final int sd_name1=0x7f0a00ec;
        public static final int sd_name2=0x7f0a00f0;
        public static final int sdcard1=0x7f0a00ff;
        public static final int sdcard2=0x7f0a0100;
        public static final int sdlayout=0x7f0a002a;
        public static final int search=0x7f0a0088;
        public static final int searchappkey=0x7f0a00fe;
        public static final int searchkey=0x7f0a00fd;
        public static final int searchstyle=0x7f0a00fc;
        public static final int select=0x7f0a00a9;
        public static final int selectflag=0x7f0a008c;
        public static final int set=0x7f0a0118;
        public static final int showstyle=0x7f0a0087;
        public static final int sort=0x7f0a00ba;
        public static final int t1=0x7f0a00c4;
        public static final int t2=0x7f0a00cb;
        public static final int t3=0x7f0a00de;
        public static final int terrain=0x7f0a0012;
        public static final int textview_rc_update_desc=0x7f0a0001;
        public static final int textview_rc_update_title=0x7f0a0000;
        public static final int time=0x7f0a010f;
        public static final int tipTextView=0x7f0a00b1;
        public static final int title=0x7f0a0035;
        public static final int titlebar=0x7f0a0083;
        public static final int toptitle=0x7f0a010b;
        public static final int total=0x7f0a0053;
        public static final int tv_analyzing=0x7f0a006a;
        public static final int tv_apkPck_size=0x7f0a0067;
        public static final int tv_app_desc=0x7f0a0037;
        public static final int tv_app_name=0x7f0a0036;
        public static final int tv_app_size=0x7f0a0018;
        public static final int tv_app_version=0x7f0a0017;
        public static final int tv_apps_count=0x7f0a00ea;
        public static final int tv_attr=0x7f0a00d3;
        public static final int tv_avail_size=0x7f0a0060;
        public static final int tv_books_count=0x7f0a00e8;
        public static final int tv_books_size=0x7f0a0066;
        public static final int tv_cancel=0x7f0a0041;
        public static final int tv_del_check=0x7f0a004f;
        public static final int tv_device_size=0x7f0a00ed;
        public static final int tv_disc_percent=0x7f0a006c;
        public static final int tv_disc_progress=0x7f0a006b;
        public static final int tv_drawer_child=0x7f0a006d;
        public static final int tv_drawer_group=0x7f0a006e;
        public static final int tv_exit=0x7f0a003f;
        public static final int tv_file_creatTime=0x7f0a00ad;
        public static final int tv_file_info=0x7f0a0050;
        public static final int tv_file_name=0x7f0a00d7;
        public static final int tv_file_size=0x7f0a00ae;
        public static final int tv_group_name=0x7f0a007a;
        public static final int tv_img_count=0x7f0a00e2;
        public static final int tv_img_size=0x7f0a0063;
        public static final int tv_install=0x7f0a0040;
        public static final int tv_music_count=0x7f0a00e4;
        public static final int tv_music_size=0x7f0a0064;
        public static final int tv_name=0x7f0a0016;
        public static final int tv_newDir=0x7f0a00db;
        public static final int tv_newFile=0x7f0a00da;
        public static final int tv_new_dir=0x7f0a00d8;
        public static final int tv_new_file=0x7f0a00d9;
        public static final int tv_oper_tip=0x7f0a00a1;
        public static final int tv_other_size=0x7f0a0068;
        public static final int tv_rename=0x7f0a00d5;
        public static final int tv_response_question=0x7f0a0103;
        public static final int tv_scan_path=0x7f0a0056;
        public static final int tv_sdcard_size=0x7f0a00f1;
        public static final int tv_select_num=0x7f0a008b;
        public static final int tv_send=0x7f0a00d2;
        public static final int tv_set_update=0x7f0a0102;
        public static final int tv_share=0x7f0a00d4;
        public static final int tv_sub_file_count=0x7f0a001e;
        public static final int tv_subfile_num=0x7f0a00ab;
        public static final int tv_subfile_num_item=0x7f0a00ac;
        public static final int tv_support_us=0x7f0a0101;
        public static final int tv_title=0x7f0a003d;
        public static final int tv_total_size=0x7f0a005e;
        public static final int tv_type=0x7f0a005d;
        public static final int tv_use_size=0x7f0a005f;
        public static final int tv_vedio_count=0x7f0a00e6;
        public static final int tv_vedio_size=0x7f0a0065;
        public static final int usagetitle=0x7f0a010c;
        public static final int useage=0x7f0a011a;
        public static final int view_click=0x7f0a0039;
        public static final int wb_moreapp=0x7f0a004c;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int adview=0x7f030000;
        public static final int app_attrs_dialog=0x7f030001;
        public static final int attr_dialog=0x7f030002;
        public static final int attrs_layout=0x7f030003;
        public static final int bookmark=0x7f030004;
        public static final int bookmark_item=0x7f030005;
        public static final int com_nordetix_ad_sdk_dialog_popup=0x7f030006;
        public static final int com_nordetix_ad_sdk_exit_dialog=0x7f030007;
        public static final int com_nordetix_sdk_activity_android_apps=0x7f030008;
        public static final int com_nordetix_sdk_activity_ptr_list=0x7f030009;
        public static final int com_nordetix_sdk_adapter_applist=0x7f03000a;
        public static final int com_nordetix_sdk_app_item=0x7f03000b;
        public static final int com_nordetix_sdk_listitem_android_app=0x7f03000c;
        public static final int com_nordetix_sdk_loading_dialog=0x7f03000d;
        public static final int com_nordetix_sdk_more_apps=0x7f03000e;
        public static final int com_nordetix_sdk_more_apps_html=0x7f03000f;
        public static final int customprogressdialog=0x7f030010;
        public static final int del_dialog=0x7f030011;
        public static final int deletenotify=0x7f030012;
        public static final int dialog_file=0x7f030013;
        public static final int dialog_sdcard_analyze=0x7f030014;
        public static final int dick_analyze=0x7f030015;
        public static final int disc_analyze_new=0x7f030016;
        public static final int drawer_child=0x7f030017;
        public static final int drawer_group=0x7f030018;
        public static final int drawer_layout=0x7f030019;
        public static final int drop_down_pop_menu=0x7f03001a;
        public static final int drop_menu=0x7f03001b;
        public static final int expandable_listview_child_item=0x7f03001c;
        public static final int expandable_listview_group_item=0x7f03001d;
        public static final int file_list=0x7f03001e;
        public static final int filelist_item=0x7f03001f;
        public static final int gcm_notification=0x7f030020;
        public static final int grid_item=0x7f030021;
        public static final int gv_type_image_dir_item=0x7f030022;
        public static final int gv_type_image_item=0x7f030023;
        public static final int list_file_item_new=0x7f030024;
        public static final int listfile_item_new=0x7f030025;
        public static final int loading_dialog=0x7f030026;
        public static final int lv_type_image_dir_item=0x7f030027;
        public static final int lv_type_image_item=0x7f030028;
        public static final int main=0x7f030029;
        public static final int menu=0x7f03002a;
        public static final int menu_item=0x7f03002b;
        public static final int menusix=0x7f03002c;
        public static final int more_menu=0x7f03002d;
        public static final int more_menu_item=0x7f03002e;
        public static final int mulit_list_file_item_new=0x7f03002f;
        public static final int mulit_listfile_item_new=0x7f030030;
        public static final int multi_filelist_item=0x7f030031;
        public static final int multi_gv_item=0x7f030032;
        public static final int multi_lv_item=0x7f030033;
        public static final int new_file_dialog=0x7f030034;
        public static final int new_file_or_dir=0x7f030035;
        public static final int notify=0x7f030036;
        public static final int popwindow=0x7f030037;
        public static final int pro_main=0x7f030038;
        public static final int rename_dialog=0x7f030039;
        public static final int revision_pro_main=0x7f03003a;
        public static final int search_layout=0x7f03003b;
        public static final int searchapp_layout=0x7f03003c;
        public static final int select_disc_dialog=0x7f03003d;
        public static final int settings=0x7f03003e;
        public static final int simple_spinner_dropdown_item=0x7f03003f;
        public static final int simple_spinner_item=0x7f030040;
        public static final int spinner_layout=0x7f030041;
        public static final int support_us_dialog=0x7f030042;
        public static final int test=0x7f030043;
        public static final int unzipnotify=0x7f030044;
        public static final int update_setting=0x7f030045;
        public static final int usage=0x7f030046;
        public static final int usageitem=0x7f030047;
        public static final int zip_layout=0x7f030048;
        public static final int zipnotify=0x7f030049;
    }
    public static final class menu {
        public static final int main=0x7f0d0000;
        public static final int menufirst=0x7f0d0001;
        public static final int menusecond=0x7f0d0002;
        public static final int more_menu=0x7f0d0003;
        public static final int options_menu=0x7f0d0004;
    }
    public static final class string {
        public static final int action_settings=0x7f07001c;
        public static final int adapter_operation_error=0x7f0700b8;
        public static final int addbookmark=0x7f070071;
        public static final int admob_big_key_banner=0x7f07003a;
        public static final int admob_key_banner=0x7f070039;
        public static final int admob_key_interstitial=0x7f070038;
        public static final int all=0x7f0700df;
        public static final int already_registered=0x7f070044;
        public static final int analyze_apk_size=0x7f0700f8;
        public static final int analyze_audio_size=0x7f0700f5;
        public static final int analyze_files_size=0x7f0700f7;
        public static final int analyze_image_size=0x7f0700f4;
        public static final int analyze_other_size=0x7f0700f9;
        public static final int analyze_sdcard_avil=0x7f0700f2;
        public static final int analyze_sdcard_total=0x7f0700f1;
        public static final int analyze_sdcard_used=0x7f0700f3;
        public static final int analyze_sdcard_used_detail=0x7f0700ee;
        public static final int analyze_video_size=0x7f0700f6;
        public static final int analyzing=0x7f07013b;
        public static final int apkattrs=0x7f070087;
        public static final int apkicon=0x7f0700c3;
        public static final int apkicon_summary=0x7f0700c4;
        public static final int apkinstall=0x7f070090;
        public static final int app=0x7f0700e3;
        public static final int app_attr_tips=0x7f07010a;
        public static final int app_attrs=0x7f07012c;
        public static final int app_name=0x7f07001b;
        public static final int app_open_error=0x7f0700d1;
        public static final int app_share=0x7f07013a;
        public static final int app_size=0x7f070105;
        public static final int app_to_desktop=0x7f07012d;
        public static final int app_uninstall=0x7f07012b;
        public static final int app_unsearch=0x7f0700b1;
        public static final int app_version=0x7f070104;
        public static final int appbackup=0x7f0700cf;
        public static final int appbackup_summary=0x7f0700d0;
        public static final int application=0x7f070063;
        public static final int applist_loaded=0x7f070031;
        public static final int applist_loaded_failed=0x7f070032;
        public static final int appversion=0x7f07009a;
        public static final int ascending=0x7f0700ab;
        public static final int attention_later=0x7f070025;
        public static final int attr=0x7f070153;
        public static final int attrs=0x7f070072;
        public static final int auth_client_needs_enabling_title=0x7f070015;
        public static final int auth_client_needs_installation_title=0x7f070016;
        public static final int auth_client_needs_update_title=0x7f070017;
        public static final int auth_client_play_services_err_notification_msg=0x7f070018;
        public static final int auth_client_requested_by_msg=0x7f070019;
        public static final int auth_client_using_bad_version_title=0x7f070014;
        public static final int auto_update=0x7f070141;
        public static final int back_error=0x7f0700b7;
        public static final int back_notfile_error=0x7f070122;
        public static final int backmessage=0x7f07010e;
        public static final int backup=0x7f070085;
        public static final int batchshare_error=0x7f0700b6;
        public static final int book=0x7f0700e2;
        public static final int bookmark=0x7f070064;
        public static final int bt_cancel=0x7f070119;
        public static final int bt_checked=0x7f070142;
        public static final int bt_open=0x7f07012a;
        public static final int bt_type_more=0x7f070124;
        public static final int cancel=0x7f070022;
        public static final int cancel_app=0x7f070129;
        public static final int catelog_analyze=0x7f07013c;
        public static final int cellphone=0x7f070094;
        public static final int cellphonedir=0x7f070060;
        public static final int check_internet=0x7f070033;
        public static final int com_nordetix_ad_sdk_exit_cancel=0x7f070042;
        public static final int com_nordetix_ad_sdk_exit_exit=0x7f070040;
        public static final int com_nordetix_ad_sdk_exit_install=0x7f070041;
        public static final int com_nordetix_ad_sdk_exit_title=0x7f07003f;
        public static final int com_nordetix_android_apps_title=0x7f070036;
        public static final int com_nordetix_moreapp_app_item_free=0x7f070034;
        public static final int com_nordetix_moreapp_app_item_open=0x7f070035;
        public static final int comment_later=0x7f070028;
        public static final int comment_message=0x7f07001e;
        public static final int comment_message_default=0x7f070029;
        public static final int comment_title=0x7f070020;
        public static final int common_error=0x7f0700de;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int common_google_play_services_enable_text=0x7f070005;
        public static final int common_google_play_services_enable_title=0x7f070004;
        public static final int common_google_play_services_install_button=0x7f070003;
        public static final int common_google_play_services_install_text_phone=0x7f070001;
        public static final int common_google_play_services_install_text_tablet=0x7f070002;
        public static final int common_google_play_services_install_title=0x7f070000;
        public static final int common_google_play_services_invalid_account_text=0x7f07000c;
        public static final int common_google_play_services_invalid_account_title=0x7f07000b;
        public static final int common_google_play_services_network_error_text=0x7f07000a;
        public static final int common_google_play_services_network_error_title=0x7f070009;
        public static final int common_google_play_services_unknown_issue=0x7f07000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f070010;
        public static final int common_google_play_services_unsupported_text=0x7f07000f;
        public static final int common_google_play_services_unsupported_title=0x7f07000e;
        public static final int common_google_play_services_update_button=0x7f070011;
        public static final int common_google_play_services_update_text=0x7f070008;
        public static final int common_google_play_services_update_title=0x7f070007;
        public static final int common_signin_button_text=0x7f070012;
        public static final int common_signin_button_text_long=0x7f070013;
        public static final int copy=0x7f070110;
        public static final int count=0x7f07009e;
        public static final int create_emptyname_error=0x7f0700bd;
        public static final int create_file_error=0x7f0700d3;
        public static final int create_folder_error=0x7f0700d2;
        public static final int create_samename_error=0x7f0700bc;
        public static final int currently_copying_items=0x7f070113;
        public static final int currentpath=0x7f070075;
        public static final int cut=0x7f070112;
        public static final int default_sort=0x7f0700cb;
        public static final int default_view=0x7f0700c8;
        public static final int definedpath=0x7f070076;
        public static final int delete=0x7f070111;
        public static final int delete_error=0x7f07011b;
        public static final int delete_success=0x7f07011a;
        public static final int delete_title=0x7f07006d;
        public static final int deleteok=0x7f070073;
        public static final int desc=0x7f070023;
        public static final int descending=0x7f0700ac;
        public static final int dirs_sets=0x7f0700cc;
        public static final int disc_analyze=0x7f0700ea;
        public static final int disc_avail_size=0x7f070145;
        public static final int disc_device_analyze=0x7f0700eb;
        public static final int disc_sdcard_analyze=0x7f0700ec;
        public static final int disc_total_size=0x7f070143;
        public static final int disc_use_size=0x7f070144;
        public static final int download=0x7f070152;
        public static final int emptyfile=0x7f070078;
        public static final int error_config=0x7f070043;
        public static final int externalSdcard=0x7f070101;
        public static final int facebook_key_banner=0x7f07003d;
        public static final int facebook_key_native_home=0x7f07003b;
        public static final int facebook_key_native_share=0x7f07003c;
        public static final int fail=0x7f070054;
        public static final int feedback=0x7f070055;
        public static final int feedback_close=0x7f070058;
        public static final int feedback_declaration=0x7f070059;
        public static final int feedback_info=0x7f070056;
        public static final int feedback_send=0x7f070057;
        public static final int file_apkpck=0x7f07014a;
        public static final int file_attr_tips=0x7f07011e;
        public static final int file_books=0x7f070149;
        public static final int file_contain=0x7f07007b;
        public static final int file_count=0x7f070117;
        public static final int file_datamodified=0x7f07007c;
        public static final int file_hidden=0x7f07007f;
        public static final int file_img=0x7f070146;
        public static final int file_music=0x7f070148;
        public static final int file_other=0x7f07014b;
        public static final int file_path=0x7f07007a;
        public static final int file_read=0x7f07007d;
        public static final int file_rename_tips=0x7f07011c;
        public static final int file_size=0x7f070118;
        public static final int file_type=0x7f070079;
        public static final int file_type_file=0x7f070081;
        public static final int file_type_folder=0x7f070080;
        public static final int file_unsearch=0x7f0700b0;
        public static final int file_video=0x7f070147;
        public static final int file_write=0x7f07007e;
        public static final int fileitem=0x7f07010f;
        public static final int filevideo=0x7f07008f;
        public static final int fillall=0x7f07008d;
        public static final int fillimg=0x7f07008e;
        public static final int gb_n=0x7f0700ef;
        public static final int gcm_deleted=0x7f07004a;
        public static final int gcm_error=0x7f070048;
        public static final int gcm_message=0x7f070047;
        public static final int gcm_recoverable_error=0x7f070049;
        public static final int gcm_registered=0x7f070045;
        public static final int gcm_unregistered=0x7f070046;
        public static final int hello_world=0x7f07001d;
        public static final int hiddenfile=0x7f0700c5;
        public static final int hiddenfile_summary=0x7f0700c6;
        public static final int image=0x7f0700e0;
        public static final int immediately=0x7f070151;
        public static final int immediately_update=0x7f070109;
        public static final int inithome=0x7f0700cd;
        public static final int inithome_summary=0x7f0700ce;
        public static final int internalSdcard=0x7f070102;
        public static final int last_modified_time=0x7f07011d;
        public static final int later=0x7f070150;
        public static final int library=0x7f070132;
        public static final int library_app=0x7f0700e4;
        public static final int library_books=0x7f070136;
        public static final int library_image=0x7f070133;
        public static final int library_music=0x7f070134;
        public static final int library_vedio=0x7f070135;
        public static final int local=0x7f07012e;
        public static final int local_device=0x7f070130;
        public static final int local_home=0x7f07012f;
        public static final int local_sdcard=0x7f070131;
        public static final int location_client_powered_by_google=0x7f07001a;
        public static final int mainpage=0x7f070061;
        public static final int makedir=0x7f07014c;
        public static final int makefile=0x7f07014d;
        public static final int markdeleteoperation=0x7f070098;
        public static final int markdeletetitle=0x7f070097;
        public static final int markemptymessage=0x7f070099;
        public static final int markfilemissing=0x7f07011f;
        public static final int marksd=0x7f070092;
        public static final int mb_n=0x7f0700f0;
        public static final int memory=0x7f070093;
        public static final int moer_apps=0x7f070037;
        public static final int mopub_key_banner=0x7f07003e;
        public static final int more=0x7f070068;
        public static final int more_apps=0x7f070024;
        public static final int multioperation=0x7f07006c;
        public static final int multiplechoice=0x7f07006b;
        public static final int music=0x7f0700e1;
        public static final int music_open_error=0x7f0700ff;
        public static final int mydownload=0x7f070095;
        public static final int mypicture=0x7f070096;
        public static final int name=0x7f07009d;
        public static final int name_long=0x7f0700dc;
        public static final int newDir=0x7f0700e7;
        public static final int newFile=0x7f0700e8;
        public static final int newfile=0x7f070154;
        public static final int no=0x7f070083;
        public static final int no_file_selected_tips=0x7f070103;
        public static final int no_remind=0x7f07014f;
        public static final int no_update=0x7f070107;
        public static final int notify_delete_title=0x7f0700d8;
        public static final int notify_paste_title=0x7f0700d7;
        public static final int notify_unzip_title=0x7f0700da;
        public static final int notify_zip_title=0x7f0700d9;
        public static final int notip=0x7f07005c;
        public static final int ok=0x7f07001f;
        public static final int open_app=0x7f070106;
        public static final int operation=0x7f070066;
        public static final int operation_error=0x7f0700d5;
        public static final int options_clear=0x7f070052;
        public static final int options_exit=0x7f070053;
        public static final int options_register=0x7f070050;
        public static final int options_unregister=0x7f070051;
        public static final int paste=0x7f070114;
        public static final int paste_error=0x7f070115;
        public static final int paste_finish=0x7f070116;
        public static final int paste_operation_error=0x7f0700bb;
        public static final int pasteok=0x7f07009b;
        public static final int path=0x7f070074;
        public static final int please_insert_sdcard=0x7f07010b;
        public static final int please_waitting=0x7f0700ad;
        public static final int proapp=0x7f07005a;
        public static final int proappmessage=0x7f07005b;
        public static final int procancel=0x7f07005e;
        public static final int promenu=0x7f07005f;
        public static final int prook=0x7f07005d;
        public static final int ram=0x7f0700a0;
        public static final int rate_now=0x7f070021;
        public static final int rc_app_dialog_cancel=0x7f07002c;
        public static final int rc_app_dialog_confirm=0x7f07002b;
        public static final int rc_apps_dialog_create_shortcut_cancel=0x7f070030;
        public static final int rc_apps_dialog_create_shortcut_confirm=0x7f07002f;
        public static final int rc_apps_dialog_create_shortcut_msg=0x7f07002e;
        public static final int rc_apps_more_app_load_fail=0x7f07002d;
        public static final int rc_apps_no_email_client=0x7f07002a;
        public static final int refresh=0x7f0700e5;
        public static final int rename=0x7f070126;
        public static final int rename_empty_error=0x7f0700bf;
        public static final int rename_exist_error=0x7f0700be;
        public static final int response_question=0x7f070140;
        public static final int rom=0x7f0700a1;
        public static final int root_unsearch=0x7f0700ae;
        public static final int samemessage=0x7f070121;
        public static final int sametitle=0x7f070120;
        public static final int sd=0x7f0700a2;
        public static final int sd_unmounted=0x7f0700af;
        public static final int sdcarddir=0x7f0700ed;
        public static final int search=0x7f070069;
        public static final int search_key_empty=0x7f07010d;
        public static final int searchapp=0x7f070089;
        public static final int searchcurrentpath=0x7f07008b;
        public static final int searchkey=0x7f07008a;
        public static final int searchsdcard=0x7f07008c;
        public static final int searchtitle=0x7f070088;
        public static final int selectNewFileOrDir=0x7f0700e6;
        public static final int selectOrcancelall=0x7f0700e9;
        public static final int select_which_analyze=0x7f07013d;
        public static final int send=0x7f070125;
        public static final int server_register_error=0x7f07004e;
        public static final int server_registered=0x7f07004c;
        public static final int server_registering=0x7f07004b;
        public static final int server_unregister_error=0x7f07004f;
        public static final int server_unregistered=0x7f07004d;
        public static final int set=0x7f070067;
        public static final int set_update=0x7f07013f;
        public static final int settings=0x7f070139;
        public static final int share=0x7f070070;
        public static final int share_way=0x7f070077;
        public static final int shortcut=0x7f070086;
        public static final int shortcut_error=0x7f0700dd;
        public static final int show_sets=0x7f0700c0;
        public static final int sort_createtime=0x7f070127;
        public static final int sort_name=0x7f0700a4;
        public static final int sort_size=0x7f0700a6;
        public static final int sort_time=0x7f0700a7;
        public static final int sort_title=0x7f0700a3;
        public static final int sort_type=0x7f0700a5;
        public static final int sort_usage_name=0x7f0700aa;
        public static final int sort_useage_time=0x7f0700a9;
        public static final int sort_usecount=0x7f0700a8;
        public static final int support_us=0x7f07013e;
        public static final int support_us_message=0x7f07014e;
        public static final int thread_error=0x7f0700d6;
        public static final int thumbnail=0x7f0700c1;
        public static final int thumbnail_summary=0x7f0700c2;
        public static final int time=0x7f07009f;
        public static final int tools=0x7f070137;
        public static final int tools_app_manager=0x7f070138;
        public static final int tools_sdcard_analyst=0x7f07010c;
        public static final int type_apps=0x7f0700fe;
        public static final int type_books=0x7f0700fc;
        public static final int type_image_dir=0x7f0700fd;
        public static final int type_music=0x7f0700fa;
        public static final int type_search=0x7f070128;
        public static final int type_vedio=0x7f0700fb;
        public static final int uninstall=0x7f070084;
        public static final int unzip=0x7f07006f;
        public static final int unzip_error=0x7f0700ba;
        public static final int up=0x7f070062;
        public static final int update_dialog_title=0x7f070026;
        public static final int update_now=0x7f070027;
        public static final int update_setting=0x7f070108;
        public static final int use_time=0x7f07009c;
        public static final int useage=0x7f07006a;
        public static final int vedio_open_error=0x7f070100;
        public static final int version=0x7f070123;
        public static final int view=0x7f070065;
        public static final int view_list=0x7f0700ca;
        public static final int view_sets=0x7f0700c7;
        public static final int view_tile=0x7f0700c9;
        public static final int winrar=0x7f070091;
        public static final int without_bookmarkimg=0x7f0700b3;
        public static final int without_content=0x7f0700b5;
        public static final int without_search_key=0x7f0700b2;
        public static final int without_size=0x7f0700b4;
        public static final int yes=0x7f070082;
        public static final int zip=0x7f07006e;
        public static final int zip_error=0x7f0700b9;
        public static final int zip_fileexist_error=0x7f0700db;
        public static final int zipsamemessage=0x7f0700d4;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        public static final int AttrDialog=0x7f0b0013;
        public static final int CustomDialog=0x7f0b0015;
        public static final int CustomProgressDialog=0x7f0b0016;
        public static final int FileDialog=0x7f0b0012;
        public static final int MyActivityDialog=0x7f0b0014;
        public static final int SelectDialog=0x7f0b0011;
        public static final int Theme_AndroidAppList_Default=0x7f0b0006;
        public static final int Theme_CustomDialog=0x7f0b0009;
        public static final int Theme_Dialog_Custom=0x7f0b0002;
        public static final int Theme_Dialog_Update=0x7f0b0005;
        public static final int all_checkbox_style=0x7f0b000e;
        public static final int checkbox_style=0x7f0b000d;
        public static final int com_nordetix_ad_sdk_exit_dialog=0x7f0b0008;
        public static final int com_nordetix_ad_sdk_exit_dialog_fullscreen=0x7f0b0007;
        public static final int com_nordetix_sdk_app_desc=0x7f0b0004;
        public static final int com_nordetix_sdk_app_name=0x7f0b0003;
        public static final int list_file_bottom_operation_bt=0x7f0b0019;
        public static final int menuanimation=0x7f0b000b;
        public static final int popwindowanimation=0x7f0b000a;
        public static final int progressBarHorizontal_color_green=0x7f0b0010;
        public static final int res_type_style=0x7f0b0017;
        public static final int rightcheckbox_style=0x7f0b000f;
        public static final int rl_res_type_style=0x7f0b0018;
        public static final int usgaepopstyle=0x7f0b000c;
    }
    public static final class styleable {
        /** Attributes that can be used with a SmartBanner.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SmartBanner_backup com.solvovan.filemanager:backup}</code></td><td></td></tr>
           </table>
           @see #SmartBanner_backup
         */
        public static final int[] SmartBanner = {
            R.attr.backup
        };
        /** Attributes that can be used with a RoundImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_nordetix_ad_sdk_RoundImageView_corner_radius com.solvovan.filemanager:corner_radius}</code></td><td></td></tr>
           </table>
           @see #com_nordetix_ad_sdk_RoundImageView_corner_radius
         */
        public static final int[] com_nordetix_ad_sdk_RoundImageView = {
            R.attr.corner_radius
        };
        /**
          <p>This symbol is the offset where the {@link com.solvovan.filemanager.R.attr#corner_radius}
          attribute's value can be found in the {@link #com_nordetix_ad_sdk_RoundImageView} array.


          @attr name com.solvovan.filemanager:corner_radius
        */
        public static final int com_nordetix_ad_sdk_RoundImageView_corner_radius = 0;
        /** Attributes that can be used with a AndroidAppList.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AndroidAppList_appName com.solvovan.filemanager:appName}</code></td><td></td></tr>
           <tr><td><code>{@link #AndroidAppList_appDesc com.solvovan.filemanager:appDesc}</code></td><td></td></tr>
           <tr><td><code>{@link #AndroidAppList_itemBackground com.solvovan.filemanager:itemBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #AndroidAppList_pageBackground com.solvovan.filemanager:pageBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #AndroidAppList_finishAnim com.solvovan.filemanager:finishAnim}</code></td><td></td></tr>
           </table>
           @see #AndroidAppList_appName
           @see #AndroidAppList_appDesc
           @see #AndroidAppList_finishAnim
           @see #AndroidAppList_itemBackground
           @see #AndroidAppList_pageBackground
         */
        public static final int[] AndroidAppList = {
            R.attr.appName,
            R.attr.appDesc,
            R.attr.itemBackground,
            R.attr.pageBackground,
            R.attr.finishAnim
        };
        public static final int AndroidAppList_appDesc = 1;
        public static final int AndroidAppList_appName = 0;
        public static final int AndroidAppList_finishAnim = 4;
        public static final int AndroidAppList_itemBackground = 2;
        public static final int AndroidAppList_pageBackground = 3;
        /** Attributes that can be used with a CustomArc.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CustomArc_arcWidth com.solvovan.filemanager:arcWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomArc_rectWidth com.solvovan.filemanager:rectWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomArc_arcColor com.solvovan.filemanager:arcColor}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomArc_rectColor com.solvovan.filemanager:rectColor}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomArc_rimColor com.solvovan.filemanager:rimColor}</code></td><td></td></tr>
           </table>
           @see #CustomArc_arcColor
           @see #CustomArc_arcWidth
           @see #CustomArc_rectColor
           @see #CustomArc_rectWidth
           @see #CustomArc_rimColor
         */
        public static final int[] CustomArc = {
            R.attr.arcWidth,
            R.attr.rectWidth,
            R.attr.arcColor,
            R.attr.rectColor,
            R.attr.rimColor
        };
        public static final int CustomArc_arcColor = 2;
        public static final int CustomArc_arcWidth = 0;
        public static final int CustomArc_rectColor = 3;
        public static final int CustomArc_rectWidth = 1;
        public static final int CustomArc_rimColor = 4;
        /** Attributes that can be used with a MapAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MapAttrs_cameraBearing com.solvovan.filemanager:cameraBearing}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLat com.solvovan.filemanager:cameraTargetLat}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLng com.solvovan.filemanager:cameraTargetLng}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTilt com.solvovan.filemanager:cameraTilt}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraZoom com.solvovan.filemanager:cameraZoom}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_mapType com.solvovan.filemanager:mapType}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiCompass com.solvovan.filemanager:uiCompass}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiRotateGestures com.solvovan.filemanager:uiRotateGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiScrollGestures com.solvovan.filemanager:uiScrollGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiTiltGestures com.solvovan.filemanager:uiTiltGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomControls com.solvovan.filemanager:uiZoomControls}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomGestures com.solvovan.filemanager:uiZoomGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_useViewLifecycle com.solvovan.filemanager:useViewLifecycle}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_zOrderOnTop com.solvovan.filemanager:zOrderOnTop}</code></td><td></td></tr>
           </table>
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            R.attr.mapType,
            R.attr.cameraBearing,
            R.attr.cameraTargetLat,
            R.attr.cameraTargetLng,
            R.attr.cameraTilt,
            R.attr.cameraZoom,
            R.attr.uiCompass,
            R.attr.uiRotateGestures,
            R.attr.uiScrollGestures,
            R.attr.uiTiltGestures,
            R.attr.uiZoomControls,
            R.attr.uiZoomGestures,
            R.attr.useViewLifecycle,
            R.attr.zOrderOnTop
        };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        /** Attributes that can be used with a AdsAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AdsAttrs_adSize com.solvovan.filemanager:adSize}</code></td><td></td></tr>
           <tr><td><code>{@link #AdsAttrs_adSizes com.solvovan.filemanager:adSizes}</code></td><td></td></tr>
           <tr><td><code>{@link #AdsAttrs_adUnitId com.solvovan.filemanager:adUnitId}</code></td><td></td></tr>
           </table>
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            R.attr.adSize,
            R.attr.adSizes,
            R.attr.adUnitId
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int SmartBanner_backup = 0;
    };
    public static final class xml {
        public static final int setting=0x7f050000;
    }
}
