/*
 * Callbacks for the special detail screen: the detail bean, a page of bean entities, and typed
 * download results, each paired with a failure method.
 */
package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.ui.bean.BeanEntityBean;
import com.jaltaren.haowan.ui.bean.SpecialDetailBean;

import java.io.File;

public interface SpecialView {
    void obtainDetailSuccess(SpecialDetailBean bean);
    void obtainDetailFail(String msg);

    void loadBeanListSuccess(BeanEntityBean bean);
    void loadBeanListFail(String msg);


    void showDownloadSuccess(int type,File file);
    void showDownloadFailed(int type,String msg);
}
