package com.hqf.yqad;

/** Stand-in for the ad library's rewarded-ad callback (this stand-in shows no ad). */
public interface OnAdLoadRewardCallBack {
    void onLoadSuccess();

    void onLoadFailed();

    void onLoadRewardCallBack();
}
