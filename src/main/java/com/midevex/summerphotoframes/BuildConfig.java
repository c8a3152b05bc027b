package com.midevex.summerphotoframes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
