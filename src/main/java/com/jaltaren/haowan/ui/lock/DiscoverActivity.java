/*
 * Feeds the shared paged grid from DiscoverPresenter. Each loaded page passes through the
 * presenter's ad check before its items reach the list. A tap asks the presenter to unlock before
 * anything opens.
 */
package com.jaltaren.haowan.ui.lock;

import com.hqf.app.common.model.RollIconStyleBean;
import com.hqf.app.common.model.RollStyleItem;
import com.jaltaren.haowan.mvp.presenter.DiscoverPresenter;
import com.jaltaren.haowan.mvp.view.DiscoverView;
import com.jaltaren.haowan.util.ActivityUtil;

import java.util.List;

/**
 * The gravity icon styles, page by page, with the "faxian" banner ad; a tap unlocks the style and
 * opens its gravity screen.
 */
public class DiscoverActivity extends MoreListActivity<DiscoverView, DiscoverPresenter, RollStyleItem>
        implements DiscoverView {
    /**
     * Remembered between the tap and the rollLock callback, because that callback carries only a
     * result code.
     */
    private int chosenId;

    @Override
    protected DiscoverPresenter createPresenter() {
        return new DiscoverPresenter();
    }

    @Override
    protected void initView() {
        setUp("重力图标", RollStyleItem::getCover, RollStyleItem::getName);
        // Must follow setUp, which creates the adapter that showItems later fills.
        mPresenter.rollImageList(1);
    }

    @Override
    protected void loadPage(int page) {
        mPresenter.rollImageList(page);
    }

    @Override
    protected void onItemClick(RollStyleItem item) {
        chosenId = item.getId();
        mPresenter.lockRollParticle(chosenId);
    }

    @Override
    public void onLoadSuccess(RollIconStyleBean rollIconStyleBean) {
        // Set before the items arrive, so the scroll listener knows whether a further page exists.
        pageCount = rollIconStyleBean.getPageCount();
        mPresenter.adSwitch(rollIconStyleBean.getRecords());
    }

    @Override
    public void discoverAdBannerShow(boolean show, List<RollStyleItem> rollStyleItems) {
        showAd(show);
        showItems(rollStyleItems);
    }

    @Override
    public void rollLock(int type) {
        // Only code 0 opens the gravity screen; any other code leaves the user on the list.
        if (type == 0) {
            ActivityUtil.openActivity(this, NewRollIconActivity.class, "id", chosenId);
        }
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        showFailure();
    }
}
