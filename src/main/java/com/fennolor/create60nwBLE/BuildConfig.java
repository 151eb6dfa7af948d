package com.fennolor.create60nwBLE;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
