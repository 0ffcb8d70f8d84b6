/*
 * Callback contract through which a presenter reports results to a list screen: bean list pages,
 * two separate banner loads, version checks and push strategy, file download progress and results,
 * and the home ad dialog. Most loads have a paired failure method, some carrying a type or code,
 * and showDownloadSuccess is overloaded with and without a type code.
 */
package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.ui.bean.BeanEntityBean;
import com.jaltaren.haowan.ui.bean.HomeBannerBean;
import com.jaltaren.haowan.ui.bean.VersionBean;

import java.io.File;
import java.util.List;

public interface BeanFragView {
    void loadBeanListSuccess(BeanEntityBean bean, boolean isScroll);

    void loadBeanListFail(String msg);

    void onGetBannerSuccess(List<HomeBannerBean> list);

    void onGetBannerFail(String msg);

    void loadBannerListSuccess(List<HomeBannerBean> list);

    void loadBannerListFail(String msg);


    void versionUpdate(VersionBean bean);

    void versionUpdateFail(int code,String msg);

    void showDownloadLoading(long currentLength);

    void showDownloadError(String msg);

    void showDownloadSuccess(int type,File file);

    void homeAdDialogShow();

    void showDownloadSuccess(File file);
    void showDownloadFailed(int type,String msg);

    void versionUpdatePush(boolean inStrategy);
    void homeAdDialogFail(int type,String msg);
}
