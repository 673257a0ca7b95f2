package com.renmetra.vobler.sdk;

public final class R {
    private R() {
    }

    public static final class color {
        public static int background = 2131099677;
        public static int button_border = 2131099690;
        public static int button_click = 2131099691;
        public static int button_primary_text_color = 2131099694;
        public static int button_text = 2131099695;
        public static int color_primary = 2131099705;
        public static int color_primary_high_alpha = 2131099706;
        public static int color_primary_low_alpha = 2131099707;
        public static int color_white_background = 2131099708;
        public static int hyperlink = 2131099778;
        public static int selected_button_text = 2131100632;
        public static int text = 2131100641;

        private color() {
        }
    }

    public static final class drawable {
        public static int bottom_sheet_background = 2131230842;
        public static int button_primary_background = 2131230854;
        public static int button_primary_click = 2131230855;
        public static int button_primary_normal = 2131230856;
        public static int dot = 2131230887;
        public static int hg_logo = 2131230975;
        public static int hg_logo_b2b_business_white = 2131230976;
        public static int hg_scheme = 2131230977;
        public static int ic_notification_small = 2131231032;
        public static int scheme_hg = 2131231116;

        private drawable() {
        }
    }

    public static final class font {
        public static int manrope = 2131296256;
        public static int manrope_bold = 2131296257;

        private font() {
        }
    }

    public static final class id {
        public static int benefit_description_1 = 2131361942;
        public static int benefit_description_2 = 2131361943;
        public static int benefit_description_3 = 2131361944;
        public static int bullet_1 = 2131361968;
        public static int bullet_2 = 2131361969;
        public static int bullet_3 = 2131361970;
        public static int buttons_linear_layout = 2131361973;
        public static int consent_button = 2131362017;
        public static int consent_opt_out = 2131362018;
        public static int consent_title = 2131362019;
        public static int decline_button = 2131362039;
        public static int hg_logo = 2131362195;
        public static int operation_scheme_imageview = 2131362396;
        public static int privacy_policy_text = 2131362425;
        public static int root_layout = 2131362445;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_consent_hg = 2131558430;

        private layout() {
        }
    }

    public static final class string {
        public static int agreeButtonText = 2132017180;
        public static int benefit_description_1 = 2132017184;
        public static int benefit_description_2 = 2132017185;
        public static int benefit_description_3 = 2132017186;
        public static int benefit_title = 2132017187;
        public static int consentDescriptionHg = 2132017223;
        public static int consentOptOut = 2132017224;
        public static int consentTitleHg = 2132017225;
        public static int disagreeButtonText = 2132017228;
        public static int foreground_notification_title = 2132017288;
        public static int tosTextHg = 2132017457;

        private string() {
        }
    }
}
