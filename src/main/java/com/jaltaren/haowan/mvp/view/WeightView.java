/*
 * Callbacks for the weight screen: finger class lists with or without an ad flag, lock success,
 * and type-coded failures and download results.
 */
package com.jaltaren.haowan.mvp.view;

import com.hqf.app.common.model.FingerClassBean;

import java.io.File;
import java.util.List;

public interface WeightView {
    void weightShow(List<FingerClassBean> fingerClassBeans);
    void showDownloadSuccess(int type, File file);
    void showDownloadFailed(int type,String msg);
    void weightFailed(int type,String msg);
    void weightLockSuccess();
    void weightShowAd(boolean isWeightShowAd,List<FingerClassBean> fingerClassBeans);
}
