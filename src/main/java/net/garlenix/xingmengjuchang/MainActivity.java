/*
 * Hosts one web page in a WebView and exposes a JavaScript bridge named rh_android, through which
 * the page drives native features. These cover back-key locking, audio through one shared
 * MediaPlayer, rewarded video, banner and native ads, WeChat login, sharing, payment and merchant
 * transfer, Alipay login and payment, permission checks and saving images. Bridge calls arrive on
 * a WebView background thread, so view work and evaluateJavascript are posted with runOnUiThread,
 * and each result returns to the page as a call to a named JavaScript function. WeChat app id, ad
 * placement ids and SDK keys are read from SPStaticUtils storage during onCreate, so they must be
 * stored before this screen starts. Alipay calls run on worker threads and report through mHandler
 * by message type, while server requests use Retrofit with RxJava, running on the io scheduler and
 * returning on the main thread.
 */
package net.garlenix.xingmengjuchang;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.ATNativeView;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionResult;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garlenix.xingmengjuchang.network.NetworkManager;
import net.garlenix.xingmengjuchang.network.api.ApiService;
import net.garlenix.xingmengjuchang.network.bean.ResponseData;
import net.garlenix.xingmengjuchang.network.bean.WxPayBean;
import net.garlenix.xingmengjuchang.network.utils.MLog;
import net.garlenix.xingmengjuchang.utils.SDKUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Per-screen ad and UI state lives in instance fields, but the WebView, the WeChat API object and
 * the context are also published as static fields so the static share and payment helpers can
 * reach them; those statics are usable only after onCreate has assigned them.
 */
public class MainActivity extends Activity {

    private static MainActivity mainActivity;
    /**
     * Shared log tag for the activity and most of its listeners; ATAdSourceStatusListenerImpl
     * declares its own TAG and logs under its class name instead.
     */
    private static final String TAG = "TTAdManagerHolder";
    /**
     * Message.what codes read by mHandler. createOrder passes SDK_PAY_FLAG_MEMBER or
     * SDK_PAY_FLAG_DRAMA straight through as msg.what, so the value picks which page callback gets
     * the payment result, while SDK_AUTH_FLAG marks Alipay login results; the three values must
     * stay distinct for the switch to tell them apart.
     */
    private static final int SDK_PAY_FLAG_MEMBER = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_PAY_FLAG_DRAMA = 3;
    /**
     * Static so the static helpers and every listener can evaluate JavaScript on it; it is
     * assigned from the layout in onCreate, so any call that touches it before then finds null.
     */
    public static WebView webView;
    /**
     * Created by registerToWX during onCreate; every WeChat helper dereferences it without a null
     * check, so none of them may run before onCreate.
     */
    public static IWXAPI mWXapi;
    /**
     * Written by showAd just before a rewarded video is shown and read later in onReward to choose
     * the page callback. One field serves every request, so a second showAd before the first
     * reward arrives changes which callback that reward triggers.
     */
    int mAdType = 0;
    /**
     * Activity context kept for the static helpers, which use it to show toasts.
     */
    public static Context context;
    /**
     * Base page loaded in onCreate; shouldOverrideUrlLoading also compares each navigation's host
     * with this URL's host to decide whether to stay in the WebView.
     */
    String url = "https://h5.example/";

    /**
     * Set and cleared only by the page through closeBack and openBack; while true, both the
     * WebView key listener and onKeyDown swallow the back key, so the user cannot leave the page
     * or the app with it.
     */
    public boolean isCloseBack = false;
    /**
     * Set when the user closes the matching banner; after that, showTopBanner or showBottomBanner
     * with isFirst false returns without revealing the container. Nothing in this class resets
     * these flags, so they hold for the life of the activity.
     */
    public boolean isUserCloseTop = false;
    public boolean isUserCloseBottom = false;

    /**
     * Pending answer for a page file input, held between onShowFileChooser and onActivityResult;
     * WebView expects exactly one answer per request, so it is cleared after answering or on a
     * failed launch.
     */
    private ValueCallback<Uri[]> fileUploadCallback;
    private ATRewardVideoAd mRewardVideoAd;
    private ATNative mATNative;
    /**
     * One player shared by playVoice and playMusic, so starting either replaces whatever the other
     * had loaded; it is created in onCreate and released in onDestroy.
     */
    MediaPlayer mediaPlayer;

    FrameLayout banner_bottom, banner_top;
    ATNativeView mATNativeView;
    /**
     * Banner views are built afresh each time the page asks for a first show, and the new view
     * replaces the old one in its container once its ad loads.
     */
    ATBannerView mBannerViewBottom, mBannerViewTop;
    /**
     * The native ad currently bound to mATNativeView; showNativeAd destroys the previous one
     * before replacing it, and onResume and onPause forward lifecycle to it.
     */
    private NativeAd mNativeAd;

