package com.hqf.yqad.csj;

import android.app.Activity;
import android.widget.FrameLayout;

import com.hqf.yqad.OnAdLoadCallBack;

/** Stand-in for the ad library's splash ad: shows no ad; a load reports success. */
public class CsjSplashAd extends NoAd {
    public CsjSplashAd(Activity activity, FrameLayout container) {
    }

    public void executeCallback(OnAdLoadCallBack callBack) {
        reportSuccess(callBack::onLoadSuccess);
    }
}
