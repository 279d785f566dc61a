package com.evrivex.clientlib;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131951729;
        public static int grant_ayce_menu_unlock = 2131952408;
        public static int grant_ayce_unlimited_send = 2131952413;
        public static int pin_verify = 2131953163;
    }
}
