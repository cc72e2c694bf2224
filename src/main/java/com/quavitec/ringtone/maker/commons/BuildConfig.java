package com.quavitec.ringtone.maker.commons;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
