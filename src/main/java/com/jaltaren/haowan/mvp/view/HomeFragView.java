/*
 * Callbacks a presenter uses to update the home screen: 3D model lists with or without an ad flag,
 * lock results and failures carrying a type code, version check and push strategy, download
 * progress, errors and finished files, and the home ad dialog. showDownloadSuccess is overloaded
 * with and without a type.
 */
package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.ui.bean.VersionBean;
import com.hqf.app.common.model.Model3dBean;

import java.io.File;
import java.util.List;

public interface HomeFragView {
    void fingerShowAd(boolean isFingerShowAd,List<Model3dBean> model3dBeans);
    void onFailed(int type,String msg);
    void fingerPaperLockSuccess();
    void fingerPaperFailed(int type,String msg);
    void model3DBeanPaperShow(List<Model3dBean> model3dBeans);


    void versionUpdate(VersionBean bean);

    void showDownloadLoading(long currentLength);

    void showDownloadError(String msg);

    void showDownloadSuccess(int type,File file);
    void showDownloadSuccess(File file);
    void showDownloadFailed(int type,String msg);
    void versionUpdatePush(boolean inStrategy);

    void homeAdDialogShow();
}
