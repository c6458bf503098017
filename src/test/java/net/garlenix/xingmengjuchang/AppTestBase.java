package net.garlenix.xingmengjuchang;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import backend.Backend;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Shared setup: the backend replacement on 127.0.0.1, and the app started from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.RecordingWebView.class)
public abstract class AppTestBase {
    /** Every script the page was given, in order. */
    protected static final List<String> scripts = new CopyOnWriteArrayList<>();

    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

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
        scripts.clear();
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
        throw new AssertionError("timed out; the page got " + scripts);
    }

    /** Calls the bridge as the page does, from a thread of its own, and fails on what it throws. */
    protected static void fromPage(Runnable call) {
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread page = new Thread(call);
        page.setUncaughtExceptionHandler((thread, e) -> thrown.set(e));
        page.start();
        try {
            page.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (thrown.get() != null) {
            throw new AssertionError(thrown.get());
        }
        idle();
    }

    /** Waits for the page to be given script. */
    protected static void awaitJs(String script) {
        waitFor(() -> scripts.contains(script));
    }

    /** The latest toast's text, from utilcodex's toast view or a plain toast. */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
