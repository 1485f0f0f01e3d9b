package com.zaltatec.ganesh.symbol;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
