package com.example.jinriapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
