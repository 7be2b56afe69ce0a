package com.velrilio.windmill_ad_plugin;

public final class R {
    private R() {}

    public static final class raw {
        private raw() {
        }

        public static int keep = 2131689476;
    }

    public static final class xml {
        private xml() {
        }

        public static int file_paths = 2131951621;

        public static int gdt_file_path = 2131951626;

        public static int klevin_provider_paths = 2131951629;

        public static int mb_provider_paths = 2131951631;

        public static int mimo_file_paths = 2131951633;

        public static int network_security_config = 2131951634;

        public static int sigmob_provider_paths = 2131951636;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ad_logo = 2131165271;

        public static int btn_bg_creative = 2131165482;

        public static int sig_dislike = 2131166027;

        public static int sig_logo = 2131166046;
    }

    public static final class id {
        private id() {
        }

        public static int ad_info_container = 2131230792;

        public static int btn_cta = 2131231116;

        public static int channel_ad_logo = 2131231148;

        public static int custom_container = 2131231286;

        public static int img_1 = 2131231463;

        public static int img_2 = 2131231464;

        public static int img_3 = 2131231465;

        public static int img_logo = 2131231467;

        public static int img_poster = 2131231468;

        public static int iv_dislike = 2131231480;

        public static int media_layout = 2131232261;

        public static int native_3img_ad_container = 2131232539;

        public static int text_desc = 2131233029;

        public static int text_title = 2131233033;
    }

    public static final class layout {
        private layout() {
        }

        public static int native_ad_item_normal = 2131428366;
    }
}
