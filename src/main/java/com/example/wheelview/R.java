package com.example.wheelview;

public final class R {
    public static final class color {
        public static final int blue = 0x7f050000;
        public static final int gray = 0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020051;
        public static final int shape_corners=0x7f0200aa;
        public static final int shape_rectangle_blue=0x7f0200d5;
        public static final int shape_rectangle_white=0x7f0200d6;
        public static final int wheel_bg = 0x7f020141;
        public static final int wheel_val = 0x7f020142;
    }
    public static final class string {
        public static final int app_name = 0x7f060000;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
    } 
}
