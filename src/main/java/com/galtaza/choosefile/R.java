package com.galtaza.choosefile;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int close_exit = 2130772004;
        public static int open_enter = 2130772021;

        private anim() {
        }
    }

    public static final class color {
        public static int choose_file_app_blue = 2131099719;
        public static int choose_file_black = 2131099720;
        public static int choose_file_white = 2131099721;

        private color() {
        }
    }

    public static final class drawable {
        public static int cf_back = 2131230892;
        public static int cf_back_to_parent = 2131230893;
        public static int cf_next = 2131230894;
        public static int file_audio = 2131231003;
        public static int file_excel = 2131231004;
        public static int file_folder = 2131231005;
        public static int file_image = 2131231006;
        public static int file_pdf = 2131231007;
        public static int file_ppt = 2131231008;
        public static int file_text = 2131231009;
        public static int file_unknown = 2131231010;
        public static int file_video = 2131231011;
        public static int file_word = 2131231012;

        private drawable() {
        }
    }

    public static final class id {
        public static int iv_back = 2131297117;
        public static int iv_file_icon = 2131297119;
        public static int iv_path_segment = 2131297122;
        public static int ll_root = 2131297219;
        public static int nav_box = 2131297444;
        public static int rv_files = 2131297737;
        public static int rv_nav = 2131297739;
        public static int swipe_refresh = 2131297924;
        public static int title_bar = 2131298093;
        public static int tv_file_date = 2131298176;
        public static int tv_file_name = 2131298177;
        public static int tv_file_size = 2131298178;
        public static int tv_root = 2131298209;
        public static int tv_title = 2131298222;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_choose_file = 2131492907;
        public static int item_choose_file_nav = 2131493240;
        public static int item_file_list = 2131493249;

        private layout() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131886093;
        public static int My_AnimationActivity = 2131886399;

        private style() {
        }
    }

    public static final class xml {
        public static int choose_file_paths = 2132017153;

        private xml() {
        }
    }
}
