/*
 * Pages through the 3D models on the shared list screen. At start it asks for the "weighticon" ad
 * switch and page 1, and loadPage asks for any later page. A tap sends the unlock request, shows
 * the loading dialog and hands the model to ModelPreview, whose download callbacks come back here.
 * The dialog closes when start returns false, when arrived returns true, or on any download
 * failure.
 */
package com.jaltaren.haowan.ui.lock;

import com.hqf.app.common.model.Model3dBean;
import com.jaltaren.haowan.mvp.presenter.WeightIconPresenter;
import com.jaltaren.haowan.mvp.view.WeightIconView;
import com.jaltaren.haowan.ui.JME3DActivity;
import com.jaltaren.haowan.ui.bean.PageResponseBean;
import com.jaltaren.haowan.util.ModelPreview;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.File;

/**
 * The 3D models, page by page, with the "weighticon" banner ad; a tap unlocks the model, fetches
 * its files and opens the 3D screen.
 */
public class WeightIconActivity extends MoreListActivity<WeightIconView, WeightIconPresenter, Model3dBean>
        implements WeightIconView {
    private ModelPreview modelPreview;

    @Override
    protected WeightIconPresenter createPresenter() {
        return new WeightIconPresenter();
    }

    @Override
    protected void initView() {
        setUp("3D模型", Model3dBean::getCover, Model3dBean::getName);
        modelPreview = new ModelPreview(this);
        mPresenter.adSwitch("weighticon");
        mPresenter.wallPaperPreview(1);
    }

    @Override
    protected void loadPage(int page) {
        mPresenter.wallPaperPreview(page);
    }

    @Override
    protected void onItemClick(Model3dBean item) {
        mPresenter.wallpaperLock(item.getId());
        showLoadingDialog();
        if (!modelPreview.start(item, JME3DActivity.class, mPresenter::downloadFile)) {
            dismissLoadingDialog();
        }
    }

    @Override
    public void iconPaperShow(PageResponseBean<Model3dBean> page) {
        // pageCount is a base-class field, refreshed from every page reply before the items are
        // shown.
        pageCount = page.getPageCount();
        showItems(page.getContent());
    }

    @Override
    public void showDownloadSuccess(int type, File file) {
        // The callback is moved onto the UI thread before it touches the preview or the dialog.
        runOnUiThread(() -> {
            if (modelPreview.arrived(type, file)) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void showDownloadFailed(int type, String msg) {
        runOnUiThread(() -> {
            ToastUtils.s(this, "网络错误，请检测网络后再试");
            dismissLoadingDialog();
        });
    }

    @Override
    public void iconPaperFailed(int type, String msg) {
        // Only type 0 switches the list to its failure state; every type shows the message.
        if (type == 0) {
            showFailure();
        }
        ToastUtils.s(this, msg);
    }

    @Override
    public void iconPaperLockSuccess() {
    }

    @Override
    public void rollIconShowAd(boolean show) {
        showAd(show);
    }
}
