/*
 * Lists the specials on the shared more-list screen: initView gives it the cover and name readers
 * and asks the presenter for the first page, the reply arrives through loadDataSuccess or
 * loadDataFail, and a tap opens the special screen with the item's id under "special_choose".
 */
package com.jaltaren.haowan.ui.lock;

import com.jaltaren.haowan.mvp.presenter.SpecialMorePresenter;
import com.jaltaren.haowan.mvp.view.SpecialMoreView;
import com.jaltaren.haowan.ui.bean.SpecialBean;
import com.jaltaren.haowan.util.ActivityUtil;

import java.util.List;

/**
 * All specials; a tap opens the special.
 */
public class SpecialMoreActivity extends MoreListActivity<SpecialMoreView, SpecialMorePresenter, SpecialBean>
        implements SpecialMoreView {
    /**
     * Number of items asked for together with page 1 in initView.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    protected SpecialMorePresenter createPresenter() {
        return new SpecialMorePresenter();
    }

    @Override
    protected void initView() {
        setUp("专题", SpecialBean::getCover, SpecialBean::getName);
        mPresenter.loadData(1, PAGE_SIZE);
    }

    @Override
    protected void onItemClick(SpecialBean item) {
        ActivityUtil.openActivity(this, SpecialActivity.class, "special_choose", item.getId());
    }

    @Override
    public void loadDataSuccess(List<SpecialBean> list) {
        showItems(list);
    }

    @Override
    public void loadDataFail(String msg) {
        showFailure();
    }
}
