package com.dm.hz;

public final class BuildConfig {

    public static final boolean DEBUG = false;
}
