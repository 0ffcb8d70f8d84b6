/*
 * Callbacks for the weight icon screen: a paged Model3dBean response, lock success, ad visibility,
 * and failures or download results tagged with a type code.
 */
package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.ui.bean.PageResponseBean;
import com.hqf.app.common.model.Model3dBean;

import java.io.File;

public interface WeightIconView {

    void iconPaperShow(PageResponseBean<Model3dBean> page);
    void showDownloadSuccess(int type, File file);
    void showDownloadFailed(int type,String msg);
    void iconPaperFailed(int type,String msg);
    void iconPaperLockSuccess();
    void rollIconShowAd(boolean show);
}
