package com.ralledex.japp.suapp.voidcall;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
