package com.solvovan.filemanager;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
