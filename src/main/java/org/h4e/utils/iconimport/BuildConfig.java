package org.h4e.utils.iconimport;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
