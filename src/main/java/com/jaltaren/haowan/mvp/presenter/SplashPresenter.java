/*
 * Runs the splash screen's three startup requests: a login that saves the returned token and user
 * id, a check of the home ad dialog settings, and a lookup of a global ad flag keyed by the app
 * version code. Each request is built from the shared Retrofit service and scheduled through the
 * default transformer. Each one is added to the inherited subscription group, and its result
 * reaches the view through that request's own callback. The methods do not depend on each other;
 * the only state they leave behind is the preferences that login writes.
 */
package com.jaltaren.haowan.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jaltaren.haowan.mvp.view.SplashView;
import com.jaltaren.haowan.ui.bean.HomeAdDialogBean;
import com.jaltaren.haowan.ui.bean.LoginBean;
import com.jaltaren.haowan.ui.service.ApisInterface;
import com.jaltaren.haowan.util.OaidHelper;
import com.hqf.app.common.model.http.HttpResponseModel;
import com.hqf.app.common.mvp.BasePresenter;
import com.hqf.app.common.net.RetrofitManager;
import com.hqf.app.common.net.calllback.DefaultHttpSubscriber;
import com.hqf.app.common.net.calllback.RequestCallBack;
import com.hqf.app.common.net.util.TransformUtils;
import com.hqf.app.common.utils.AppUtils;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.SystemUtil;

import java.io.IOException;
import java.util.HashMap;

public class SplashPresenter extends BasePresenter<SplashView> {
    /**
     * Sends the channel text, channel number, device id (under both deviceNumber and imei) and
     * phone model. A non-null payload saves the token, and the user id only when a user object is
     * present, before the view hears of success. A null payload and an HTTP error both end in
     * onLoginFailed, so the view has one failure path to handle.
     */
    public void login(Context context){
        HashMap<String, Object> params = new HashMap<String, Object>();

        // Both channel values come from the same manifest meta-data key, read once as text and
        // once as a number.
        params.put("channel", AppUtils.getMetaData(context, "CHANNEL_VALUE"));
        params.put("channelNumber", AppUtils.getMetaDataNumber(context, "CHANNEL_VALUE"));
        Log.e("shit", "login: "+ OaidHelper.getDeviceId(context));
        // The same device id is sent under two keys, so the server receives identical values for
        // deviceNumber and imei.
        params.put("deviceNumber", OaidHelper.getDeviceId(context));
        params.put("imei", OaidHelper.getDeviceId(context));
        params.put("phoneModel", SystemUtil.getSystemModel());
        mCompositeSubscription.add(
                RetrofitManager.getInstance()
                        .getApiService(ApisInterface.class)
                        .login(params)
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new DefaultHttpSubscriber<HttpResponseModel<LoginBean>>(new RequestCallBack<HttpResponseModel<LoginBean>>() {
                            @Override
                            public void onSuccess(HttpResponseModel<LoginBean> responseModel) throws IOException {
                                LoginBean data = responseModel.getData();
                                if (data != null){
                                    // Saving comes before onLoginSuccess, so anything the view
                                    // does in that callback can already read the new token and
                                    // user id from the preferences.
                                    SPHelper.getInstance().put("app_token_new", data.getToken());
                                    if (data.getUser() != null){
                                        SPHelper.getInstance().put("app_user_id_new", data.getUser().getId());
                                    }
                                    mvpView.onLoginSuccess(data);
                                } else {
                                    mvpView.onLoginFailed("数据返回失败");
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                mvpView.onLoginFailed(msg);
                            }
                        }))
        );
    }

    /**
     * The view gets true only when the payload exists, is not hidden and has a rate that is
     * neither empty nor "0". A rate of "0.5" gives true, while "0" or "" gives false. A null
     * payload or an error gives false. When isHide equals 1, splashAdDialogShow is not called at
     * all, so the view must not wait for this callback before moving on.
     */
    public void loadAdConfig(){
        mCompositeSubscription.add(
                RetrofitManager.getInstance()
                        .getApiService(ApisInterface.class)
                        .adMainDialog("shouye")
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new DefaultHttpSubscriber<HttpResponseModel<HomeAdDialogBean>>(new RequestCallBack<HttpResponseModel<HomeAdDialogBean>>() {
                            @Override
                            public void onSuccess(HttpResponseModel<HomeAdDialogBean> responseModel) throws IOException {
                                HomeAdDialogBean data = responseModel.getData();
                                if (data != null){
                                    // 隐藏时不做处理
                                    if (data.getIsHide() != 1){
                                        // 比率非空且不为 0 时显示弹窗
                                        String rate = data.getRate();
                                        if (!TextUtils.isEmpty(rate) && !rate.equals("0")){
                                            mvpView.splashAdDialogShow(true);
                                        }  else {
                                            mvpView.splashAdDialogShow(false);
                                        }
                                    }
                                } else {
                                    mvpView.splashAdDialogShow(false);
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                mvpView.splashAdDialogShow(false);
                            }
                        }))
        );
    }

    /**
     * A null context returns at once, with no request and no view callback. The version code and a
     * fixed branch string form the query.
     */
    public void loadGlobalAdConfig(Context context){
        if (context == null) return;
        mCompositeSubscription.add(
                RetrofitManager.getInstance()
                        .getApiService(ApisInterface.class)
                        .getGlobalAdConfig(AppUtils.getVersionCode(context), "branchXiaomi")
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new DefaultHttpSubscriber<HttpResponseModel<Boolean>>(new RequestCallBack<HttpResponseModel<Boolean>>() {
                            @Override
                            public void onSuccess(HttpResponseModel<Boolean> responseModel) throws IOException {
                                // The Boolean payload goes to the view as it is, including a null
                                // one; only the error path forces false.
                                mvpView.adGlobalConfig(responseModel.getData());
                            }

                            @Override
                            public void onError(int code, String msg) {
                                mvpView.adGlobalConfig(false);
                            }
                        }))
        );
    }

}
