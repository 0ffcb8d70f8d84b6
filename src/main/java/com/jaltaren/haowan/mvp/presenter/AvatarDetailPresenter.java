/*
 * Binds AvatarDetailView to BasePresenter without adding any methods or state.
 */
package com.jaltaren.haowan.mvp.presenter;

import com.jaltaren.haowan.mvp.view.AvatarDetailView;
import com.hqf.app.common.mvp.BasePresenter;

public class AvatarDetailPresenter extends BasePresenter<AvatarDetailView> {


}
