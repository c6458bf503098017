/*
 * Robolectric tests for the text-to-speech wrapper and the screen helpers. The speech tests build
 * a TTSUtil whose listener writes every callback into a shared list. They then drive the engine
 * through its shadow by firing onInit, reading what was spoken and calling the utterance listener
 * by hand. The screen tests read sizes and bar heights under fixed device qualifiers, and toggle
 * navigation-bar visibility on a real decor view.
 */
package net.garlenix.xingmengjuchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.garlenix.xingmengjuchang.utils.ScreenUtils;
import net.garlenix.xingmengjuchang.utils.TTSUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

public class UtilsTest extends AppTestBase {
    /**
     * Each listener callback appends one line here, such as "start u1" or "40%". JUnit makes a new
     * test instance for each method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private TTSUtil tts() {
        TTSUtil tts = new TTSUtil(RuntimeEnvironment.getApplication());
        tts.setProgressListener(new TTSUtil.ProgressListener() {
            public void onStart(String id) { events.add("start " + id); }
            public void onDone(String id) { events.add("done " + id); }
            public void onError(String id, String code) { events.add("error " + code); }
            public void onProgress(String id, int percent) { events.add(percent + "%"); }
        });
        return tts;
    }

    @Test
    public void ttsSpeaksOnceInitialisedAndReportsProgressAndDone() {
        // Declares Chinese available on the shadow engine; the language test below leaves this out
        // and gets the language error instead.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        TTSUtil tts = tts();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        tts.speak("早");
        // Nothing reaches the engine while onInit has not yet run.
        assertNull(shadowOf(engine).getLastSpokenText());
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        tts.speak("你好");
        assertEquals("你好", shadowOf(engine).getLastSpokenText());

        shadowOf(engine).getUtteranceProgressListener().onStart("u1");
        // Advancing the main looper by 1.1 s between start and done lets TTSUtil post progress.
        // The second event is therefore a bare percentage, and its value is not checked.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        shadowOf(engine).getUtteranceProgressListener().onDone("u1");
        assertEquals("start u1", events.get(0));
        assertTrue(events.get(1).matches("\\d+%"));
        assertEquals("done u1", events.get(events.size() - 1));
        tts.shutdown();
        assertTrue(shadowOf(engine).isShutdown());
    }

    @Test
    public void ttsReportsALanguageTheEngineLacks() {
        tts();
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Without the language being available, a successful init yields exactly one event, the
        // error code.
        assertEquals(List.of("error TTS_LANGUAGE_NOT_SUPPORTED"), events);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenSizesAndBarHeights() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Under xhdpi the density is 2, so 360 by 640 dp gives 720 by 1280 px; the bar heights
        // below are likewise 48, 24 and 56 dp doubled.
        assertEquals(720, ScreenUtils.getScreenWidth(activity));
        assertEquals(1280, ScreenUtils.getScreenHeight(activity));
        assertEquals(720, ScreenUtils.getAppScreenWidth(activity));
        assertEquals(1280, ScreenUtils.getAppScreenHeight(activity));
        assertEquals(720, ScreenUtils.getContentViewWidth(activity));
        assertTrue(ScreenUtils.getContentViewHeight(activity) > 0);
        assertEquals(96, ScreenUtils.getNavBarHeight());
        assertEquals(48, ScreenUtils.getStatusBarHeight());
        assertEquals(112, ScreenUtils.getActionBarHeight(activity));
    }

    @Test
    public void navBarIsVisibleOnlyWhenItsBackgroundShowsAndNavigationIsNotHidden() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A fresh activity's decor has no view with the navigation-bar background id, so the bar
        // reads as not visible until one is added.
        assertFalse(ScreenUtils.isNavBarVisible(activity));
        View navBar = new View(activity);
        navBar.setId(android.R.id.navigationBarBackground);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(navBar);
        assertTrue(ScreenUtils.isNavBarVisible(activity));
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        assertFalse(ScreenUtils.isNavBarVisible(activity));
    }
}
