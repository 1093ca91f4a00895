package com.dalrevo.jzvd;

public final class R {
    private R() {}

    public static final class array {
        public static final int jz_speed_array = 2130903041;
        public static final int jz_speed_array_value = 2130903042;

        private array() {}
    }

    public static final class drawable {
        public static final int jz_ic_camera = 2131230992;
        public static final int jz_ic_record = 2131230993;
        public static final int jz_ic_sound_off = 2131230994;
        public static final int jz_ic_sound_on = 2131230995;
        public static final int jz_shape_circle_black = 2131231007;
        public static final int jz_shape_circle_red = 2131231008;

        private drawable() {}
    }

    public static final class id {
        public static final int back = 2131361886;
        public static final int back_tiny = 2131361887;
        public static final int battery_level = 2131361894;
        public static final int battery_time_layout = 2131361895;
        public static final int bottom_progress = 2131361904;
        public static final int bottom_seek_progress = 2131361905;
        public static final int clarity = 2131361977;
        public static final int current = 2131362006;
        public static final int fullscreen = 2131362140;
        public static final int iv_record = 2131362221;
        public static final int iv_screenshot = 2131362227;
        public static final int iv_snapshot = 2131362229;
        public static final int iv_sound_switch = 2131362230;
        public static final int jz_tv_record_time = 2131362239;
        public static final int jz_tv_tips = 2131362240;
        public static final int layout_bottom = 2131362250;
        public static final int layout_speed = 2131362281;
        public static final int layout_top = 2131362282;
        public static final int loading = 2131362297;
        public static final int poster = 2131362406;
        public static final int replay_text = 2131362442;
        public static final int retry_btn = 2131362443;
        public static final int retry_layout = 2131362444;
        public static final int speed_spinner = 2131362505;
        public static final int start = 2131362517;
        public static final int start_layout = 2131362521;
        public static final int surface_container = 2131362536;
        public static final int title = 2131362591;
        public static final int total = 2131362605;
        public static final int tv_speed = 2131362654;
        public static final int video_current_time = 2131362687;

        private id() {}
    }

    public static final class layout {
        public static final int jz_item_speed = 2131558538;
        public static final int jz_layout_custom = 2131558541;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131820574;
        public static final int jz_default_speed = 2131820649;

        private string() {}
    }
}
