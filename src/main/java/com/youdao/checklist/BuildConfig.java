package com.youdao.checklist;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
