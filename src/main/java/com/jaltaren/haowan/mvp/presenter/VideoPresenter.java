package com.jaltaren.haowan.mvp.presenter;

import com.jaltaren.haowan.mvp.view.VideoModelView;
import com.hqf.app.common.mvp.BasePresenter;

/**
 * It has no requests of its own and only binds VideoModelView to BasePresenter.
 */
public class VideoPresenter extends BasePresenter<VideoModelView> {
    public VideoPresenter() {
    }
}
