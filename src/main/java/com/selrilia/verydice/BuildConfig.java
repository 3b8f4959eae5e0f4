package com.selrilia.verydice;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
