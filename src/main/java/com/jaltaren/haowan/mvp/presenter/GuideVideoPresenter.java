/*
 * Ties GuideVideoView to the base presenter, adding no requests or state.
 */
package com.jaltaren.haowan.mvp.presenter;

import com.jaltaren.haowan.mvp.view.GuideVideoView;
import com.hqf.app.common.mvp.BasePresenter;

public class GuideVideoPresenter extends BasePresenter<GuideVideoView> {
}
