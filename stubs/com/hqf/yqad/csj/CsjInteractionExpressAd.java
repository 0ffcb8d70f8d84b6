package com.hqf.yqad.csj;

import android.app.Activity;

import com.hqf.yqad.OnAdLoadCallBack;

/** Stand-in for the ad library's interaction (pop-up) ad: shows no ad; a load reports success. */
public class CsjInteractionExpressAd extends NoAd {
    public CsjInteractionExpressAd(Activity activity) {
    }

    public void executeCallback(OnAdLoadCallBack callBack) {
        reportSuccess(callBack::onLoadSuccess);
    }

    /** After this, a pending load reports nothing. */
    public void onDestroy() {
        clear();
    }
}
