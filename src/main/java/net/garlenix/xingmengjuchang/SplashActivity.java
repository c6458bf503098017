/*
 * Launch screen that asks the backend for the ad and app settings, stores each field of the answer
 * in the shared preferences, and then starts MainActivity and finishes itself. The request runs on
 * an io thread and its answer is handled on the main thread. Success and failure both end in
 * openMain, so the app moves on whether or not the settings arrived. On failure nothing is
 * written, so any values stored earlier stay as they were.
 */
package net.garlenix.xingmengjuchang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.garlenix.xingmengjuchang.network.NetworkManager;
import net.garlenix.xingmengjuchang.network.api.ApiService;
import net.garlenix.xingmengjuchang.network.bean.ResponseData;
import net.garlenix.xingmengjuchang.network.bean.TaKuAdBean;
import net.garlenix.xingmengjuchang.network.exception.ApiException;
import net.garlenix.xingmengjuchang.network.exception.ErrorConsumer;

/**
 * Launcher: fetches the ad and WeChat settings that MainActivity reads, then opens MainActivity.
 */
public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NetworkManager.getInstance().initRetrofitRxJava().create(ApiService.class).taKuAdConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseData<TaKuAdBean>>() {
            @Override
            public void accept(ResponseData<TaKuAdBean> data) throws Exception {
                TaKuAdBean bean = data.getData();
                Log.d(TAG, "taKuAdConfig: " + bean);

                // Each field goes under its own key, and later reads must use exactly these key
                // strings.
                SPStaticUtils.put("wxAppId", bean.getWxAppId());
                SPStaticUtils.put("motivateId", bean.getMotivateId());
                SPStaticUtils.put("taKuAppId", bean.getTaKuAppId());
                SPStaticUtils.put("taKuKey", bean.getTaKuKey());
                SPStaticUtils.put("bottomBannerId", bean.getBottomBannerId());
                SPStaticUtils.put("topBannerId", bean.getTopBannerId());
                SPStaticUtils.put("nativeId", bean.getNativeId());

                // openMain comes after every put, so MainActivity starts with the new values
                // already stored.
                openMain();
            }
        }, new ErrorConsumer() {
            @Override
            protected void error(ApiException ex) {
                Log.d(TAG, "taKuAdConfig err: " + ex.getCode() + " " + ex.getMessage());
                // The toast shows the exception's message. For an unreachable backend, that
                // message names the host.
                ToastUtils.showLong(ex.getMessage());

                openMain();
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the launcher from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }
}
