package com.smaato.sdk.ub;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int smaato_sdk_corelight_ui_ctrl_almost_white = 0x7f06021e;
        public static final int smaato_sdk_corelight_ui_ctrl_black = 0x7f06021f;
        public static final int smaato_sdk_corelight_ui_ctrl_grey = 0x7f060220;
        public static final int smaato_sdk_corelight_ui_semitransparent = 0x7f060221;

        private color() {
        }
    }

    public static final class dimen {
        public static final int smaato_sdk_core_activity_margin = 0x7f070338;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int smaato_sdk_core_watermark = 0x7f08034d;
        public static final int smaato_sdk_corelight_back = 0x7f08034e;
        public static final int smaato_sdk_corelight_back_disabled = 0x7f08034f;
        public static final int smaato_sdk_corelight_background = 0x7f080350;
        public static final int smaato_sdk_corelight_browser_bottom_button_layout_bg = 0x7f080351;
        public static final int smaato_sdk_corelight_browser_progress_bar = 0x7f080352;
        public static final int smaato_sdk_corelight_browser_top_button_layout_bg = 0x7f080353;
        public static final int smaato_sdk_corelight_circle_close = 0x7f080354;
        public static final int smaato_sdk_corelight_close = 0x7f080355;
        public static final int smaato_sdk_corelight_forward = 0x7f080356;
        public static final int smaato_sdk_corelight_forward_disabled = 0x7f080357;
        public static final int smaato_sdk_corelight_ic_browser_background_selector = 0x7f080358;
        public static final int smaato_sdk_corelight_ic_browser_backward_selector = 0x7f080359;
        public static final int smaato_sdk_corelight_ic_browser_forward_selector = 0x7f08035a;
        public static final int smaato_sdk_corelight_ic_browser_secure_connection = 0x7f08035b;
        public static final int smaato_sdk_corelight_lock = 0x7f08035c;
        public static final int smaato_sdk_corelight_open_in_browser = 0x7f08035d;
        public static final int smaato_sdk_corelight_progress_bar = 0x7f08035e;
        public static final int smaato_sdk_corelight_refresh = 0x7f08035f;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btnBackward = 0x7f0a00e5;
        public static final int btnClose = 0x7f0a00e6;
        public static final int btnForward = 0x7f0a00e8;
        public static final int btnLayoutBottom = 0x7f0a00e9;
        public static final int btnLayoutTop = 0x7f0a00ea;
        public static final int btnOpenExternal = 0x7f0a00ed;
        public static final int btnRefresh = 0x7f0a00ee;
        public static final int progressBar = 0x7f0a04d6;
        public static final int smaato_sdk_core_progress_view_id = 0x7f0a05ae;
        public static final int tvHostname = 0x7f0a076f;
        public static final int webView = 0x7f0a07a5;

        private id() {
        }
    }

    public static final class integer {
        public static final int smaato_sdk_unified_bidding_devicetype;

        static {
            smaato_sdk_unified_bidding_devicetype = 0x7f0b0031;
        }

        private integer() {
        }
    }

    public static final class layout {
        public static final int smaato_sdk_corelight_activity_internal_browser = 0x7f0d014d;

        private layout() {
        }
    }

    public static final class string {
        public static final int smaato_sdk_core_fullscreen_dimension = 0x7f12044d;
        public static final int smaato_sdk_corelight_browser_hostname_content_description = 0x7f12044e;
        public static final int smaato_sdk_corelight_btn_browser_backward_content_description = 0x7f12044f;
        public static final int smaato_sdk_corelight_btn_browser_close_content_description = 0x7f120450;
        public static final int smaato_sdk_corelight_btn_browser_forward_content_description = 0x7f120451;
        public static final int smaato_sdk_corelight_btn_browser_open_content_description = 0x7f120452;
        public static final int smaato_sdk_corelight_btn_browser_refresh_content_description = 0x7f120453;
        public static final int smaato_sdk_corelight_no_external_browser_found = 0x7f120454;

        private string() {
        }
    }

    public static final class style {
        public static final int smaato_sdk_corelight_browserProgressBar = 0x7f130424;

        private style() {
        }
    }
}
