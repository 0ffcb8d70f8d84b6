/*
 * Shows the ad slot on a ChooseIconView whether the base ad request succeeds or fails.
 */
package com.jaltaren.haowan.mvp.presenter;

import com.jaltaren.haowan.mvp.view.ChooseIconView;
import com.hqf.app.common.mvp.BasePresenter;

public class ChooseIconPresenter extends BasePresenter<ChooseIconView> {


    @Override
    protected void onAdRequestFailed(int requestCode, String errorMsg) {
        super.onAdRequestFailed(requestCode, errorMsg);
        // Passes true here as well, the same value as on success.
        mvpView.chooseIconShowAd(true);
    }

    @Override
    protected void onAdRequestSuccess() {
        super.onAdRequestSuccess();
        mvpView.chooseIconShowAd(true);
    }
}
