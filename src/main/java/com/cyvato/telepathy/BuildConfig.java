package com.cyvato.telepathy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
