package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.ui.bean.ModelDetailBean;

import java.io.File;

/**
 * The download success callback carries the item's list position alongside the file.
 */
public interface FingerDetailView {
    void loadFingerSuccess(ModelDetailBean bean);

    void loadFingerFail(String msg);

    void showDownloadSuccess(int type,File file, int position);

    void showDownloadFailed(String msg);


}
