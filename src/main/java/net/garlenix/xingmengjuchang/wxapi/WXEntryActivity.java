/*
 * Receives the callback that the WeChat SDK delivers to this activity and passes successful
 * results into the page held in MainActivity.webView. onCreate hands the launching intent to the
 * shared MainActivity.mWXapi, which calls back onReq or onResp on this object. onResp picks a
 * JavaScript function from the response type, so a share success, a login authorization code or a
 * business-view result each becomes a call on the page. The activity sets no content view and
 * finishes once a response is handled.
 */
package net.garlenix.xingmengjuchang.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import net.garlenix.xingmengjuchang.MainActivity;

/**
 * Target that the WeChat SDK opens with its result. It forwards share, login and business-view
 * (receipt) results to the page in MainActivity.webView.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleIntent reads the extras WeChat put on the intent and dispatches to onReq or onResp
        // on this handler. mWXapi is read as a static field of MainActivity, so it must already
        // exist when this activity starts.
        MainActivity.mWXapi.handleIntent(getIntent(), this);
    }

    public void onReq(BaseReq req) {
        Log.v("******", "onResp AS " + "微信回复应用: " + req.toString());
    }

    public void onResp(BaseResp resp) {
        Log.v("******", "onResp AS " + "微信回复应用: " + resp.errStr);
        Log.v("******", "onResp: " + "错误码" + resp.errCode);
        // Only ERR_OK reaches the page. Cancel and denied just close the activity, and any other
        // code skips the switch with nothing sent.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.v("******", "onResp: type" + resp.getType());
                switch (resp.getType()) {
                    //  分享
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Log.v("分享成功:", "分享成功: ");
                        // The worker thread only posts back to the UI thread, because
                        // WebView.evaluateJavascript has to run on the thread that owns the
                        // WebView.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                runOnUiThread(() -> MainActivity.webView.evaluateJavascript("javascript:shareForFriendsCallback()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        Log.d("TTAdManagerHolder", "分享成功：" + value);
                                    }
                                }));

                            }
                        }).start();
                        finish();
                        break;
                    //  登录
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        // For a login response the SDK object is a SendAuth.Resp. Its code goes
                        // into the page as a single-quoted string, so a code of abc becomes the
                        // call wxLoginAndroidCallBack('abc').
                        String code = ((SendAuth.Resp) resp).code;

                        Log.v("授权成功:", "code: " + code);

                        new Thread(new Runnable() {


                            @Override
                            public void run() {
                                runOnUiThread(() -> MainActivity.webView.evaluateJavascript("javascript:wxLoginAndroidCallBack('" + code + "')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        Log.d("TTAdManagerHolder", "微信code：" + value);
                                    }
                                }));
                            }
                        }).start();


                        // This case has no finish() of its own; the call after the switch closes
                        // the activity.
                        break;
                    // A business-view result only signals wxConfirmReceiptCallBack, with no
                    // arguments.
                    case ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW:
                        Log.v("提现成功:", "提现成功: ");
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                runOnUiThread(() -> MainActivity.webView.evaluateJavascript("javascript:wxConfirmReceiptCallBack()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        Log.d("TTAdManagerHolder", "微信code：" + value);
                                    }
                                }));

                            }
                        }).start();
                        finish();
                        break;

                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
        }
        // Runs on every path, so the activity closes after a login and for error codes that are
        // not matched above.
        finish();
    }
}
