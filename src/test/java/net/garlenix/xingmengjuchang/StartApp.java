package net.garlenix.xingmengjuchang;

import static org.robolectric.Shadows.shadowOf;

import com.blankj.utilcode.util.SPStaticUtils;

import org.junit.Test;

/**
 * The README's start command: Robolectric plays the Android host, launches the launcher activity
 * against the backend replacement, and prints what the app did. Not part of the test run.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        launch();
        System.out.println("backend: " + backend.url());
        System.out.println("stored settings: " + SPStaticUtils.getAll());
        System.out.println("MainActivity loaded: " + shadowOf(MainActivity.webView).getLastLoadedUrl());
        System.out.println("bridge rh_android: " + bridge.getClass().getName());
    }
}
