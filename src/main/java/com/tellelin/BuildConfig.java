package com.tellelin;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
