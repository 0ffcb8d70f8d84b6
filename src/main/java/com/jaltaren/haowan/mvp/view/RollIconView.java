package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.ui.bean.ModelDetailBean;

import java.io.File;

/**
 * Both download callbacks pass the item's list position alongside the result.
 */
public interface RollIconView {

    void loadRollSuccess(ModelDetailBean modelDetailBean);
    void rollIconShowAd(boolean show);
    void loadRollFail(String msg);
    void showDownloadSuccess(int type,File file, int position);
    void showDownloadFailed(int type,String msg,int position);
}
