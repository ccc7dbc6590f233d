package com.ixtatro.onepiece.global;

public final class BuildConfig {

    public static final boolean DEBUG = false;
}
