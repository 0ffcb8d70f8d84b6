package com.hqf.yqad.csj;

import android.app.Activity;
import android.widget.FrameLayout;

import com.hqf.yqad.OnAdLoadCallBack;

/** Stand-in for the ad library's banner ad: shows no ad; a load reports success. */
public class CsjBannerNativeAd extends NoAd {
    public CsjBannerNativeAd(Activity activity, FrameLayout container) {
    }

    public void executeCallback(OnAdLoadCallBack callBack) {
        reportSuccess(callBack::onLoadSuccess);
    }

    /** After this, a pending load reports nothing. */
    public void onClearAd() {
        clear();
    }
}
