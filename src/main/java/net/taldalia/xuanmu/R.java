package net.taldalia.xuanmu;

public final class R {
    private R() {
    }

    public static final class color {
        public static int xuanmu_red = 0x7f03000a;
        public static int xuanmu_navy = 0x7f030009;
        public static int white = 0x7f030008;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_foreground = 0x7f05000a;
        public static int ic_ref_home = 0x7f050013;
        public static int ic_ref_grid = 0x7f050012;
        public static int ic_ref_calendar = 0x7f050011;
        public static int ic_ref_bell = 0x7f050010;
        public static int ic_ref_user = 0x7f050015;
        public static int ic_ref_back = 0x7f05000f;
        public static int ic_ref_menu = 0x7f050014;
        public static int xuanmu_logo = 0x7f050033;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f090000;
        public static int ic_launcher_round = 0x7f090001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f0a0003;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Xuanmu = 0x7f0b000a;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 0x7f0d0000;

        private xml() {
        }
    }
}
