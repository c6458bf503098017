/*
 * Robolectric tests of the JavaScript bridge that MainActivity gives its WebView. Each test
 * launches the app through AppTestBase against the local backend. It then calls bridge methods
 * directly or through fromPage, and checks the resulting views, started intents, media player
 * state, written files or the scripts the page was handed. Answers that arrive later are awaited
 * with awaitJs, while direct effects are checked right after idle drains the main looper. resetApp
 * runs before each test, so stored preferences and recorded scripts do not carry over between
 * tests.
 */
package net.garlenix.xingmengjuchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.UtilsTransActivity;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class BridgeTest extends AppTestBase {
    /**
     * These are the three permissions that checkPermission is expected to request. The grant
     * arrays passed to onRequestPermissionsResult below follow this same order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void getAndroidIdGivesTheDevicesId() {
        // The id is set before launch, so whatever reads ANDROID_ID sees this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c");
        launch();
        assertEquals("5f3a9c", bridge.getAndroidId());
    }

    @Test
    public void backGoesBackOnePageAndHidesTheNativeAdUnlessClosedElseClosesTheActivity() {
        MainActivity activity = launch();
        WebView web = MainActivity.webView;
        // Showing the native ad first makes its view visible, so the test can see whether back
        // hides it.
        bridge.showNativeAd();
        idle();
        // Three history entries give the WebView earlier pages to go back to.
        shadowOf(web).pushEntryToHistory("https://h5.example/");
        shadowOf(web).pushEntryToHistory("https://h5.example/list");
        shadowOf(web).pushEntryToHistory("https://h5.example/detail");

        // The WebView hands its keys to this listener (Robolectric's WebView does not).
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // With back closed, the WebView's key listener and the activity's onKeyDown both consume
        // back (true) without going back or hiding the ad.
        bridge.closeBack();
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        assertEquals(View.VISIBLE, activity.mATNativeView.getVisibility());

        // Once back is reopened, a down-up pair goes back exactly once and hides the native ad.
        bridge.openBack();
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(View.GONE, activity.mATNativeView.getVisibility());
        // onKeyDown still consumes back, and canGoBack is now false, so the next press has no page
        // to return to.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(web.canGoBack());

        // With no history left, a full back press dispatched through the activity makes it finish.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOfThePagesSiteLoadInTheWebViewOthersOpenOutsideIt() {
        MainActivity activity = launch();
        WebView web = MainActivity.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A URL on the page's own site is loaded into the same WebView.
        client.shouldOverrideUrlLoading(web, "https://h5.example/detail");
        assertEquals("https://h5.example/detail", shadowOf(web).getLastLoadedUrl());

        // A URL of another site is consumed (true) and not loaded. It is handed to an ACTION_VIEW
        // intent instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/x"));
        assertEquals("https://h5.example/detail", shadowOf(web).getLastLoadedUrl());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://other.example/x", opened.getDataString());
    }

    @Test
    public void nativeAdShowsInItsViewHidesAndIsDestroyed() {
        MainActivity activity = launch();
        bridge.showNativeAd();
        idle();
        assertEquals(View.VISIBLE, activity.mATNativeView.getVisibility());
        // One child shows the ad view was added to its container. Destroy must remove it again,
        // leaving zero.
        assertEquals(1, activity.mATNativeView.getChildCount());
        // fromPage runs the call on a thread of its own and drains the main looper before the
        // check.
        fromPage(bridge::hideNativeAd);
        assertEquals(View.GONE, activity.mATNativeView.getVisibility());
        // The whole lifecycle is driven down to destroy, because the child count is checked only
        // after destroy.
        main.pause().resume().pause().stop().destroy();
        assertEquals(0, activity.mATNativeView.getChildCount());
    }

    @Test
    public void nativeAdWithoutPlacementTellsThePage() {
        launch();
        // Clearing the placement after launch makes showNativeAd fail. The page must then be told
        // through nativeAdLoadFailCallBack.
        SPStaticUtils.put("nativeId", "");
        bridge.showNativeAd();
        awaitJs("javascript:nativeAdLoadFailCallBack()");
    }

    @Test
    public void checkPermissionAnswersZeroWhenGranted() {
        launch();
        // With all three granted ahead of the call, no request dialog starts and the page gets
        // '0'.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        bridge.checkPermission();
        awaitJs("javascript:checkPermissionCallBack('0')");
    }

    @Test
    public void checkPermissionAsksTheUserAndAnswersTheirChoice() {
        launch();
        bridge.checkPermission();
        // Without grants, the request starts utilcodex's UtilsTransActivity. Building an activity
        // from that intent plays the dialog.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UtilsTransActivity dialog = Robolectric.buildActivity(UtilsTransActivity.class, ask).setup().get();
        assertEquals(3, shadowOf(dialog).getLastRequestedPermission().requestedPermissions.length);
        // -1 is PERMISSION_DENIED for each of the three, so the page gets '1' and the toast
        // checked below is shown.
        dialog.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1, -1});
        awaitJs("javascript:checkPermissionCallBack('1')");
        assertEquals("需要申请摄像头权限", toastText());

        bridge.checkPermission();
        dialog = Robolectric.buildActivity(UtilsTransActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The grant is made before the result arrives, so any check made after the dialog sees the
        // permissions as held. 0 is PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        dialog.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0});
        awaitJs("javascript:checkPermissionCallBack('0')");
    }

    @Test
    public void voicePlaysOnceAndMusicLoopsPausesAndContinues() {
        MainActivity activity = launch();
        // Robolectric's MediaPlayer needs media info for each data source before it can be
        // prepared. Here 1000 is the duration in ms and 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/a.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/b.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        bridge.playVoice("http://127.0.0.1/a.mp3");
        idle();
        // playVoice starts the clip and leaves the player not looping.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        assertFalse(activity.mediaPlayer.isLooping());

        // After playMusic, the player in activity.mediaPlayer loops, and the page hears
        // playMusicCallback once it starts.
        bridge.playMusic("http://127.0.0.1/b.mp3");
        awaitJs("javascript:playMusicCallback()");
        assertTrue(activity.mediaPlayer.isLooping());
        // Pause and continue take effect without idling, so their states are checked right after
        // each call.
        bridge.pauseMusic();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.mediaPlayer).getState());
        bridge.continueMusic();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
    }

    @Test
    public void bottomBannerShowsWithItsColourAndStaysClosedOnceTheUserClosesIt() {
        MainActivity activity = launch();
        // The colour string becomes the banner container's background, as Color.parseColor reads
        // it.
        bridge.showBottomBanner(true, "#112233");
        awaitJs("javascript:onBottomBannerShow()");
        assertEquals(View.VISIBLE, activity.banner_bottom.getVisibility());
        assertEquals(Color.parseColor("#112233"), ((ColorDrawable) activity.banner_bottom.getBackground()).getColor());
        bridge.hideBottomBanner();
        assertEquals(View.GONE, activity.banner_bottom.getVisibility());
        // Hiding from code does not count as a user close, so showing again works.
        bridge.showBottomBanner(false, "");
        assertEquals(View.VISIBLE, activity.banner_bottom.getVisibility());

        ((ViewGroup) activity.banner_bottom.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(View.GONE, activity.banner_bottom.getVisibility());
        // After the user has closed it, later show calls leave the banner gone.
        bridge.showBottomBanner(false, "");
        assertEquals(View.GONE, activity.banner_bottom.getVisibility());
    }

    @Test
    public void topBannerShowsAndHides() {
        MainActivity activity = launch();
        // onTopBannerShow is sent once the banner shows, so the visibility check waits for that
        // script first.
        bridge.showTopBanner(true, "");
        awaitJs("javascript:onTopBannerShow()");
        assertEquals(View.VISIBLE, activity.banner_top.getVisibility());
        bridge.hideTopBanner();
        assertEquals(View.GONE, activity.banner_top.getVisibility());
    }

    @Test
    public void rewardVideoGivesTheCallbackOfItsTypeThenClose() {
        launch();
        // Type 3 gives a goldCoin callback carrying a 36-character id made of hex digits and
        // dashes, followed by adsCloseBack.
        bridge.showAd("u1", "{\"id\":1}", 3);
        idle();
        assertEquals(2, scripts.size());
        assertTrue(scripts.get(0).matches("javascript:goldCoinAndroidCallBack\\('[0-9a-f-]{36}'\\)"));
        assertEquals("javascript:adsCloseBack()", scripts.get(1));

        // The first type-5 call adds no script. Only the repeated call yields bookCallBack, as the
        // third script.
        bridge.showAd("u1", "{}", 5);
        idle();
        assertEquals(2, scripts.size());
        bridge.showAd("u1", "{}", 5);
        idle();
        assertTrue(scripts.get(2).startsWith("javascript:bookCallBack('"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void navBarHeightIsInDp() {
        launch();
        assertEquals(48, bridge.getNavBarHeight());
    }

    @Test
    public void guardarImagenSavesAJpegToPictures() {
        MainActivity activity = launch();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The output stream is registered for the URI of the first inserted image, so the bytes
        // the bridge writes land in saved.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG, base64-encoded as the page would send it, is the input.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

        bridge.guardarImagen(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("IMG_\\d+\\.jpg"));
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Pictures", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        // 0xFF is the first byte of a JPEG stream, which shows the image was written as JPEG
        // rather than as the PNG it arrived as.
        assertEquals((byte) 0xFF, saved.toByteArray()[0]);
        assertEquals("保存图片成功", toastText());
    }

    @Test
    public void fileChooserHandsThePickedUriOrNullToThePage() {
        MainActivity activity = launch();
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        WebChromeClient client = shadowOf(MainActivity.webView).getWebChromeClient();
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // onShowFileChooser returns true to take over the callback, and it starts the chooser
        // intent for a result.
        assertTrue(client.onShowFileChooser(MainActivity.webView, picked::set, params));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // An OK result with a data URI hands the page's callback a one-element array holding that
        // URI.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertEquals(Uri.parse("content://media/7"), picked.get()[0]);

        client.onShowFileChooser(MainActivity.webView, picked::set, params);
        // A cancelled result with no intent hands the callback null, not an empty array.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(picked.get());
    }
}
