package com.example.app.ads.helper;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131099687;
        public static int blue = 2131099692;
        public static int native_ads_background_color = 2131100464;
        public static int native_ads_body_text_color = 2131100465;
        public static int native_ads_label_text_color = 2131100466;
        public static int native_ads_main_color = 2131100467;
        public static int shimmer_placeholder = 2131100518;
        public static int tint_color = 2131100534;
        public static int tint_color_unselected = 2131100535;
        public static int white = 2131100542;

        private color() {
        }
    }

    public static final class drawable {
        public static int app_icon = 2131230864;
        public static int bg_round_rect_custom_native_ad_button = 2131230877;
        public static int bordered_ad_button = 2131230884;
        public static int btn_bg = 2131230888;
        public static int green_ad_button = 2131231001;
        public static int ic_ad_close_new = 2131231006;
        public static int ic_ads_lbl_top_start_home = 2131231007;
        public static int ic_close = 2131231031;
        public static int ic_close_white = 2131231033;
        public static int ic_img = 2131231047;
        public static int ic_premium = 2131231062;
        public static int ic_right_black = 2131231064;
        public static int native_ad_button = 2131231171;
        public static int native_ads_background = 2131231172;
        public static int open_ad_header_bg = 2131231218;
        public static int play_logo = 2131231225;
        public static int progressbar_progress_drawable = 2131231230;
        public static int rounded_cta_button = 2131231246;
        public static int txt_bg_timer = 2131231265;

        private drawable() {
        }
    }

    public static final class id {
        public static int ad_advertiser = 2131361972;
        public static int ad_app_icon = 2131361973;
        public static int ad_body = 2131361974;
        public static int ad_call_to_action = 2131361975;
        public static int ad_call_to_close = 2131361976;
        public static int ad_choices_container = 2131361977;
        public static int ad_headline = 2131361978;
        public static int ad_media = 2131361979;
        public static int ad_price = 2131361981;
        public static int ad_stars = 2131361982;
        public static int ad_store = 2131361983;
        public static int ad_unit = 2131361985;
        public static int bannerImg = 2131362018;
        public static int bannerView = 2131362019;
        public static int blur_view = 2131362026;
        public static int btnClosebanner = 2131362042;
        public static int cl_main = 2131362090;
        public static int cv_app_icon = 2131362129;
        public static int cv_main_image = 2131362130;
        public static int fl_native_ad_place_holder = 2131362253;
        public static int gl_end_data = 2131362276;
        public static int gl_end_title = 2131362277;
        public static int gl_start_data = 2131362278;
        public static int gl_start_title = 2131362279;
        public static int headerView = 2131362289;
        public static int imageView2 = 2131362308;
        public static int interstitial_banner = 2131362350;
        public static int iv_bg_main_image = 2131362375;
        public static int iv_close_ad = 2131362376;
        public static int iv_play_logo = 2131362382;
        public static int iv_progress = 2131362383;
        public static int ll_extra_item = 2131362417;
        public static int ll_star = 2131362419;
        public static int llnative = 2131362420;
        public static int lltimer = 2131362421;
        public static int native_ad_body = 2131362493;
        public static int native_ad_call_to_action = 2131362494;
        public static int native_ad_container = 2131362495;
        public static int native_ad_icon = 2131362496;
        public static int native_ad_media = 2131362497;
        public static int native_ad_social_context = 2131362498;
        public static int native_ad_sponsored_label = 2131362499;
        public static int native_ad_title = 2131362500;
        public static int native_ad_view = 2131362501;
        public static int native_icon_view = 2131362505;
        public static int progress = 2131362579;
        public static int test_icon_view = 2131362718;
        public static int txt_ad = 2131362822;
        public static int txt_advertiser_title = 2131362823;
        public static int txt_body_title = 2131362824;
        public static int txt_call_to_action_title = 2131362825;
        public static int txt_headline_title = 2131362826;
        public static int txt_icon_title = 2131362827;
        public static int txt_media_content_title = 2131362828;
        public static int txt_price_title = 2131362829;
        public static int txt_rating = 2131362830;
        public static int txt_star_rating_title = 2131362831;
        public static int txt_store_title = 2131362832;
        public static int txttimer = 2131362835;

        private id() {
        }
    }

    public static final class layout {
        public static int ads_loading_dialog = 2131558463;
        public static int banner_ad_banner_layout_backup = 2131558469;
        public static int dialog_full_screen_native_ad = 2131558499;
        public static int interstitial_banner_layout_backup = 2131558526;
        public static int layout_facebook_native_ad_big = 2131558537;
        public static int layout_facebook_native_ad_big_recycler_view = 2131558538;
        public static int layout_facebook_native_ad_medium = 2131558539;
        public static int layout_google_native_ad_big = 2131558540;
        public static int layout_google_native_ad_big__recycler_view_backup = 2131558541;
        public static int layout_google_native_ad_big_backup = 2131558542;
        public static int layout_google_native_ad_big_recycler_view = 2131558543;
        public static int layout_google_native_ad_medium = 2131558544;
        public static int layout_google_native_ad_medium_backup = 2131558545;
        public static int layout_shimmer_google_adaptive_banner_ad = 2131558550;
        public static int layout_shimmer_google_banner_ad = 2131558551;
        public static int layout_shimmer_google_full_banner_ad = 2131558552;
        public static int layout_shimmer_google_large_banner_ad = 2131558553;
        public static int layout_shimmer_google_leaderboard_and_smart_banner_ad = 2131558554;
        public static int layout_shimmer_google_medium_rectangle_banner_ad = 2131558555;
        public static int layout_shimmer_google_native_ad_big = 2131558556;
        public static int layout_shimmer_google_native_ad_custom_sample = 2131558557;
        public static int layout_shimmer_google_native_ad_exit_full_screen_app_store = 2131558558;
        public static int layout_shimmer_google_native_ad_medium = 2131558559;
        public static int layout_shimmer_google_native_ad_recycler = 2131558560;
        public static int open_ad_banner_layout_backup = 2131558647;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131951658;
        public static int facebook_app_id = 2131951754;
        public static int facebook_banner_id = 2131951755;
        public static int facebook_client_token = 2131951756;
        public static int facebook_interstitial_id = 2131951757;
        public static int facebook_native_banner_id = 2131951758;
        public static int facebook_native_id = 2131951759;
        public static int lifetimeSKU = 2131951789;
        public static int monthlySKU = 2131951835;
        public static int test_admob_app_id = 2131951983;
        public static int test_admob_banner_ad_id = 2131951984;
        public static int test_admob_interstitial_ad_id = 2131951985;
        public static int test_admob_interstitial_ad_reward_id = 2131951986;
        public static int test_admob_native_advanced_ad_id = 2131951987;
        public static int test_admob_open_ad_id = 2131951988;
        public static int test_admob_reward_video_ad_id = 2131951989;
        public static int weeklySKU = 2131952002;
        public static int yearlySKU = 2131952008;

        private string() {
        }
    }

    public static final class style {
        public static int dialog_animation = 2132018385;
        public static int full_screen_dialog = 2132018386;
        public static int rating_bar_theme = 2132018389;
        public static int rating_bar_theme_main = 2132018390;
        public static int theme_full_screen_native_ad_dialog_activity = 2132018391;

        private style() {
        }
    }
}
