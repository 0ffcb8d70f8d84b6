/*
 * Two callbacks delivering a loaded list of special beans or a failure message.
 */
package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.ui.bean.SpecialBean;

import java.util.List;

public interface SpecialMoreView {
    void loadDataSuccess(List<SpecialBean> list);
    void loadDataFail(String msg);
}
