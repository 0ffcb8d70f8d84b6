package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.ui.bean.LeftBean;
import com.hqf.app.common.model.Model3dBean;

import java.io.File;
import java.util.List;

/**
 * Both list success callbacks pass back a position along with the loaded list.
 */
public interface ClassificationView {
    void loadDataClassificationSuccess(int position,List<LeftBean> wallpaperPreviewBean);
    void loadDataClassificationFail(String msg);
    void showDownloadSuccess(int type, File file);
    /**
     * id is a boxed Integer, so callers may pass null.
     */
    void loadDataM3dSuccess(int position,List<Model3dBean> wallpaperPreviewBean,Integer id,int type);
    void showDownloadFailed(int type,String msg);
    void loadDataM3dFail(String msg);
}
