package com.chinaums.opensdk.net;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int loadingDialog_padding = 2131099825;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int loading_dialog_gray = 2131165909;
        public static final int loading_img = 2131165910;
        public static final int shape_progressbar_background = 2131166046;
        public static final int toast_bg = 2131166063;

        private drawable() {
        }
    }

    public static final class id {
        public static final int opennet_loadRootView = 2131231383;
        public static final int opennet_msg;
        public static final int opennet_progress_bar;
        public static final int opennet_toast_msg;

        private id() {
        }

        static {
            opennet_msg = 2131231384;
            opennet_progress_bar = 2131231385;
            opennet_toast_msg = 2131231386;
        }
    }

    public static final class layout {
        public static final int opennet_dialog_progressbar;
        public static final int opennet_dialog_toast;

        private layout() {
        }

        static {
            opennet_dialog_progressbar = 2131427568;
            opennet_dialog_toast = 2131427569;
        }
    }

    public static final class string {
        public static final int app_name = 2131755071;
        public static final int user_invalid;

        private string() {
        }

        static {
            user_invalid = 2131755833;
        }
    }

    public static final class style {
        public static final int umsOpenNetDefaultLoadingDialogGrayBGStyle;

        private style() {
        }

        static {
            umsOpenNetDefaultLoadingDialogGrayBGStyle = 2131821643;
        }
    }
}
