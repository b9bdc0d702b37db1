package com.ralnomex.elverel;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
