package com.sollanix.WhitedogMemo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
