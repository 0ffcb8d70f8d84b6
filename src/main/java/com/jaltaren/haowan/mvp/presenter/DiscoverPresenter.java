/*
 * Feeds a DiscoverView with paged roll-style data, sends particle lock requests, and shows or
 * hides its ad banner. rollImageList and lockRollParticle wrap a callback in
 * DefaultHttpSubscriber, apply default schedulers and add the subscription to
 * mCompositeSubscription. adSwitch stores the item list and starts the base ad request for the
 * fixed "faxian" scene. Whichever ad callback fires hands that stored list back to the view, with
 * a flag that is true only on success.
 */
package com.jaltaren.haowan.mvp.presenter;

import com.jaltaren.haowan.YuanQiApp;
import com.jaltaren.haowan.mvp.view.DiscoverView;
import com.jaltaren.haowan.ui.service.ApisInterface;
import com.hqf.app.common.model.RollIconStyleBean;
import com.hqf.app.common.model.RollStyleItem;
import com.hqf.app.common.model.http.HttpResponseModel;
import com.hqf.app.common.mvp.BasePresenter;
import com.hqf.app.common.net.RetrofitManager;
import com.hqf.app.common.net.calllback.DefaultHttpSubscriber;
import com.hqf.app.common.net.calllback.RequestCallBack;
import com.hqf.app.common.net.util.TransformUtils;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.IOException;
import java.util.List;

public class DiscoverPresenter extends BasePresenter<DiscoverView> {

    /**
     * Null until adSwitch runs; afterwards it holds the list from its latest call, for the ad
     * callbacks to return.
     */
    private List<RollStyleItem> discoverBeans;

    /**
     * Only the page number varies, and the page size is fixed at 20. A null payload or a request
     * error gives onLoadFailed with code 0.
     */
    public void rollImageList(int page) {
        DefaultHttpSubscriber<HttpResponseModel<RollIconStyleBean>> subscriber =
                new DefaultHttpSubscriber<HttpResponseModel<RollIconStyleBean>>(
                        new RequestCallBack<HttpResponseModel<RollIconStyleBean>>() {
                            @Override
                            public void onSuccess(HttpResponseModel<RollIconStyleBean> response) throws IOException {
                                RollIconStyleBean data = response.getData();
                                if (data != null) {
                                    mvpView.onLoadSuccess(data);
                                } else {
                                    mvpView.onLoadFailed(0, "没数据");
                                }
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                mvpView.onLoadFailed(0, errorMsg);
                            }
                        });

        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .rollImageList(page, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(subscriber));
    }

    public void lockRollParticle(Integer id) {
        DefaultHttpSubscriber<HttpResponseModel> subscriber =
                new DefaultHttpSubscriber<HttpResponseModel>(
                        new RequestCallBack<HttpResponseModel>() {
                            @Override
                            public void onSuccess(HttpResponseModel response) throws IOException {
                                // rollLock receives 0 on success and 1 on error. The error path
                                // also shows the server message as a toast on the application
                                // context.
                                mvpView.rollLock(0);
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                mvpView.rollLock(1);
                                ToastUtils.s(YuanQiApp.application, errorMsg);
                            }
                        });

        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .lockRollParticle(id)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(subscriber));
    }


    public void adSwitch(List<RollStyleItem> discoverBeans) {
        this.discoverBeans = discoverBeans;
        super.adSwitch("faxian");
    }

    @Override
    protected void onAdRequestSuccess() {
        super.onAdRequestSuccess();
        // The flag is true here and false in onAdRequestFailed; the list passed is the same either
        // way.
        mvpView.discoverAdBannerShow(true, discoverBeans);
    }

    @Override
    protected void onAdRequestFailed(int requestCode, String errorMsg) {
        super.onAdRequestFailed(requestCode, errorMsg);
        mvpView.discoverAdBannerShow(false, discoverBeans);
    }
}
