/*
 * Callbacks for the profile screen: user data loaded or failed, version check results and push
 * strategy, download progress, errors and the finished file, and a video info result carrying a
 * URL list and message.
 */
package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.ui.bean.LoginBean;
import com.jaltaren.haowan.ui.bean.VersionBean;

import java.io.File;
import java.util.List;

public interface MineView {
    void obtainMineSuccess(LoginBean.UserDTO bean);
    void obtainMineError(String msg);

    void onFailed(int type,String msg);
    void versionUpdate(VersionBean bean);

    void showDownloadLoading(long currentLength);

    void showDownloadError(String msg);

    void showDownloadSuccess(File file);
    void versionUpdatePush(boolean inStrategy);

    void loadVideoInfoComplate(boolean inStrategy, List<String> urlSet, String msg);
}
