package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.ui.bean.LeftBean;
import com.hqf.app.common.model.Model3dBean;

import java.io.File;
import java.util.List;

/**
 * Both list success callbacks pass back the id that was requested along with the loaded list.
 */
public interface ClassificationView {
    void loadDataClassificationSuccess(int categoryId,List<LeftBean> list);
    void loadDataClassificationFail(String msg);
    void showDownloadSuccess(int type, File file);
    /**
     * isRefresh is a boxed Integer, so callers may pass null.
     */
    void loadDataM3dSuccess(int columnId,List<Model3dBean> list,Integer isRefresh,int totalPages);
    void showDownloadFailed(int type,String msg);
    void loadDataM3dFail(String msg);
}
