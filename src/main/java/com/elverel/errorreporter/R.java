package com.elverel.errorreporter;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837643;
    }

    public static final class layout {
        public static final int main = 2130903089;
    }

    public static final class string {
        public static final int app_name = 2130968641;
    }
}
