/*
 * Callbacks for the 2D icon wallpaper screen: preview list loaded, lock success, ad visibility,
 * and download or load failures tagged with a type code.
 */
package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.ui.bean.WallPaperPreviewBean;

import java.io.File;
import java.util.List;

public interface JME2DView {

    void iconPaperShow(List<WallPaperPreviewBean> wallPaperPreviewBeans);
    void showDownloadSuccess(int type, File file);
    void showDownloadFailed(int type,String msg);
    void iconPaperFailed(int type,String msg);
    void iconPaperLockSuccess();
    void jme2DIconShowAd(boolean show);
}
