package com.velvovio.fingerpaintfree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
