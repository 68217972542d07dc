package com.talverio.zti.core;

public final class R {
    private R() {}

    public static final class attr {
        public static int appColorPrimary = 2130968634;

        public static int coreButtonBackgroundColor = 2130968897;

        public static int coreButtonDisableBackgroundColor = 2130968898;

        public static int coreButtonDisableTextColor = 2130968899;

        public static int coreButtonPressBackgroundColor = 2130968900;

        public static int coreButtonRippleBackgroundColor = 2130968901;

        public static int coreButtonTextColor = 2130968902;

        private attr() {}
    }

    public static final class color {
        public static int appColorPrimary = 2131099688;

        public static int core_black = 2131099762;

        public static int core_color_33 = 2131099763;

        public static int core_color_66 = 2131099764;

        public static int core_color_99 = 2131099765;

        public static int core_color_background = 2131099766;

        public static int core_color_cc = 2131099767;

        public static int core_empty_data_text_color = 2131099768;

        public static int core_select_button_text_color = 2131099769;

        public static int core_white = 2131099770;

        private color() {}
    }

    public static final class drawable {
        public static int core_ic_back_black = 2131230900;

        public static int core_ic_default_data_empty = 2131230901;

        public static int core_ic_default_net_empty = 2131230902;

        public static int core_selector_button_rectangle = 2131230903;

        public static int core_selector_button_round = 2131230904;

        public static int core_selector_button_semicircle = 2131230905;

        private drawable() {}
    }

    public static final class id {
        public static int closeImage = 2131296613;

        public static int msg1View = 2131297408;

        public static int msg2View = 2131297409;

        public static int navigationToolbarView = 2131297452;

        public static int rvList = 2131297735;

        public static int swipeRefreshLayout = 2131297923;

        public static int tvEmpty = 2131298142;

        private id() {}
    }

    public static final class layout {
        public static int core_dialog_permission_ask = 2131493076;

        public static int core_fragment_recyclerview = 2131493077;

        public static int core_setting_layout_bar_center = 2131493078;

        public static int core_setting_layout_bar_center_next_image = 2131493079;

        private layout() {}
    }

    public static final class string {
        public static int empty_data = 2131820637;

        public static int empty_net = 2131820638;

        private string() {}
    }

    public static final class style {
        public static int CoreButtonBase = 2131886366;

        public static int CoreButtonBase_Rectangle = 2131886367;

        public static int CoreButtonBase_Round = 2131886368;

        public static int CoreButtonBase_Semicircle = 2131886369;

        public static int core_no_data_text_style = 2131887180;

        private style() {}
    }
}
