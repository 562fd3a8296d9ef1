package com.obderen.transport;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
