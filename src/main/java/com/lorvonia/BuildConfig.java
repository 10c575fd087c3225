package com.lorvonia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
