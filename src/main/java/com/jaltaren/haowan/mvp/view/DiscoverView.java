/*
 * Discover page callbacks: style data loaded or failed with a code, a lock result by type, and ad
 * banner visibility with its items.
 */
package com.jaltaren.haowan.mvp.view;

import com.hqf.app.common.model.RollIconStyleBean;
import com.hqf.app.common.model.RollStyleItem;

import java.util.List;

public interface DiscoverView {

    void onLoadSuccess(RollIconStyleBean rollIconStyleBean);

    void rollLock(int type);

    void onLoadFailed(int code, String msg);

    void discoverAdBannerShow(boolean show, List<RollStyleItem> rollStyleItems);
}
