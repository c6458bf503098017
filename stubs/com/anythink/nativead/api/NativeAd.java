/*
 * Stand-in for the TaKu (AnyThink) ad SDK, which no registry here serves and which is not rebuilt:
 * the members the app calls, behaving as a filled ad network.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

/**
 * A loaded native ad: rendered as a plain "广告" placeholder, impressed once prepared.
 */
public class NativeAd {
    private final Context context;
    private final String placementId;
    private ATNativeEventListener listener;
    private ATNativeView container;

    NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    public void renderAdContainer(ATNativeView view, View selfRenderView) {
        container = view;
        view.removeAllViews();
        TextView ad = new TextView(context);
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(21, 101, 192));
        ad.setMinHeight(200);
        view.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void prepare(ATNativeView view, ATNativePrepareInfo prepareInfo) {
        ATAdInfo info = new ATAdInfo(placementId, null, null);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdImpressed(view, info);
            }
        });
    }

    public void destory() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
