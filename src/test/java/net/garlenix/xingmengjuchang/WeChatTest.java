/*
 * Robolectric tests that the app's WeChat features talk to WeChat through the real open SDK.
 * installWeChat registers a fake com.tencent.mm package whose meta-data carries the SDK version. A
 * bridge call makes the SDK start an activity in that package, which sentToWeChat takes back so
 * the test can parse it with the SDK's request classes. answer serializes an SDK response, sends
 * it to one of the app's entry activities and creates that activity; the test then waits for the
 * JavaScript callback the app loads.
 */
package net.garlenix.xingmengjuchang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import net.garlenix.xingmengjuchang.wxapi.WXEntryActivity;
import net.garlenix.xingmengjuchang.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The test plays WeChat: an installed com.tencent.mm, and its answers sent with the SDK's own classes.
 */
public class WeChatTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** WeChat's provider; it keeps the arguments of the last request. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static so the test can read what the provider instance Robolectric created received;
         * each query overwrites it.
         */
        static String[] lastArgs;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            lastArgs = args;
            return null;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The version in the meta-data decides what the app may do: the receipt test shows 620889344
     * opening the transfer view, while one less asks for an update.
     */
    private void installWeChat(int openSdkVersion) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", openSdkVersion);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        wechat.signatures = new Signature[]{new Signature("0102")};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** The request the SDK sent to WeChat. */
    private Bundle sentToWeChat(String entry) {
        // The next started activity is the request the SDK launched. Its class must be WeChat's
        // stub entry for that kind of request, for example WXEntryActivity for login and share.
        Intent sent = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("com.tencent.mm.plugin.base.stub." + entry, sent.getComponent().getClassName());
        return sent.getExtras();
    }

    /** WeChat's answer, started in the app's entry activity. */
    private void answer(BaseResp resp, Class<? extends Activity> entry) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        // send starts an intent at the entry activity, and the token extra is added to that intent
        // before the activity is built from it. Only create runs, so onCreate alone handles the
        // response.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(entry, intent).create();
    }

    @Test
    public void wxLoginSendsAuthAndTheAnswerGivesTheCode() {
        installWeChat(0x28000000);
        launch();
        bridge.wxLogin();
        SendAuth.Req req = new SendAuth.Req(sentToWeChat("WXEntryActivity"));
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c0de";
        answer(resp, WXEntryActivity.class);
        // The code from the reply, c0de, is handed to the page's wxLoginAndroidCallBack.
        awaitJs("javascript:wxLoginAndroidCallBack('c0de')");
    }

    @Test
    public void wxPaySendsTheBackendsOrderAndTheAnswerGivesTheResult() {
        installWeChat(0x28000000);
        launch();
        // Payment is asked for after a login with token t1, and the order number n9 comes back in
        // the success callback below.
        bridge.loginSucess("t1");
        bridge.wxOpenMmbershipPayment("n9");
        PayReq req = new PayReq();
        req.fromBundle(sentToWeChat("WXPayEntryActivity"));
        assertEquals("1900000109", req.partnerId);
        assertEquals("Sign=WXPay", req.packageValue);
        answer(new PayResp(), WXPayEntryActivity.class);
        // A default PayResp has error code 0 and maps to '1' with the order number; a user cancel
        // maps to '0' with the cancel message.
        awaitJs("javascript:alipayOpenMmbershipPaymentAndroidCallBack('1','n9')");
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(cancelled, WXPayEntryActivity.class);
        awaitJs("javascript:alipayOpenMmbershipPaymentAndroidCallBack('0','用户取消')");
    }

    @Test
    public void wxConfirmReceiptOpensTheTransferViewOrAsksOldWeChatToUpdate() {
        // Registers WeChatProvider under the authority the SDK queries, so the business-view
        // request lands in lastArgs.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        installWeChat(620889344);
        launch();
        bridge.WxConfirmReceipt("m1", "p 1");
        assertTrue(Arrays.asList(WeChatProvider.lastArgs).contains("requestMerchantTransfer"));
        // The query string is form-encoded, so the package "p 1" arrives as p+1, after the
        // merchant id and the app's WeChat app id.
        assertTrue(Arrays.asList(WeChatProvider.lastArgs).contains("mchId=m1&appId=wx0123456789abcdef&package=p+1"));
        WXOpenBusinessView.Resp resp = new WXOpenBusinessView.Resp();
        resp.businessType = "requestMerchantTransfer";
        answer(resp, WXEntryActivity.class);
        awaitJs("javascript:wxConfirmReceiptCallBack()");

        // Reinstalling replaces the package with one version lower, which is too old, and the app
        // toasts that WeChat must be updated.
        installWeChat(620889343);
        bridge.WxConfirmReceipt("m1", "p1");
        assertEquals("请更新微信版本", toastText());
    }

    @Test
    public void shareSendsLinkWithFetchedThumbnailAndImages() throws Exception {
        byte[] thumb = {(byte) 0x89, 'P', 'N', 'G'};
        // A local HTTP server on a free port serves the thumbnail, so the share fetches a real
        // URL.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/t.png", exchange -> {
            exchange.sendResponseHeaders(200, thumb.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(thumb);
            }
        });
        images.start();
        installWeChat(0x28000000);
        launch();
        try {
            bridge.shareForFriends("t", "d", "http://127.0.0.1:" + images.getAddress().getPort() + "/t.png", "https://h5.example/s");
            SendMessageToWX.Req link = new SendMessageToWX.Req(sentToWeChat("WXEntryActivity"));
            assertEquals(SendMessageToWX.Req.WXSceneSession, link.scene);
            assertEquals("https://h5.example/s", ((WXWebpageObject) link.message.mediaObject).webpageUrl);
            assertArrayEquals(thumb, link.message.thumbData);
        } finally {
            images.stop(0);
        }

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2 by 2 PNG, Base64-encoded as a page would pass it; the image share goes to the
        // timeline scene, while the link share above went to the chat session scene.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        bridge.shareImgForCircleFriends(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, new SendMessageToWX.Req(sentToWeChat("WXEntryActivity")).scene);
        MainActivity.shareImageTextToWeChat("t2", "d2", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        assertEquals("t2", new SendMessageToWX.Req(sentToWeChat("WXEntryActivity")).message.title);
        // A default response, error code 0, ends in shareForFriendsCallback.
        answer(new SendMessageToWX.Resp(), WXEntryActivity.class);
        awaitJs("javascript:shareForFriendsCallback()");
    }

    @Test
    public void shareWithAnUnreachableThumbnailDoesNotCrashTheApp() {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A crash on a background thread would go to the default handler, out of the test's sight;
        // recording it here lets the test assert there was none.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            installWeChat(0x28000000);
            launch();
            // With port 1, the thumbnail fetch is expected to fail.
            bridge.shareForFriends("t", "d", "http://127.0.0.1:1/t.png", "https://h5.example/s");
            // The wait ends on either outcome: a recorded crash, or a log entry with a throwable
            // under the TTAdManagerHolder tag, taken as the app having caught the failure.
            waitFor(() -> crash.get() != null || ShadowLog.getLogsForTag("TTAdManagerHolder").stream().anyMatch(log -> log.throwable != null));
            assertNull(crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void shareWithoutWeChatToastsThatItIsMissing() {
        // No WeChat is installed here, so the share ends in a toast saying WeChat is missing.
        launch();
        bridge.shareForCircleFriends("t", "d", "http://127.0.0.1:1/t.png", "https://h5.example/s");
        waitFor(() -> toastText().equals("未安装微信"));
    }

    @Test
    public void isWxAvilibleOnlyWithWeChatInstalled() {
        assertFalse(WXPayEntryActivity.isWxAvilible(app));
        installWeChat(0x28000000);
        assertTrue(WXPayEntryActivity.isWxAvilible(app));
    }
}
