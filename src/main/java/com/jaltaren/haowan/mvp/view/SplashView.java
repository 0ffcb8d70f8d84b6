/*
 * Splash screen callbacks: login result, the global ad toggle, and whether a splash ad should
 * show.
 */
package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.ui.bean.LoginBean;

public interface SplashView {
    void onLoginSuccess(LoginBean loginBean);
    void onLoginFailed(String msg);
    void adGlobalConfig(boolean isUse);

    void splashAdDialogShow(boolean isShow);
}
