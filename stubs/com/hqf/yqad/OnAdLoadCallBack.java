package com.hqf.yqad;

/** Stand-in for the ad library's load callback (this stand-in shows no ad). */
public interface OnAdLoadCallBack {
    void onLoadSuccess();

    void onLoadFailed();
}