    /**
     * Setup order matters here: the reward ad and the WeChat API are built from stored config
     * first, the layout is inflated before any view lookup, and the bridge is added before loadUrl
     * so the first page load already sees rh_android.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mediaPlayer = new MediaPlayer();
        Log.e(TAG, "getScreenWidth: " + SizeUtils.px2dp(ScreenUtils.getAppScreenWidth()));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // 判断底部是否有虚拟按键
        boolean isNavBarVisible = net.garlenix.xingmengjuchang.utils.ScreenUtils.isNavBarVisible(this);
        Log.d(TAG, "onCreate:getNavBarHeight " + isNavBarVisible);

        // Only logged here; the page fetches the same value, converted to dp, through the bridge
        // method getNavBarHeight.
        int navBarHeight = net.garlenix.xingmengjuchang.utils.ScreenUtils.getNavBarHeight();
        Log.d(TAG, "onCreate:getNavBarHeight " + navBarHeight);


        super.onCreate(savedInstanceState);
        // From this point the static context and mainActivity are set, so static helpers that read
        // them become usable.
        context = this;
        mainActivity = this;

        // 初始化激励视频
        initRewardVideoAd();

        // 加载广告数据
        loadAd();

        // 注册到微信
        registerToWX();

        // The views below exist only after this inflate; looking them up before it would return
        // null and every later dereference would fail.
        setContentView(R.layout.activity_web_view);

        banner_top = findViewById(R.id.banner_top);
        banner_bottom = findViewById(R.id.banner_bottom);
        webView = findViewById(R.id.webView);
        mATNativeView = findViewById(R.id.native_ad_view);

        WebSettings settings = webView.getSettings();

        // Lets the page store and send cookies, which its login session state depends on.
        CookieManager.getInstance().setAcceptCookie(true);

        // Required for the page itself and for every evaluateJavascript callback this class sends
        // back to it.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUserAgentString("User-Agent");
        settings.setLightTouchEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, so the page is fetched fresh each time
        // rather than served from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        webView.setHapticFeedbackEnabled(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);

        WebView.setWebContentsDebuggingEnabled(true);
        // Starting at the smallest scale, combined with wide viewport and overview mode, makes the
        // page open zoomed out to fit the screen width.
        webView.setInitialScale(1);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("MainActivity", "开始加载");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("MainActivity", "加载结束");
            }

            // Returning true in both branches stops WebView from navigating on its own: same-host
            // links are loaded explicitly, and other hosts go to an external app. Example: with
            // base host h5.example, a link to h5.example/list loads in place, while a link to
            // another host is opened through ACTION_VIEW.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("MainActivity", "Url：" + url);
                // 站外链接交给浏览器打开，不在带 rh_android 的 WebView 中加载
                if (!Uri.parse(MainActivity.this.url).getHost().equals(Uri.parse(url).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.w(TAG, "没有应用能打开：" + url);
                    }
                    return true;
                }
                // Loading explicitly keeps same-host pages inside this WebView, where the
                // rh_android bridge is available to them.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d(TAG + "：uni", cm.message() + "  " + cm.lineNumber() + "  " + cm.sourceId());
                return true;
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                try {
                    return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                    return super.getDefaultVideoPoster();
                }
            }
        });

        //增加js通信接口

        webView.addJavascriptInterface(new TestJsToAndroid(), "rh_android");

        //加载网页
        webView.loadUrl(url);

        // Sees key events that reach the WebView before onKeyDown does. While isCloseBack is set,
        // back is consumed outright, on both press and release; otherwise a back press with
        // history hides the native ad and both banner containers before going back, and without
        // history it returns false so the activity handles the key.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && isCloseBack) { // 页面已禁用返回
                return true;
            }
            // Acting only on ACTION_DOWN keeps one press from going back two pages, since the
            // release arrives as a second event.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) { // 表示按返回键
                mATNativeView.setVisibility(View.GONE);
                banner_bottom.setVisibility(View.GONE);
                banner_top.setVisibility(View.GONE);
                webView.goBack(); //后退
                return true;    //已处理
            }
            return false;
        });
        webView.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Bridges HTML file inputs to the system chooser with request code 1, the same code
     * onActivityResult checks before answering.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {

            // Stored before launching so onActivityResult can answer it when the chooser returns.
            fileUploadCallback = filePathCallback;

            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, 1);
                return true;
            } catch (Exception e) {
                // On a failed launch the callback is dropped and false is returned, which tells
                // WebView the chooser was not shown so it does not wait for an answer.
                fileUploadCallback = null;
                return false;
            }
        }
    }

    public class TestJsToAndroid {

        @JavascriptInterface
        public String getAndroidId() {
            Log.d(TAG, "getAndroidId: ");
            return DeviceUtils.getAndroidID();
        }

        @JavascriptInterface
        public void closeBack() {
            Log.d(TAG, "closeBack: ");
            isCloseBack = true;
        }

        @JavascriptInterface
        public void openBack() {
            Log.d(TAG, "openBack: ");
            isCloseBack = false;
        }

        /**
         * Loading is asynchronous: the container becomes visible only when onNativeAdLoaded fires,
         * and a failure reaches the page as nativeAdLoadFailCallBack.
         */
        @JavascriptInterface
        public void showNativeAd() {
            Log.d(TAG, "showNativeAd: ");
            loadNativeAd();
        }

        @JavascriptInterface
        public void hideNativeAd() {
            Log.d(TAG, "hideNativeAd: ");
            // Posted because view visibility may only be changed on the UI thread, and this runs
            // on the bridge thread.
            runOnUiThread(() -> mATNativeView.setVisibility(View.GONE));
        }

