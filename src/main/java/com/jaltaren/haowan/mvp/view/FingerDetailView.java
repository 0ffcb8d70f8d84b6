package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.ui.bean.ModelDetailBean;

import java.io.File;

/**
 * The download success callback carries a width alongside the file.
 */
public interface FingerDetailView {
    void loadFingerSuccess(ModelDetailBean bean);

    void loadFingerFail(String msg);

    void showDownloadSuccess(int type,File file, int width);

    void showDownloadFailed(String msg);


}
