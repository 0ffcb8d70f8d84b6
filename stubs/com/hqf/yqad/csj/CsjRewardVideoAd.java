package com.hqf.yqad.csj;

import android.content.Context;

import com.hqf.yqad.OnAdLoadRewardCallBack;

/** Stand-in for the ad library's rewarded video ad: shows no ad; a load reports success. */
public class CsjRewardVideoAd extends NoAd {
    public CsjRewardVideoAd(Context context, int type) {
    }

    public void executeCallback(OnAdLoadRewardCallBack callBack) {
        reportSuccess(callBack::onLoadSuccess);
    }

    /** After this, a pending load reports nothing. */
    public void onDestroy() {
        clear();
    }
}
