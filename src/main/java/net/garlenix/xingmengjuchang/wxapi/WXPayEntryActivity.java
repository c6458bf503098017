/*
 * Receives WeChat Pay results and reports them to the page in MainActivity.webView through
 * alipayOpenMmbershipPaymentAndroidCallBack. onCreate hands the intent to the shared
 * MainActivity.mWXapi, which then calls onResp. Only pay-type responses are handled: the code
 * reads the order number stored under the key orderNo, reports success, failure or cancel, then
 * removes that key and finishes. isWxAvilible is a separate static check that scans the installed
 * packages for the WeChat package name.
 */
package net.garlenix.xingmengjuchang.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;

import com.blankj.utilcode.util.SPStaticUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.List;

import net.garlenix.xingmengjuchang.MainActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

        private static final String TAG = "WXPayEntryActivity";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            MainActivity.mWXapi.handleIntent(this.getIntent(), this);
        }

        @Override
        public void onReq(BaseReq req) {
            req.getType();
        }

        //0: 支付成功，-1: 支付失败，-2: 用户取消
        @Override
        public void onResp(BaseResp resp) {
            Log.e(WXPayEntryActivity.TAG, "onResp---> " + resp.errCode);
            Log.e(WXPayEntryActivity.TAG, "onResp---> " + resp.getType());
            // Only payment responses are handled; for any other type nothing is sent to the page
            // and finish() is not reached.
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                // Read before branching so that a success can return the stored order number; an
                // empty string is used when none was stored.
                String orderNo = SPStaticUtils.getString("orderNo","");
                if(resp.errCode == BaseResp.ErrCode.ERR_OK){
                    Log.e(WXPayEntryActivity.TAG, "onResp---> 支付成功" + resp.errCode);
                    // The first argument '1' marks success and the second carries the order
                    // number, so an orderNo of A17 gives
                    // alipayOpenMmbershipPaymentAndroidCallBack('1','A17').
                    runOnUiThread(() -> MainActivity.webView.evaluateJavascript("javascript:alipayOpenMmbershipPaymentAndroidCallBack('1','" + orderNo + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d(TAG, "value：" + value);
                        }
                    }));
                }else if(resp.errCode == BaseResp.ErrCode.ERR_COMM){
                    Log.e(WXPayEntryActivity.TAG, "onResp---> 支付失败"+ resp.errCode);
                    // Failure and cancel both send '0' and put a message string where a success
                    // puts the order number.
                    runOnUiThread(() -> MainActivity.webView.evaluateJavascript("javascript:alipayOpenMmbershipPaymentAndroidCallBack('0','支付失败')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d(TAG, "value：" + value);
                        }
                    }));
                }else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                    Log.e(WXPayEntryActivity.TAG, "onResp---> 用户取消" + resp.errCode);
                    runOnUiThread(() -> MainActivity.webView.evaluateJavascript("javascript:alipayOpenMmbershipPaymentAndroidCallBack('0','用户取消')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d(TAG, "value：" + value);
                        }
                    }));
                }

                // Cleared after every pay result, including codes that none of the branches match,
                // so the next payment does not pick up an old order number.
                SPStaticUtils.remove("orderNo");


                finish();
            }
        }

        /**
         * Returns true as soon as any installed package is named com.tencent.mm. A null package
         * list is treated as not installed.
         */
        public static boolean isWxAvilible(Context context) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> pinfo = pm.getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                        return true;
                    }
                }
            }

            return false;
        }
}
