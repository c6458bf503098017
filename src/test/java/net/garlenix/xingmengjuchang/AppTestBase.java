package net.garlenix.xingmengjuchang;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.Backend;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;

import java.util.function.Supplier;

import net.garlenix.xingmengjuchang.utils.SDKUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared setup: the backend replacement on 127.0.0.1, and the app started from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static Backend backend;
    protected ActivityController<MainActivity> main;
    protected MainActivity.TestJsToAndroid bridge;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty("api.base.url", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void resetApp() {
        // utilcodex keeps the first test's Application and preferences in static fields.
        Utils.init(RuntimeEnvironment.getApplication());
        SPStaticUtils.clear();
        SDKUtil.isInitialized = false;
    }

    /** Starts the launcher and then the MainActivity it opens; returns the page's bridge. */
    protected MainActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        bridge = (MainActivity.TestJsToAndroid) shadowOf(MainActivity.webView).getJavascriptInterface("rh_android");
        idle();
        return main.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until supplier gives a value (other threads answer meanwhile). */
    protected static <T> T waitFor(Supplier<T> supplier) {
        for (int i = 0; i < 500; i++) {
            idle();
            T value = supplier.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("timed out", null);
        return null;
    }

    protected static String lastJs() {
        return shadowOf(MainActivity.webView).getLastEvaluatedJavascript();
    }
}
