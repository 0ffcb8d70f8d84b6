/*
 * Ties FingerSettingView to the base presenter, adding no requests or state.
 */
package com.jaltaren.haowan.mvp.presenter;

import com.jaltaren.haowan.mvp.view.FingerSettingView;
import com.hqf.app.common.mvp.BasePresenter;

public class FingerSettingPresenter extends BasePresenter<FingerSettingView> {
}
