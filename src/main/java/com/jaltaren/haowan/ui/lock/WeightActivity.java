/*
 * Lists the particle styles after the banner decision. initView asks for the style list,
 * weightShow passes that list on to the "weight" ad switch, and weightShowAd then shows or hides
 * the ad, shows the items and starts one image download per style, keyed by its id. A tap stores
 * the id and asks the presenter to unlock the style. Only the later weightLockSuccess opens the
 * finger detail screen with that id.
 */
package com.jaltaren.haowan.ui.lock;

import com.hqf.app.common.model.FingerClassBean;
import com.jaltaren.haowan.mvp.presenter.WeightPresenter;
import com.jaltaren.haowan.mvp.view.WeightView;
import com.jaltaren.haowan.util.ActivityUtil;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * The particle styles with the "weight" banner ad; each picture is kept in the style folder, and a
 * tap unlocks the style and opens its finger-magic screen.
 */
public class WeightActivity extends MoreListActivity<WeightView, WeightPresenter, FingerClassBean>
        implements WeightView {
    /**
     * Id of the last tapped style, read by weightLockSuccess; a second tap before the answer
     * changes which style is opened.
     */
    private int chosenId;

    @Override
    protected WeightPresenter createPresenter() {
        return new WeightPresenter();
    }

    @Override
    protected void initView() {
        setUp("指尖魔法", FingerClassBean::getImage, FingerClassBean::getName);
        mPresenter.fingerClsList();
    }

    @Override
    protected void onItemClick(FingerClassBean item) {
        chosenId = item.getId();
        mPresenter.lockParticle(chosenId);
    }

    @Override
    public void weightShow(List<FingerClassBean> fingerClassBeans) {
        mPresenter.adSwitch("weight", fingerClassBeans);
    }

    @Override
    public void weightShowAd(boolean isWeightShowAd, List<FingerClassBean> fingerClassBeans) {
        showAd(isWeightShowAd);
        showItems(fingerClassBeans);
        for (FingerClassBean bean : fingerClassBeans) {
            mPresenter.downloadImage(bean.getImage(), bean.getId());
        }
    }

    @Override
    public void showDownloadSuccess(int type, File file) {
    }

    @Override
    public void showDownloadFailed(int type, String msg) {
    }

    @Override
    public void weightFailed(int type, String msg) {
        ToastUtils.s(this, msg);
    }

    @Override
    public void weightLockSuccess() {
        ActivityUtil.openActivity(this, NewFingerDetailActivity.class, "id", chosenId);
    }
}
