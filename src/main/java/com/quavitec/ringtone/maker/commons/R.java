package com.quavitec.ringtone.maker.commons;

public final class R {
    public static final class array {
        public static int types_ringtone=0x7f040000;
        public static int types_top25_links=0x7f040001;
    }
    public static final class attr {
        public static int backgroundColor=0x7f010000;
        public static int keywords=0x7f010003;
        public static int primaryTextColor=0x7f010001;
        public static int refreshInterval=0x7f010004;
        public static int secondaryTextColor=0x7f010002;
    }
    public static final class bool {
        public static int ga_auto_activity_tracking=0x7f0a0001;
        public static int ga_debug=0x7f0a0000;
    }
    public static final class color {
        public static int descriptive_text=0x7f050007;
        public static int green_button_shadow=0x7f050002;
        public static int green_button_text=0x7f050001;
        public static int grey_button_shadow=0x7f050004;
        public static int grey_button_text=0x7f050003;
        public static int header_text=0x7f050006;
        public static int table_background=0x7f050008;
        public static int title_bar_text=0x7f050000;
        public static int title_text=0x7f050005;
        public static int white=0x7f050009;
    }
    public static final class drawable {
        public static int background_black_gradient=0x7f020000;
        public static int background_green_gradient=0x7f020001;
        public static int bg=0x7f020002;
        public static int bg_box_wrapper=0x7f020003;
        public static int bg_slider_selected=0x7f020004;
        public static int bg_slider_static=0x7f020005;
        public static int bg_titlebar=0x7f020006;
        public static int btn_facebook_share=0x7f020007;
        public static int btn_facebook_share_on=0x7f020008;
        public static int btn_twitter_share=0x7f020009;
        public static int btn_twitter_share_on=0x7f02000a;
        public static int button_dark_active=0x7f02000b;
        public static int button_dark_inactive=0x7f02000c;
        public static int button_green_active=0x7f02000d;
        public static int button_green_focused=0x7f02000e;
        public static int button_green_inactive=0x7f02000f;
        public static int button_grey_active=0x7f020010;
        public static int button_grey_focused=0x7f020011;
        public static int button_grey_inactive=0x7f020012;
        public static int button_set_wrapper=0x7f020013;
        public static int button_set_wrapper_repeat=0x7f020014;
        public static int close=0x7f020015;
        public static int dark_button_states=0x7f020016;
        public static int divider=0x7f020017;
        public static int drag_slider_background=0x7f020018;
        public static int drag_slider_handle=0x7f020019;
        public static int drag_slider_handle_active=0x7f02001a;
        public static int drag_slider_handle_states=0x7f02001b;
        public static int drag_slider_selected=0x7f02001c;
        public static int empty_art=0x7f02001d;
        public static int facebook_icon=0x7f02001e;
        public static int free_banner=0x7f02001f;
        public static int green_button_states=0x7f020020;
        public static int grey_button_states=0x7f020021;
        public static int icn_sync_computer=0x7f020022;
        public static int icon=0x7f020023;
        public static int loading=0x7f020024;
        public static int minus_icon=0x7f020025;
        public static int mobile17_logo=0x7f020026;
        public static int now_playing=0x7f020027;
        public static int pause_icon=0x7f020028;
        public static int play_icon=0x7f020029;
        public static int plus_icon=0x7f02002a;
        public static int rating_bar_stars=0x7f02002b;
        public static int rounded_corners=0x7f02002c;
        public static int scrollbar_handle_accelerated_anim2=0x7f02002d;
        public static int selector_button_facebook=0x7f02002e;
        public static int selector_button_twitter=0x7f02002f;
        public static int share_text_string=0x7f020030;
        public static int stars=0x7f020031;
        public static int stars_off=0x7f020032;
        public static int top_green_gradient=0x7f020033;
        public static int waveform=0x7f020034;
    }
    public static final class id {
        public static int cancelButton=0x7f0b0021;
        public static int container=0x7f0b0002;
        public static int container2=0x7f0b0016;
        public static int container3=0x7f0b001c;
        public static int duration=0x7f0b0034;
        public static int edit_song_ad=0x7f0b0003;
        public static int edit_song_album=0x7f0b0005;
        public static int edit_song_artist=0x7f0b0007;
        public static int edit_song_button_create=0x7f0b0011;
        public static int edit_song_button_length=0x7f0b000e;
        public static int edit_song_button_minus=0x7f0b0009;
        public static int edit_song_button_play=0x7f0b0010;
        public static int edit_song_button_plus=0x7f0b000c;
        public static int edit_song_header=0x7f0b0004;
        public static int edit_song_length_spinner=0x7f0b000f;
        public static int edit_song_no_results=0x7f0b0012;
        public static int edit_song_slider=0x7f0b000b;
        public static int edit_song_tap_edit=0x7f0b000d;
        public static int edit_song_text_view_start=0x7f0b0008;
        public static int edit_song_title=0x7f0b0006;
        public static int edit_song_waveform=0x7f0b000a;
        public static int export_progress_bar=0x7f0b0015;
        public static int export_song_ad=0x7f0b0013;
        public static int export_song_header=0x7f0b0014;
        public static int home_ad=0x7f0b0017;
        public static int home_button_about=0x7f0b0019;
        public static int home_button_browse=0x7f0b001f;
        public static int home_button_browse_songs=0x7f0b001e;
        public static int home_button_select_song=0x7f0b001b;
        public static int home_header=0x7f0b0018;
        public static int line1=0x7f0b0035;
        public static int line2=0x7f0b0036;
        public static int listContainer=0x7f0b0020;
        public static int ll_pin=0x7f0b0001;
        public static int okayButton=0x7f0b0022;
        public static int play_indicator=0x7f0b0037;
        public static int popular_edit_button_play=0x7f0b0023;
        public static int popular_edit_button_start=0x7f0b0024;
        public static int popular_edit_rating_bar=0x7f0b0025;
        public static int radio=0x7f0b0033;
        public static int share_ad=0x7f0b0026;
        public static int share_button_start_over=0x7f0b002a;
        public static int share_header=0x7f0b0027;
        public static int silver_header=0x7f0b002b;
        public static int silver_webview_container=0x7f0b002d;
        public static int silverpath_button_skip=0x7f0b002c;
        public static int song_identification_ad=0x7f0b002e;
        public static int song_identification_header=0x7f0b002f;
        public static int song_identification_row_art=0x7f0b0030;
        public static int song_identification_row_artist=0x7f0b0032;
        public static int song_identification_row_title=0x7f0b0031;
        public static int sponsored_label=0x7f0b001d;
        public static int sync_img=0x7f0b0028;
        public static int sync_title=0x7f0b0029;
        public static int top_half=0x7f0b001a;
        public static int webview=0x7f0b0000;
    }
    public static final class integer {
        public static int sendme_dispatch_interval=0x7f070000;
    }
    public static final class layout {
        public static int authorization_twitter=0x7f030000;
        public static int blu_trumpet=0x7f030001;
        public static int edit_song=0x7f030002;
        public static int export_song=0x7f030003;
        public static int home=0x7f030004;
        public static int music_picker=0x7f030005;
        public static int popular_edit_row=0x7f030006;
        public static int share=0x7f030007;
        public static int silverpath=0x7f030008;
        public static int song_identification=0x7f030009;
        public static int song_indentification_row=0x7f03000a;
        public static int top25=0x7f03000b;
        public static int top25_row=0x7f03000c;
        public static int track_list_item=0x7f03000d;
    }
    public static final class plurals {
        public static int edit_song_duration=0x7f080000;
    }
    public static final class string {
        public static int ad_whirl_api_key=0x7f060004;
        public static int admob_id=0x7f06000e;
        public static int alphabet=0x7f060036;
        public static int apiPassword=0x7f060010;
        public static int apiUser=0x7f06000f;
        public static int app_name=0x7f060000;
        public static int assetsPath=0x7f060015;
        public static int createSongPath=0x7f060018;
        public static int defaultBehaviorProvider=0x7f06000d;
        public static int descriptive_text_sync=0x7f060042;
        public static int durationformat=0x7f060035;
        public static int edit_song__upgrade_later=0x7f060058;
        public static int edit_song__upgrade_now=0x7f060057;
        public static int edit_song_button_create=0x7f060050;
        public static int edit_song_length_prompt=0x7f060054;
        public static int edit_song_loading_popular_edits=0x7f060052;
        public static int edit_song_no_popular_edits=0x7f060053;
        public static int edit_song_notification_length_dont_show=0x7f06005c;
        public static int edit_song_notification_length_msg=0x7f06005a;
        public static int edit_song_notification_length_ok=0x7f06005b;
        public static int edit_song_notification_length_title=0x7f060059;
        public static int edit_song_text_view_length=0x7f06004e;
        public static int edit_song_text_view_popular=0x7f060051;
        public static int edit_song_text_view_start=0x7f06004d;
        public static int edit_song_text_view_tap_edit=0x7f06004f;
        public static int edit_song_upgrade_prompt=0x7f060056;
        public static int edit_song_upgrade_title=0x7f060055;
        public static int endPoint=0x7f060011;
        public static int export_song_album_name=0x7f060066;
        public static int export_song_cant_delete_existing_target=0x7f06005e;
        public static int export_song_cant_write_to_sd_card=0x7f06005d;
        public static int export_song_no_duration_param=0x7f060061;
        public static int export_song_no_selected_song_param=0x7f060063;
        public static int export_song_no_start_param=0x7f060062;
        public static int export_song_ringtone_directory=0x7f06005f;
        public static int export_song_target_ringtone_prefix=0x7f060060;
        public static int export_song_text_view_progress=0x7f060065;
        public static int export_song_title_bar=0x7f060064;
        public static int export_type_ringtone=0x7f060067;
        public static int ga_api_key=0x7f06006d;
        public static int home_about_email=0x7f06001f;
        public static int home_about_email_address=0x7f060020;
        public static int home_about_ok=0x7f06001e;
        public static int home_about_prompt=0x7f06001d;
        public static int home_about_title=0x7f06001c;
        public static int home_button_about=0x7f06001b;
        public static int home_button_browse=0x7f060023;
        public static int home_button_browse_songs=0x7f060022;
        public static int home_button_select_song=0x7f060021;
        public static int home_text_view_sponsored=0x7f06001a;
        public static int home_text_view_title=0x7f060019;
        public static int home_text_view_tutorial=0x7f060025;
        public static int home_text_view_tutorial_title=0x7f060024;
        public static int install_alarm=0x7f06006a;
        public static int install_notification=0x7f060069;
        public static int install_ringtone=0x7f060068;
        public static int loading=0x7f06002e;
        public static int musicPickerTitle=0x7f06002d;
        public static int music_picker_loading_audio_files=0x7f06002a;
        public static int music_picker_title_bar=0x7f06002b;
        public static int noMusic=0x7f06002f;
        public static int not_now=0x7f06006b;
        public static int popularEditsPath=0x7f060016;
        public static int queryPath=0x7f060013;
        public static int rate_later=0x7f06004b;
        public static int rate_msg=0x7f060049;
        public static int rate_no=0x7f06004c;
        public static int rate_now=0x7f06004a;
        public static int rate_title=0x7f060048;
        public static int ringtone_creation_error=0x7f060026;
        public static int ringtone_creation_rate_market_url=0x7f060027;
        public static int savePath=0x7f060017;
        public static int sending=0x7f060047;
        public static int sendme_HP_CMP=0x7f06000c;
        public static int sendme_SID=0x7f06000b;
        public static int sendme_dev_CID=0x7f060009;
        public static int sendme_dev_analytics_ID=0x7f060005;
        public static int sendme_dev_token=0x7f06000a;
        public static int sendme_prod_CID=0x7f060007;
        public static int sendme_prod_analytics_ID=0x7f060006;
        public static int sendme_prod_token=0x7f060008;
        public static int sessionPath=0x7f060012;
        public static int share_title_bar=0x7f06003f;
        public static int silverpath_button_skip=0x7f060029;
        public static int silverpath_title=0x7f060028;
        public static int song_identification_loading_popular_edits=0x7f06003c;
        public static int song_identification_text_view_description=0x7f060039;
        public static int song_identification_text_view_no_songs_description=0x7f06003b;
        public static int song_identification_text_view_no_songs_title=0x7f06003a;
        public static int song_identification_text_view_title=0x7f060038;
        public static int song_identification_title_bar=0x7f060037;
        public static int sortByAlbum=0x7f060031;
        public static int sortByArtist=0x7f060032;
        public static int sortByTrack=0x7f060030;
        public static int start_over=0x7f060040;
        public static int tap_joy_action_id=0x7f060003;
        public static int tap_joy_app_id=0x7f060001;
        public static int tap_joy_secret_key=0x7f060002;
        public static int title_text_sync=0x7f060041;
        public static int top25Path=0x7f060014;
        public static int top25_link_type_title=0x7f06006c;
        public static int top25_text_view_title=0x7f06003e;
        public static int top25_title_bar=0x7f06003d;
        public static int unknown=0x7f06002c;
        public static int unknownAlbumName=0x7f060034;
        public static int unknownArtistName=0x7f060033;
        public static int upgrade_full_version_buy=0x7f060045;
        public static int upgrade_full_version_msg=0x7f060044;
        public static int upgrade_full_version_no=0x7f060046;
        public static int upgrade_full_version_title=0x7f060043;
    }
    public static final class style {
        public static int Ad=0x7f090008;
        public static int AdLayout=0x7f090005;
        public static int BannerImage=0x7f090007;
        public static int BannerWrapper=0x7f090006;
        public static int BaseButton=0x7f090011;
        public static int BigButton=0x7f090012;
        public static int BodyLayout=0x7f090004;
        public static int BoxWrapper=0x7f090010;
        public static int DescriptiveText=0x7f09000e;
        public static int DescriptiveTextSync=0x7f09000c;
        public static int Divider=0x7f09000f;
        public static int GreenButton=0x7f090013;
        public static int GreyButton=0x7f090015;
        public static int HeaderButton=0x7f090003;
        public static int HeaderLayout=0x7f090002;
        public static int HeaderText=0x7f09000d;
        public static int PopularRatingBar=0x7f090018;
        public static int ShareButton=0x7f090017;
        public static int SmallGreenButton=0x7f090014;
        public static int SmallGreyButton=0x7f090016;
        public static int Theme_Mobile17=0x7f090000;
        public static int Wrapper=0x7f090001;
        public static int TitleBar=0x7f090009;
        public static int TitleText=0x7f09000a;
        public static int TitleTextSync=0x7f09000b;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**  The background color for the ad. 
         */
        public static int com_admob_android_ads_AdView_backgroundColor = 0;
        /**  A comma-separated list of keywords associated with the ad. 
         */
        public static int com_admob_android_ads_AdView_keywords = 3;
        /**  The primary text color for the ad. 
         */
        public static int com_admob_android_ads_AdView_primaryTextColor = 1;
        /**  The refresh interval for the ad. 
         */
        public static int com_admob_android_ads_AdView_refreshInterval = 4;
        /**  The secondary text color for the ad. 
         */
        public static int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
}