        /**
         * Answers through checkPermissionCallBack with '0' when camera and both storage
         * permissions are already held or get granted, and '1' when the user denies; if all are
         * held, the answer comes at once with no prompt.
         */
        @JavascriptInterface
        public void checkPermission() {

            boolean hasPermission = EasyPermission.build().hasPermission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission) {
                // evaluateJavascript must be called on the UI thread, hence the post from the
                // bridge thread.
                runOnUiThread(() -> webView.evaluateJavascript("javascript:checkPermissionCallBack('0')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.d(TAG, "value：" + value);
                    }
                }));
            } else {
                // 申请权限
                EasyPermission.build().mRequestCode(0).mPerms(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).setAutoOpenAppDetails(true).mAlertInfo(new PermissionAlertInfo("需要申请摄像头权限")).mResult(new EasyPermissionResult() {
                    @Override
                    public void onPermissionsAccess(int requestCode) {
                        super.onPermissionsAccess(requestCode);
                        Log.d(TAG, "权限已通过");
                        runOnUiThread(() -> webView.evaluateJavascript("javascript:checkPermissionCallBack('0')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.d(TAG, "value：" + value);
                            }
                        }));
                    }

                    @Override
                    public void onPermissionsDismiss(int requestCode, List<String> permissions) {
                        super.onPermissionsDismiss(requestCode, permissions);
                        Log.d(TAG, "权限被拒绝");
                        runOnUiThread(() -> webView.evaluateJavascript("javascript:checkPermissionCallBack('1')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.d(TAG, "value：" + value);
                            }
                        }));
                    }
                }).requestPermission();
            }
        }

        /**
         * Plays a remote clip once through the shared player. reset returns the player to idle so
         * a new source can be set even during playback, prepareAsync avoids blocking on the
         * network, and playback begins in onPrepared. An IOException from setDataSource is logged
         * and rethrown unchecked.
         */
        @JavascriptInterface
        public void playVoice(String url) {

            Log.d(TAG, "开始播放语音：" + url);

            try {
                // 配置播放模式和数据源
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Any URL the player can open is accepted as it arrives from the page, with no
                // check here.
                mediaPlayer.setDataSource(url);

                // Prepare the MediaPlayer asynchronously
                mediaPlayer.prepareAsync();

                // Replaces any listener left by an earlier play call, so only the latest request
                // starts playback when preparing ends.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });

            } catch (IOException e) {
                Log.d(TAG, "播放语音失败：" + e.getMessage());
                throw new RuntimeException(e);
            }
        }

        /**
         * Same flow as playVoice, but the track loops, and after starting it calls
         * playMusicCallback so the page knows buffering finished.
         */
        @JavascriptInterface
        public void playMusic(String url) {
            Log.d(TAG, "开始播放MP3：" + url);

            try {
                // 配置播放模式和数据源
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(url);
                // Looping is set before preparing, so once started the track repeats until the
                // page pauses it or loads another source.
                mediaPlayer.setLooping(true);

                // Prepare the MediaPlayer asynchronously
                mediaPlayer.prepareAsync();

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Log.d(TAG, "音乐加载成功 playMusicCallback：" + url);

                        mediaPlayer.start();
                        // Posted to the UI thread because onPrepared may run off it and
                        // evaluateJavascript needs the UI thread.
                        runOnUiThread(() -> webView.evaluateJavascript("javascript:playMusicCallback()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.d(TAG, "value：" + value);
                            }
                        }));
                    }
                });
            } catch (IOException e) {
                Log.d(TAG, "播放MP3失败：" + e.getMessage());
                throw new RuntimeException(e);
            }
        }

        /**
         * Pauses only active playback; continueMusic then resumes from the paused position. Both
         * act on whatever the shared player last loaded, voice clips included.
         */
        @JavascriptInterface
        public void pauseMusic() {
            Log.d(TAG, "暂停播放MP3：");

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        @JavascriptInterface
        public void continueMusic() {
            Log.d(TAG, "继续播放MP3：");

            // Starting only when not already playing keeps a repeated continue call from
            // restarting anything.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }

        /**
         * isFirst true builds a fresh banner view and requests an ad; the container becomes
         * visible only once that ad loads. isFirst false only reveals the existing container
         * unless the user closed it. The background color is set when bgColor is not null or
         * whitespace; '#1A1A1A' parses, while an unknown color string makes Color.parseColor throw
         * IllegalArgumentException.
         */
        @JavascriptInterface
        public void showBottomBanner(boolean isFirst, String bgColor) {
            Log.d(TAG, "showBottomBanner：");
            Log.d(TAG, "isFirst：" + isFirst);
            Log.d(TAG, "bgColor：" + bgColor);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Visibility for this branch is handled later by addBannerViewToContainer,
                    // once the load succeeds.
                    if (isFirst) {
                        // 加载AD
                        initBottomBannerConfig();
                    } else {
                        // 用户主动关闭不展示广告
                        if (isUserCloseBottom) {
                            // Returning here also skips the color change below, so a closed banner
                            // keeps its old background.
                            return;
                        }

                        // 加载AD
                        banner_bottom.setVisibility(View.VISIBLE);
                    }

                    // 背景色字段不为空设置背景色
                    if (!StringUtils.isSpace(bgColor)) {
                        // Colors the container, not the banner view, so it shows around or behind
                        // the ad.
                        banner_bottom.setBackgroundColor(Color.parseColor(bgColor));
                    }
                }
            });

        }

        /**
         * Mirror of showBottomBanner for the top container, gated by isUserCloseTop and loading
         * through initTopBannerConfig.
         */
        @JavascriptInterface
        public void showTopBanner(boolean isFirst, String bgColor) {
            Log.d(TAG, "showTopBanner：");
            Log.d(TAG, "isFirst：" + isFirst);
            Log.d(TAG, "bgColor：" + bgColor);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFirst) {
                        // 加载AD
                        initTopBannerConfig();
                    } else {
                        // 用户主动关闭不展示广告
                        if (isUserCloseTop) {
                            return;
                        }

                        banner_top.setVisibility(View.VISIBLE);
                    }

                    // 背景色字段不为空设置背景色
                    if (!StringUtils.isSpace(bgColor)) {
                        banner_top.setBackgroundColor(Color.parseColor(bgColor));
                    }
                }
            });


        }

        /**
         * Hides only the container; the loaded banner stays attached inside it, so a later show
         * with isFirst false reveals it again without reloading.
         */
        @JavascriptInterface
        public void hideBottomBanner() {
            Log.d(TAG, "hideBanner：");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    banner_bottom.setVisibility(View.GONE);
                }
            });

        }

        @JavascriptInterface
        public void hideTopBanner() {
            Log.d(TAG, "hideTopBanner：");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    banner_top.setVisibility(View.GONE);
                }
            });


        }

        /**
         * finish closes the screen and System.exit(0) then ends the whole process.
         */
        @JavascriptInterface
        public void exitApp() {
            finish();
            System.exit(0);
        }

        @JavascriptInterface
        public int getSwitchStatus() {
            int codeStatus = SPStaticUtils.getInt("switch_status", -1);
            Log.d(TAG, "getSwitchStatus：" + codeStatus);

            return 1;
        }

        @JavascriptInterface
        public void VxLogin(String value) {
            Log.d(TAG, "VxLogin：" + value);


        }

        /**
         * adType is stored before showing because the reward arrives later in onReward, which maps
         * it to a page callback; userId becomes the scenario id and jsonStr the custom extra
         * passed with the show.
         */
        @JavascriptInterface
        public void showAd(String userId, String jsonStr, int adType) {
            Log.d(TAG, "showAd userId：" + userId);
            Log.d(TAG, "showAd jsonStr：" + jsonStr);
            Log.d(TAG, "showAd adType：" + adType);

            mAdType = adType;

            showTaKuAd(userId, jsonStr);

        }

        /**
         * sendReq returns before the user answers in WeChat, so nothing is reported back to the
         * page from this call.
         */
        @JavascriptInterface
        public void wxLogin() {
            Log.d(TAG, "wxLogin：");
            StartAuthReq();
        }

        /**
         * The server creates and signs the WeChat order first; the payment screen opens only after
         * its parameters come back in createWxOrder.
         */
        @JavascriptInterface
        public void wxOpenMmbershipPayment(String orderNo) {
            Log.d(TAG, "wxorderNo：" + "member" + orderNo);
            createWxOrder(orderNo);

        }

        /**
         * Opens WeChat's merchant-transfer confirmation for the given merchant id and package; see
         * WxToConfirmReceipt for the version check.
         */
        @JavascriptInterface
        public void WxConfirmReceipt(String mchId, String packageId) {
            Log.d(TAG, "WxConfirmReceipt：" + "mchId" + mchId);
            Log.d(TAG, "WxConfirmReceipt：" + "packageId" + packageId);

            WxToConfirmReceipt(mchId, packageId);

        }

        /**
         * Fetches a signed auth string from the server, runs Alipay auth on a worker thread and
         * reports the auth code through mHandler to alipayLoginAndroidCallBack.
         */
        @JavascriptInterface
        public void alipayLogin() {
            Log.d(TAG, "wxLogin：");
            buildAuthInfo();
        }

        /**
         * The member flag selects the member branch in mHandler, so success calls
         * alipayOpenMmbershipPaymentAndroidCallBack with this order number.
         */
        @JavascriptInterface
        public void alipayOpenMmbershipPayment(String orderNo) {
            Log.d(TAG, "alipayorderNo：" + "member" + orderNo);
            createOrder(orderNo, SDK_PAY_FLAG_MEMBER);
        }

        /**
         * The drama flag selects the drama branch in mHandler, so the result goes to
         * alipayBuyDramaPaymentAndroidCallBack.
         */
        @JavascriptInterface
        public void alipayBuyDramaPayment(String orderNo) {
            Log.d(TAG, "alipayorderNo：" + "drama" + orderNo);

            createOrder(orderNo, SDK_PAY_FLAG_DRAMA);

        }

        /**
         * Stores the page's token under the same key that buildAuthInfo, createOrder and
         * createWxOrder read back for their token header, so those calls depend on this having run
         * first.
         */
        @JavascriptInterface
        public void loginSucess(String value) {
            Log.d(TAG, "loginSucess：");

            SPStaticUtils.put("", value);

        }

        /**
         * Returns the navigation bar height in dp for page layout; for example 126 px on a screen
         * of density 3.0 gives 42.
         */
        @JavascriptInterface
        public int getNavBarHeight() {
            int navBarHeight = net.garlenix.xingmengjuchang.utils.ScreenUtils.getNavBarHeight();
            Log.d(TAG, "getNavBarHeight: " + navBarHeight);
            Log.d(TAG, "getNavBarHeight: " + ConvertUtils.px2dp(navBarHeight));

            return ConvertUtils.px2dp(navBarHeight);

        }

        /**
         * Runs on a new thread because the thumbnail is fetched with a blocking HTTP call, which
         * the main thread does not allow; failures are logged and the page is not told.
         */
        @JavascriptInterface
        public void shareForFriends(final String title, final String description, final String imgUrl, final String linkUrl) {
            Log.d(TAG, "shareForFriends title：" + title);
            Log.d(TAG, "shareForFriends description：" + description);
            Log.d(TAG, "shareForFriends imgUrl：" + imgUrl);
            Log.d(TAG, "shareForFriends linkUrl：" + linkUrl);

            // Each share starts its own thread; nothing limits how many run at once.
            new Thread(() -> {
                try {
                    shareLinkToWeChatForFriends(title, description, imgUrl, linkUrl);
                } catch (Exception e) {
                    Log.e(TAG, "分享失败", e);
                }
            }).start();
        }

        @JavascriptInterface
        public void shareForCircleFriends(final String title, final String description, final String imgUrl, final String linkUrl) {
            Log.d(TAG, "shareForCircleFriends title：" + title);
            Log.d(TAG, "shareForCircleFriends description：" + description);
            Log.d(TAG, "shareForCircleFriends imgUrl：" + imgUrl);
            Log.d(TAG, "shareForCircleFriends linkUrl：" + linkUrl);

            new Thread(() -> {
                try {
                    shareLinkToWeChatCircleFriends(title, description, imgUrl, linkUrl);
                } catch (Exception e) {
                    Log.e(TAG, "分享失败", e);
                }
            }).start();
        }

        /**
         * Decodes standard Base64 into a bitmap and shares it from the bridge thread. Malformed
         * Base64 makes decode throw IllegalArgumentException, which is wrapped and rethrown.
         */
        @JavascriptInterface
        public void shareImgForFriends(final String imgBase64) {
            Log.d(TAG, "shareForFriends imgBase64：" + imgBase64);

            try {
                // Base64.DEFAULT accepts input with or without line breaks.
                byte[] decode = Base64.decode(imgBase64, Base64.DEFAULT);
                // Returns null when the bytes are not a decodable image.
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                shareImageToWeChat(bitmap);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @JavascriptInterface
        public void shareImgForCircleFriends(final String imgBase64) {
            try {
                byte[] decode = Base64.decode(imgBase64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                shareImageToWeChatCircleFriends(bitmap);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Same decoding as the share methods, then a gallery save; decoding errors are not caught
         * here.
         */
        @JavascriptInterface
        public void guardarImagen(final String imgBase64) {
            Log.d(TAG, "guardarImagen imgBase64：" + imgBase64);

            byte[] imageBytes = Base64.decode(imgBase64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            saveImageToGallery(bitmap);
        }

    }


    /**
     * Builds a per-request transaction tag from a prefix and the current millisecond; for example
     * prefix 'webpage' at millis 1234 gives 'webpage1234'. Two requests in the same millisecond
     * get the same tag.
     */
    private static String buildTransaction(final String type) {
        return type + System.currentTimeMillis();
    }

    /**
     * Must run before any WeChat call because it creates mWXapi; it builds the API object from the
     * stored wxAppId and registers that same id with WeChat.
     */
    private void registerToWX() {
        String wxAppId = SPStaticUtils.getString("wxAppId");
        Log.d(TAG, "registerToWX: " + wxAppId);
        mWXapi = WXAPIFactory.createWXAPI(this, wxAppId, false);
        mWXapi.registerApp(wxAppId);
    }

    // 调起微信登陆
    public static void StartAuthReq() {
        // scope snsapi_userinfo asks for profile access, and state is a value WeChat returns with
        // its response so the response can be matched to this request.
        Log.v("******", "收到cocos授权请求");

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        mWXapi.sendReq(req);

    }

    // 分享链接到微信好友
    public void shareLinkToWeChatForFriends(String title, String description, String imgUrl, String url) throws Exception {
        // Checked before any download so nothing is fetched when WeChat is missing.
        if (!mWXapi.isWXAppInstalled()) {
            // Runs on the share thread, which has no Looper to toast on.
            runOnUiThread(() -> Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show());

            return;
        }

        //初始化WXWebpageObject，填写网络地址
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;//链接

        //用WXWebpageObject对象初始化一个WXMediaMessage对象，填写标题、描述
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;

        // A final HTTP status of 300 or above returns null, so the share goes out without a
        // thumbnail; an exception instead aborts the share and is logged by the caller.
        byte[] bitmap = httpURLConnectionGet(imgUrl);
        if (bitmap != null) {
            msg.thumbData = bitmap;//缩略图
        }

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");//transaction字段用于唯一标识一个请求
        req.message = msg;
        // WXSceneSession sends to a single chat; the circle variant below differs only in using
        // WXSceneTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        mWXapi.sendReq(req);
    }

    // 分享链接到微信朋友圈
    public void shareLinkToWeChatCircleFriends(String title, String description, String imgUrl, String url) throws Exception {
        if (!mWXapi.isWXAppInstalled()) {
            // Runs on the share thread, which has no Looper to toast on.
            runOnUiThread(() -> Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show());

            return;
        }

        //初始化WXWebpageObject，填写网络地址
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;//链接

        //用WXWebpageObject对象初始化一个WXMediaMessage对象，填写标题、描述
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;

        byte[] bitmap = httpURLConnectionGet(imgUrl);
        if (bitmap != null) {
            msg.thumbData = bitmap;//缩略图
        }

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");//transaction字段用于唯一标识一个请求
        req.message = msg;
        // WXSceneTimeline posts to the user's timeline instead of a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        mWXapi.sendReq(req);
    }

    // 分享图片到微信好友
    public static void shareImageToWeChat(Bitmap bitmap) throws Exception {
        // Static so it can run without an activity reference; it relies on the static mWXapi and
        // context set in onCreate.
        if (!mWXapi.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        // The full bitmap is packed into the image object; no separate thumbnail is set.
        WXImageObject imageObject = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage(imageObject);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imageText");//transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        mWXapi.sendReq(req);
    }

    // 分享图片到朋友圈
    public static void shareImageToWeChatCircleFriends(Bitmap bitmap) throws Exception {
        if (!mWXapi.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        WXImageObject imageObject = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage(imageObject);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imageText");//transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        mWXapi.sendReq(req);
    }

    // 调起微信支付收款
    public static void WxToConfirmReceipt(String mchId, String packageId) {
        // 获取支持的wxapi版本
        int wxSdkVersion = mWXapi.getWXAppSupportAPI();

        // 在这里调起商户转账页面
        String appId = SPStaticUtils.getString("wxAppId");

        try {
            // mchId and package are URL-encoded because they go into a query string, while appId
            // is inserted as stored; for example a package value of 'a b' becomes 'a+b'.
            String encodedMchId = URLEncoder.encode(mchId, "utf-8");
            String encodedPackage = URLEncoder.encode(packageId, "utf-8");
            // The merchant-transfer page needs WeChat support at OPEN_BUSINESS_VIEW_SDK_INT or
            // newer; older versions get a toast asking the user to update.
            if (wxSdkVersion >= Build.OPEN_BUSINESS_VIEW_SDK_INT) {
                WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
                req.businessType = "requestMerchantTransfer";
                req.query = "mchId=" + encodedMchId + "&appId=" + appId + "&package=" + encodedPackage;

                mWXapi.sendReq(req);
            } else {
                Toast.makeText(context, "请更新微信版本", Toast.LENGTH_SHORT).show();
            }

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Android, so this branch is not expected to run.
            throw new RuntimeException(e);
        }

    }

    // 分享图文信息微信好友
    public static void shareImageTextToWeChat(String title, String description, Bitmap bitmap) {
        // Like shareImageToWeChat, but with a title and description attached to the message.
        if (!mWXapi.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        WXImageObject imageObject = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage(imageObject);
        msg.title = title;
        msg.description = description;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imageText");//transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        mWXapi.sendReq(req);

    }

    // Bitmap 转 Byte[]
    public byte[] bitmapToByteArray(Bitmap bitmap) {
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream); // 选择合适的压缩格式和质量
        return stream.toByteArray();
    }

    // 从网络获取图片数据
    private static byte[] httpURLConnectionGet(String urlString) throws Exception {
        // Blocking GET that must stay off the main thread; any final status of 300 or more yields
        // null instead of data.
        URL url = new URL(urlString);

        // 开启连接
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        if (urlConnection == null) {
            Log.d(TAG, "open connection failed.");
        }

        // getResponseCode sends the request and waits for the status line, so this is where the
        // network wait happens.
        if (urlConnection.getResponseCode() >= 300) {
            urlConnection.disconnect();
            Log.w(TAG, "dz[httpURLConnectionGet 300]");
            return null;
        }

        // The whole body is read into memory, so a large image produces a large array.
        byte[] inputByte = readStream(urlConnection.getInputStream());

        urlConnection.disconnect();
        return inputByte;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; for example a 2500-byte body
     * arrives as 1024, 1024 and 452 bytes. The input stream is closed here, so callers must not
     * read it again.
     */
    private static byte[] readStream(InputStream inStream) throws IOException {
        int count = 0;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // Only count bytes are written each pass, since the last read usually fills the buffer
        // only partly.
        while ((count = inStream.read(buffer)) != -1) {
            data.write(buffer, 0, count);
        }
        buffer = data.toByteArray();
        data.close();
        // Closing the input here means httpURLConnectionGet only has to disconnect.
        inStream.close();
        return buffer;
    }

    /**
     * Attached to the rewarded video only; each paid-revenue event is just logged.
     */
    public class AdRevenueListenerImpl implements ATAdRevenueListener {

        @Override
        public void onAdRevenuePaid(ATAdInfo adInfo) {
            Log.d(TAG, "onAdRevenuePaid: " + adInfo.toString());

        }
    }


    /**
     * 广告源状态回调
     */
    public static class ATAdSourceStatusListenerImpl implements ATAdSourceStatusListener {
        /**
         * Shadows the activity's TAG, so these logs appear under this class's simple name.
         */
        private final String TAG;

        public ATAdSourceStatusListenerImpl() {
            TAG = getClass().getSimpleName();
        }

        @Override
        public void onAdSourceBiddingAttempt(ATAdInfo adInfo) {
            Log.d(TAG, "onAdSourceBiddingAttempt: " + adInfo.toString());
        }

        @Override
        public void onAdSourceBiddingFilled(ATAdInfo adInfo) {
            Log.d(TAG, "onAdSourceBiddingFilled: " + adInfo.toString());
        }

        @Override
        public void onAdSourceBiddingFail(ATAdInfo adInfo, AdError adError) {
            Log.d(TAG, "onAdSourceBiddingFail Info: " + adInfo.toString());
            // Reads error details only when an error object is present.
            if (adError != null) {
                Log.d(TAG, "onAdSourceBiddingFail error: " + adError.getFullErrorInfo());
            }
        }

        @Override
        public void onAdSourceAttempt(ATAdInfo adInfo) {
            Log.d(TAG, "onAdSourceAttempt: " + adInfo.toString());
        }
        @Override
        public void onAdSourceLoadFilled(ATAdInfo adInfo) {
            Log.d(TAG, "onAdSourceLoadFilled: " + adInfo.toString());
        }

        @Override
        public void onAdSourceLoadFail(ATAdInfo adInfo, AdError adError) {
            Log.d(TAG, "onAdSourceLoadFail Info: " + adInfo.toString());
            Log.d(TAG, "onAdSourceLoadFail error: " + adError.getFullErrorInfo());

        }
    }


    // 处理支付宝支付和授权结果
    private Handler mHandler = new Handler() {
        // Created during construction on the main thread, so it is bound to the main looper and
        // handleMessage runs there. Worker threads from createOrder and buildAuthInfo post Alipay
        // results here; msg.what picks the branch, msg.obj holds the result map, and for payments
        // the Bundle carries orderNo.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            PayResult payResult;
            String resultStatus;
            switch (msg.what) {
                case SDK_PAY_FLAG_MEMBER:
                    // msg.obj is the raw map returned by payV2 on the worker thread.
                    payResult = new PayResult((Map<String, String>) msg.obj);

                    // 支付宝返回此次支付结果及加签
                    String resultInfo = payResult.getResult();
                    resultStatus = payResult.getResultStatus();

                    String orderNo = msg.getData().getString("orderNo");

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.d(TAG, "handleMessageSuccess MEMBER: " + resultInfo);
                        // Success passes '1' and the order number; failure passes '0' and a
                        // message in place of the order number, so the page must tell the two
                        // apart by the first argument.
                        runOnUiThread(() -> webView.evaluateJavascript("javascript:alipayOpenMmbershipPaymentAndroidCallBack('1'," + "'" + orderNo + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.d(TAG, "value：" + value);

                            }
                        }));
                    } else {
                        Log.d(TAG, "handleMessageErr MEMBER: " + resultInfo);
                        runOnUiThread(() -> webView.evaluateJavascript("javascript:alipayOpenMmbershipPaymentAndroidCallBack('0','支付失败')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.d(TAG, "value：" + value);

                            }
                        }));
                    }

                    break;
                case SDK_AUTH_FLAG: {
                    // Auth succeeds only when the status is 9000 and the result code is 200;
                    // either alone is not enough.
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String authStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(authStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.d(TAG, "handleMessage: " + authResult);
                        // Only the auth code reaches the page; a failed auth is logged and the
                        // page gets no callback at all.
                        runOnUiThread(() -> webView.evaluateJavascript("javascript:alipayLoginAndroidCallBack('" + authResult.getAuthCode() + "')",
                                new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        Log.d(TAG, "支付宝code：" + value);

                                    }
                                }
                        ));

                    } else {
                        // 其他状态值则为授权失败
                        Log.d(TAG, "handleMessage: " + authResult);

                    }
                    break;
                }
                case SDK_PAY_FLAG_DRAMA:
                    payResult = new PayResult((Map<String, String>) msg.obj);

                    // 支付宝返回此次支付结果及加签
                    String dramaResultInfo = payResult.getResult();
                    resultStatus = payResult.getResultStatus();
                    String dramaOrderNo = msg.getData().getString("orderNo");

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.d(TAG, "handleMessageSuccess DRAMA: " + dramaResultInfo);
                        // Example: alipayBuyDramaPayment('A1') calls createOrder('A1', 3), the
                        // worker posts msg.what 3 with orderNo 'A1', and status '9000' yields
                        // alipayBuyDramaPaymentAndroidCallBack('1','A1').
                        runOnUiThread(() -> webView.evaluateJavascript("javascript:alipayBuyDramaPaymentAndroidCallBack('1'," + "'" + dramaOrderNo + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.d(TAG, "value：" + value);

                            }
                        }));
                    } else {
                        Log.d(TAG, "handleMessageErr DRAMA: " + dramaResultInfo);

                        runOnUiThread(() -> webView.evaluateJavascript("javascript:alipayBuyDramaPaymentAndroidCallBack('0','支付失败')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.d(TAG, "value：" + value);

                            }
                        }));
                    }

                    break;
                default:
                    break;
            }
        }
    };

    // 支付宝授权登录
    private void buildAuthInfo() {
        // The token header carries the value the page saved through loginSucess.
        Map<String, String> token = new HashMap<>();
        token.put("token", SPStaticUtils.getString(""));

        // The request runs on the io scheduler and its result arrives on the main thread; authV2
        // blocks while Alipay is in front, so it is moved to its own thread instead of running in
        // this consumer.
        NetworkManager.getInstance().initRetrofitRxJava().create(ApiService.class).buildAuthInfo(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseData<String>>() {
            @Override
            public void accept(final ResponseData<String> data) throws Exception {

                if (data != null) {
                    MLog.e(TAG, "buildAuthInfo: " + data.getData().toString());

                    // authV2 returns only after the user finishes in Alipay, and its result must
                    // reach the UI through mHandler, not directly.
                    final Runnable authRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造AuthTask 对象
                            AuthTask authTask = new AuthTask(MainActivity.this);
                            // 调用授权接口，获取授权结果
                            Map<String, String> result = authTask.authV2(data.getData(), true);

                            // Posting to mHandler moves the result back to the main thread, where
                            // the page callback is evaluated.
                            Message msg = new Message();
                            msg.what = SDK_AUTH_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 在子线程中调用
                    Thread authThread = new Thread(authRunnable);
                    authThread.start();

                } else {
                    MLog.e(TAG, "buildAuthInfo: ");

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showLong(throwable.getMessage());

                MLog.e(TAG, "err" + throwable.getMessage());
            }
        });
    }

    // 商家创建订单
    private void createOrder(String orderNo, int type) {
        // Same token header as buildAuthInfo; the order number travels as a request argument.
        Map<String, String> token = new HashMap<>();
        token.put("token", SPStaticUtils.getString(""));

        NetworkManager.getInstance().initRetrofitRxJava().create(ApiService.class).createAliOrder(orderNo, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseData<String>>() {
            @Override
            public void accept(final ResponseData<String> data) throws Exception {

                if (data != null) {
                    MLog.e(TAG, "createOrder: " + data.getData().toString());

                    // payV2 blocks until the user leaves the Alipay screen, which is why it runs
                    // on a new thread.
                    final Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(MainActivity.this);
                            Map<String, String> result = alipay.payV2(data.getData(), true);
                            Log.d("msp", result.toString());

                            Message msg = new Message();
                            // type is the flag chosen by the bridge method, so one runnable serves
                            // both member and drama payments.
                            msg.what = type;
                            msg.obj = result;
                            Bundle bundle = new Bundle();
                            // orderNo travels in the Bundle because msg.obj already holds the
                            // result map; mHandler reads it back by this key.
                            bundle.putString("orderNo", orderNo);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 在子线程中调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                } else {
                    MLog.e(TAG, "createOrder: ");

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showLong(throwable.getMessage());

                MLog.e(TAG, "err" + throwable.getMessage());
            }
        });
    }


    private void createWxOrder(String orderNo) {
        // Token header as in the Alipay requests; the order goes in a JSON body instead.
        Map<String, String> token = new HashMap<>();
        token.put("token", SPStaticUtils.getString(""));

        // orderNo 转 json
        Map<String, String> order = new HashMap<>();
        order.put("orderNo", orderNo);
        Gson gson = new Gson();
        String orderNoJson = gson.toJson(order);
        // The order number is sent as a JSON body; for example orderNo 'A1' becomes
        // {"orderNo":"A1"}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), orderNoJson);

        NetworkManager.getInstance().initRetrofitRxJava().create(ApiService.class).createWxOrder(requestBody, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseData<WxPayBean>>() {
            @Override
            public void accept(final ResponseData<WxPayBean> data) throws Exception {

                if (data != null) {
                    MLog.e(TAG, "createOrder: " + data.getData().toString());

                    // 解析数据
                    WxPayBean wxPayBean = data.getData();
                    String appid = wxPayBean.getAppId();
                    String partnerid = wxPayBean.getPartnerId();
                    String prepayid = wxPayBean.getPrepayId();
                    String timestamp = wxPayBean.getTimeStamp();
                    String noncestr = wxPayBean.getNonceStr();
                    String sign = wxPayBean.getSign();

                    // The server signs the payment; this client only copies the six returned
                    // fields into the WeChat request.
                    transferWxPay(appid, partnerid, prepayid, timestamp, noncestr, sign, orderNo);

                } else {
                    MLog.e(TAG, "createOrder: ");

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showLong(throwable.getMessage());

                MLog.e(TAG, "err" + throwable.getMessage());
            }
        });
    }

    /**
     * Persists orderNo under the key 'orderNo' before building the request, then hands the signed
     * fields to WeChat.
     */
    private void transferWxPay(String appid, String partnerid, String prepayid, String timestamp, String noncestr, String sign, String orderNo) {
        // 初始化支付相关
        SPStaticUtils.put("orderNo", orderNo);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        // A fixed package value that WeChat app payment expects, not a field from the server.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;

        // sendReq hands off to WeChat; the payment result does not come back through this method
        // or to the page from here.
        mWXapi.sendReq(req);

    }


    // 保存图片到相册
    private void saveImageToGallery(Bitmap bitmap) {
        // 图片保存路径
        String imagePathStr = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();

        // A millisecond timestamp keeps names distinct between saves; for example millis 1234
        // gives IMG_1234.jpg.
        String imageName = "IMG_" + System.currentTimeMillis() + ".jpg";

        // 创建 ContentValues 对象，用于描述图片的元数据
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH places the file under Pictures; this MediaStore column exists from Android
        // 10 onwards.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

        // 插入元数据到 MediaStore 并获取图片 Uri
        Uri imageUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);

        // 将 Bitmap 写入到 OutputStream 中
        try {
            // The stream writes into the entry just inserted; the JPEG is written at quality 100,
            // and a success toast follows only when a stream was opened.
            OutputStream outputStream = getContentResolver().openOutputStream(imageUri);
            if (outputStream != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                Toast.makeText(this, "保存图片成功", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    // 初始化激励视频
    private void initRewardVideoAd() {
        // Placement id for the rewarded video comes from stored config written before this screen
        // starts.
        String motivateIdStr = SPStaticUtils.getString("motivateId", "");
        // Created before loadAd runs in onCreate, because loadAd returns early when this is null.
        mRewardVideoAd = new ATRewardVideoAd(this, motivateIdStr);
        mRewardVideoAd.setAdRevenueListener(new AdRevenueListenerImpl());

        // Most callbacks only log; onReward and onRewardedVideoAdClosed are the two that talk to
        // the page.
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
                Log.d(TAG, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + b);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {
                Log.d(TAG, "onDownloadConfirm: " + adInfo.toString());
            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo entity) {
                Log.d(TAG, "onRewardedVideoAdAgainPlayStart:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo entity) {
                Log.d(TAG, "onRewardedVideoAdAgainPlayEnd:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError errorCode, ATAdInfo entity) {
                Log.d(TAG, "onRewardedVideoAdAgainPlayFailed error: " + errorCode.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo entity) {
                Log.d(TAG, "onRewardedVideoAdAgainPlayClicked: " + entity.toString());
            }

            @Override
            public void onAgainReward(ATAdInfo entity) {
                Log.d(TAG, "onAgainReward:\n" + entity.toString());
            }

            @Override
            public void onAgainRewardFailed(ATAdInfo entity) {
                Log.d(TAG, "onAgainRewardFailed:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d(TAG, "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                Log.d(TAG, "onRewardedVideoAdFailed error:" + errorCode.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.d(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.d(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                Log.d(TAG, "onRewardedVideoAdPlayFailed:\n" + entity.toString());
            }

            // Tells the page through adsCloseBack on every close, whether or not a reward was
            // granted; onReward is the separate reward signal.
            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.d(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());

                // 通知网页广告已关闭
                runOnUiThread(() -> webView.evaluateJavascript("javascript:adsCloseBack()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.d(TAG, "value：" + value);

                    }
                }));
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.d(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
            }

            // Builds the page callback from mAdType set in showAd, passing the show id: 1 is video
            // unlock, 2 and 3 gold coins, 4 music, 5 book. Example: showAd(..., 4) followed by a
            // reward with show id 'x' runs musicCallBack('x').
            @Override
            public void onReward(ATAdInfo entity) {
                Log.e(TAG, "奖励发放 onReward:\n" + entity.toString());
                String showId = entity.getShowId();
                Log.e(TAG, "奖励发放 showId:\n" + showId);
                Log.e(TAG, "奖励发放 mAdType:\n" + mAdType);


                // Any other mAdType matches no case, so no callback name is built.
                String js = "";
                switch (mAdType) {
                    case 1:

                        js = "javascript:videoUnlockAndroidCallBack('" + showId + "')";
                        break;
                    case 2:
                    case 3:
                        js = "javascript:goldCoinAndroidCallBack('" + showId + "')";
                        break;
                    case 4:
                        js = "javascript:musicCallBack('" + showId + "')";

                        break;
                    case 5:
                        js = "javascript:bookCallBack('" + showId + "')";

                        break;
                }

                Log.e(TAG, "奖励发放 showId:\n" + js);
                String finalJs = js;
                // Captured in a final copy because the lambda cannot use the reassigned js
                // variable.
                runOnUiThread(() -> webView.evaluateJavascript(finalJs, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.d(TAG, "value：" + value);
                    }
                }));

            }

            @Override
            public void onRewardFailed(ATAdInfo entity) {
                Log.d(TAG, "onRewardFailed:\n" + entity.toString());
            }
        });
        mRewardVideoAd.setAdSourceStatusListener(new ATAdSourceStatusListenerImpl());
    }

    // 预加载广告
    private void loadAd() {
        // Initializes the ad SDK from the stored app id and key on every call, then loads the
        // rewarded video; it runs from onCreate and again from showTaKuAd when nothing is ready.
        String taKuAppIdStr = SPStaticUtils.getString("taKuAppId", "");

        String taKuKeyStr = SPStaticUtils.getString("taKuKey", "");

        // SDK init comes before the load; the banner loaders repeat the same init before their
        // loads.
        SDKUtil.initSDK(getApplicationContext(), taKuAppIdStr, taKuKeyStr);

        // Guards the case where initRewardVideoAd has not created the ad yet.
        if (mRewardVideoAd == null) {
            Log.d(TAG, "ATRewardVideoAd is not init");
            return;
        }
        mRewardVideoAd.load();
    }

    // 激励视频未就绪时重新加载广告
    private void showTaKuAd(String userId, String config) {
        // When no ad is ready the call only starts a load and returns, so the page must call
        // showAd again later; no callback tells it this happened.
        if (!mRewardVideoAd.isAdReady()) {
            Log.d(TAG, "广告状态：" + mRewardVideoAd.isAdReady());
            loadAd();

            return;
        }
        ATShowConfig.Builder builder = new ATShowConfig.Builder();
        // userId is used as the scenario id and the page's JSON as custom extra data carried with
        // this show.
        builder.scenarioId(userId);
        builder.showCustomExt(config);

        // Shows over this activity; the result reaches the page through onReward and
        // onRewardedVideoAdClosed.
        mRewardVideoAd.show(this, builder.build());

    }

    // 初始化Banner广告
    private void initBannerView() {
        //Initiate the banner
        mBannerViewBottom = new ATBannerView(this);
        //Set placement id;
        String bottomBannerIdStr = SPStaticUtils.getString("bottomBannerId", "");
        // Placement id for the bottom banner is read from stored config at each first-show
        // request.
        mBannerViewBottom.setPlacementId(bottomBannerIdStr);

        mBannerViewBottom.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isRefresh, ATAdInfo atAdInfo, boolean b) {
                Log.d(TAG, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + b);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {
                Log.d(TAG, "onDownloadConfirm:" + adInfo.toString() + " networkConfirmInfo:" + networkConfirmInfo);
            }

            // Attaching happens only after a successful load, so the container keeps its previous
            // state until then.
            @Override
            public void onBannerLoaded() {
                Log.d(TAG, "onBottomBannerLoaded");

                addBannerViewToContainer();
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.d(TAG, "onBannerFailed: " + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                Log.d(TAG, "onBannerClicked:" + entity.toString());
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                Log.d(TAG, "onBottomBannerShow:" + entity.toString());

                runOnUiThread(() -> webView.evaluateJavascript("javascript:onBottomBannerShow()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.d(TAG, "value：" + value);

                    }
                }));
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                // Marks the user's close so later show requests with isFirst false keep the bottom
                // container hidden.
                isUserCloseBottom = true;

                mBannerViewBottom.setVisibility(View.GONE);
                banner_bottom.setVisibility(View.GONE);

                Log.d(TAG, "onBannerClose:" + entity.toString());
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                Log.d(TAG, "onBannerAutoRefreshed:" + entity.toString());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.d(TAG, "onBannerAutoRefreshFail: " + adError.getFullErrorInfo());
            }
        });

        mBannerViewBottom.setAdSourceStatusListener(new ATAdSourceStatusListenerImpl());
    }

    // 预加载Banner广告
    private void loadBannerAd() {
        // Repeats SDK init before each banner load, as loadAd does for the rewarded video.
        String taKuAppIdStr = SPStaticUtils.getString("taKuAppId", "");
        String taKuKeyStr = SPStaticUtils.getString("taKuKey", "");
        SDKUtil.initSDK(getApplicationContext(), taKuAppIdStr, taKuKeyStr);

        mBannerViewBottom.loadAd();
    }

    /**
     * Attaches the freshly loaded bottom banner; both the container and the banner view must
     * exist, which the null check ensures.
     */
    final void addBannerViewToContainer() {
        // removeAllViews first detaches any earlier banner view, since repeated first-show
        // requests would otherwise stack one view per load.
        if (banner_bottom != null && mBannerViewBottom != null) {
            Log.d(TAG, "addBannerViewToContainer: ");
            //If the container shows other stuff in the meantime, you need to remove it in this step.
            //前面展示的其他View广告
            banner_bottom.removeAllViews();
            // Width fills the container and height copies the container's layout height, so the
            // layout file sets the banner height.
            banner_bottom.addView(mBannerViewBottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, banner_bottom.getLayoutParams().height));
            mBannerViewBottom.setVisibility(View.VISIBLE);

            banner_bottom.setVisibility(View.VISIBLE);
        }
    }


    // 初始化Top-Banner广告
    private void initTopBannerView() {
        //Initiate the banner
        mBannerViewTop = new ATBannerView(this);
        //Set placement id;
        String topBannerIdStr = SPStaticUtils.getString("topBannerId", "");
        mBannerViewTop.setPlacementId(topBannerIdStr);

        mBannerViewTop.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isRefresh, ATAdInfo atAdInfo, boolean b) {
                Log.d(TAG, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + b);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {
                Log.d(TAG, "onDownloadConfirm:" + adInfo.toString() + " networkConfirmInfo:" + networkConfirmInfo);
            }

            @Override
            public void onBannerLoaded() {
                Log.d(TAG, "onTopBannerLoaded");

                addTopBannerViewToContainer();
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.d(TAG, "onBannerFailed: " + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                Log.d(TAG, "onBannerClicked:" + entity.toString());
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                Log.d(TAG, "onTopBannerShow:" + entity.toString());

                runOnUiThread(() -> webView.evaluateJavascript("javascript:onTopBannerShow()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.d(TAG, "value：" + value);

                    }
                }));
            }

            // Same close handling as the bottom banner, but sets isUserCloseTop and hides the top
            // container.
            @Override
            public void onBannerClose(ATAdInfo entity) {
                isUserCloseTop = true;

                mBannerViewTop.setVisibility(View.GONE);
                banner_top.setVisibility(View.GONE);

                Log.d(TAG, "onBannerClose:" + entity.toString());
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                Log.d(TAG, "onBannerAutoRefreshed:" + entity.toString());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.d(TAG, "onBannerAutoRefreshFail: " + adError.getFullErrorInfo());
            }
        });
        mBannerViewTop.setAdSourceStatusListener(new ATAdSourceStatusListenerImpl());
    }

    // 预加载Top-Banner广告
    private void loadTopBannerAd() {
        String taKuAppIdStr = SPStaticUtils.getString("taKuAppId", "");
        String taKuKeyStr = SPStaticUtils.getString("taKuKey", "");
        SDKUtil.initSDK(getApplicationContext(), taKuAppIdStr, taKuKeyStr);

        // Relies on initTopBannerView having created mBannerViewTop first, as initTopBannerConfig
        // ensures.
        mBannerViewTop.loadAd();
    }

    final void addTopBannerViewToContainer() {
        if (banner_top != null && mBannerViewTop != null) {
            Log.d(TAG, "addBannerViewToContainer: ");
            //If the container shows other stuff in the meantime, you need to remove it in this step.
            //前面展示的其他View广告
            banner_top.removeAllViews();
            banner_top.addView(mBannerViewTop, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, banner_top.getLayoutParams().height));
            mBannerViewTop.setVisibility(View.VISIBLE);

            banner_top.setVisibility(View.VISIBLE);
        }
    }

    /**
     * View setup must come before loading, because loadBannerAd calls loadAd on the view this
     * creates.
     */
    private void initBottomBannerConfig() {
        // 初始化广告
        initBannerView();

        // 加载广告
        loadBannerAd();
    }


    private void initTopBannerConfig() {
        // 初始化广告
        initTopBannerView();
        // 加载广告
        loadTopBannerAd();
    }


    /**
     * Creates the native loader once, with its listener, and requests an ad on every call; the
     * listener shows the ad on load and calls nativeAdLoadFailCallBack on failure.
     */
    public void loadNativeAd() {
        // Building the loader only once keeps a single listener; repeat calls reuse it and just
        // request again.
        if (mATNative == null) {
            String nativeStr = SPStaticUtils.getString("nativeId", "");
            mATNative = new ATNative(this, nativeStr, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    Log.d(TAG, "onNativeAdLoaded");
                    mATNativeView.setVisibility(View.VISIBLE);

                    showNativeAd();
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    Log.d(TAG, "onNativeAdLoadFail:" + adError.getFullErrorInfo());

                    runOnUiThread(() -> webView.evaluateJavascript("javascript:nativeAdLoadFailCallBack()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d(TAG, "value：" + value);
                        }
                    }));
                }
            });
        }
        // Each call requests a new ad, so repeated showNativeAd calls from the page trigger
        // repeated loads.
        mATNative.makeAdRequest();
    }

    /**
     * Reports nativeAdLoadFailCallBack and stops when nothing is ready. Otherwise the previous
     * NativeAd is destroyed before the new one replaces it, and the ad is rendered into
     * mATNativeView with default prepare info.
     */
    public void showNativeAd() {
        // Records entry into the ad scenario for this placement before the ready check.
        ATNative.entryAdScenario(SPStaticUtils.getString("nativeId", ""), "");
        if (mATNative == null) {
            Log.d(TAG, "native ad not ready mATNative==null");
            return;
        }

        if (!mATNative.checkAdStatus().isReady()) {
            Log.d(TAG, "native ad not ready");
            runOnUiThread(() -> webView.evaluateJavascript("javascript:nativeAdLoadFailCallBack()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.d(TAG, "value：" + value);
                }
            }));

            return;
        }
        // Looks the view up again if it was lost, since rendering needs a target container.
        if (mATNativeView == null) {
            mATNativeView = findViewById(R.id.native_ad_view);
        }
        NativeAd nativeAd = mATNative.getNativeAd();
        if (nativeAd != null) {
            // The old ad is destroyed before being dropped, so only one ad stays bound to the
            // container.
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = nativeAd;
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {

                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    Log.d(TAG, "native ad onAdImpressed:\n" + entity.toString());
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    Log.d(TAG, "native ad onAdClicked:\n" + entity.toString());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView nativeAdView) {
                    Log.d(TAG, "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView nativeAdView) {
                    Log.d(TAG, "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView nativeAdView, int progress) {
                    Log.d(TAG, "native ad onAdVideoProgress:" + progress);
                }
            });
            ATNativePrepareInfo nativePrepareInfo = new ATNativePrepareInfo();

            // Render first, then prepare, so the container holds the ad's views before click and
            // impression tracking is attached.
            mNativeAd.renderAdContainer(mATNativeView, null);
            mNativeAd.prepare(mATNativeView, nativePrepareInfo);
        } else {
            Log.d(TAG, "nativeAd ad not ready");
        }
    }

    /**
     * Hides the container, destroys the current ad and detaches listeners from the loader so later
     * loader callbacks have no listener to reach.
     */
    private void DestroyNativeAd() {
        mATNativeView.setVisibility(View.GONE);
        if (mNativeAd != null) {
            mNativeAd.destory();
        }

        if (mATNative != null) {
            // Clearing listeners only stops callbacks; the loader object itself stays referenced.
            mATNative.setAdListener(null);
            mATNative.setAdSourceStatusListener(null);
            mATNative.setAdMultipleLoadedListener(null);
        }
        mNativeAd = null;
    }


    /**
     * Forwards the activity lifecycle to the native ad so it can resume its media; onPause below
     * does the reverse.
     */
    @Override
    protected void onResume() {
        if (mNativeAd != null) {
            mNativeAd.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mNativeAd != null) {
            mNativeAd.onPause();
        }
        super.onPause();
    }

    /**
     * Native ad cleanup comes before releasing the player; after release the shared player cannot
     * be used again.
     */
    @Override
    protected void onDestroy() {
        DestroyNativeAd();
        // Frees the player's resources; audio bridge calls after this point would act on a
        // released player.
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Handles back presses the WebView key listener did not consume. The same lock applies; with
     * history it hides only the native ad before going back, and otherwise default handling closes
     * the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onBackPressed: " + isCloseBack);
        if (keyCode == KeyEvent.KEYCODE_BACK && isCloseBack) { // 页面已禁用返回
            return true;
        }
        // Unlike the WebView listener, this path leaves both banner containers as they are.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { // 表示按返回键
            mATNativeView.setVisibility(View.GONE);

            webView.goBack(); //后退
            return true;    //已处理
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Answers the pending file chooser for request code 1 with one Uri from the intent's data on
     * RESULT_OK, or with null otherwise, which WebView reads as a cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            // Ignores a result when no chooser is pending, such as after the callback was already
            // answered.
            if (fileUploadCallback == null) return;

            Uri[] result = null;
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    result = new Uri[]{Uri.parse(dataString)};
                }
            }

            // Cleared right after answering so the callback is used only once.
            fileUploadCallback.onReceiveValue(result);
            fileUploadCallback = null;
        }
    }


}
