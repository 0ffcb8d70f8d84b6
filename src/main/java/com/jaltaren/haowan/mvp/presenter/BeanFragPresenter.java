/*
 * Drives a BeanFragView: it fetches version info, banners, the home ad dialog settings and the
 * bean list through the shared Retrofit service, and downloads files to disk. Each request method
 * wraps a RequestCallBack in a DefaultHttpSubscriber, applies default schedulers and adds the
 * subscription to mCompositeSubscription from BasePresenter. Most of those callbacks turn the
 * response into a single view call. Downloads build a one-off Retrofit client from the file URL
 * and keep the pending call in the shared responseBodyCall field, which cancelDownLoad later
 * cancels. adSwitch stores records before handing the scene to the base presenter's ad request.
 */
package com.jaltaren.haowan.mvp.presenter;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.jaltaren.haowan.YuanQiApp;
import com.jaltaren.haowan.mvp.view.BeanFragView;
import com.jaltaren.haowan.ui.bean.BeanEntityBean;
import com.jaltaren.haowan.ui.bean.HomeAdDialogBean;
import com.jaltaren.haowan.ui.bean.HomeBannerBean;
import com.jaltaren.haowan.ui.bean.VersionBean;
import com.jaltaren.haowan.ui.service.ApisInterface;
import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.model.http.HttpResponseModel;
import com.hqf.app.common.mvp.BasePresenter;
import com.hqf.app.common.net.RetrofitManager;
import com.hqf.app.common.net.calllback.DefaultHttpSubscriber;
import com.hqf.app.common.net.calllback.RequestCallBack;
import com.hqf.app.common.net.util.TransformUtils;
import com.hqf.app.common.utils.DataVOUtils;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.SystemUtil;
import com.hqf.app.common.utils.file.FileCallback;
import com.hqf.app.common.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class BeanFragPresenter extends BasePresenter<BeanFragView> {


    /**
     * File name used only by the single-URL download; the four-argument overload declares locals
     * with the same names that shadow both static fields.
     */
    private static final String destFileName = "yaunqi_wallpaper_app.apk";
    /**
     * Resolved once, when the class is initialized, so every single-URL download in the process
     * writes into that same directory.
     */
    private static final String destFileDir = FileUtils.getDownloadDir().getAbsolutePath();
    /**
     * Only set through setDownloadFile; cancelDownLoad deletes whatever file this points to when a
     * call is pending.
     */
    private File downloadFile;

    public File getDownloadFile() {
        return downloadFile;
    }

    public void setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
    }

    /**
     * Every successful response reaches the view exactly once. versionUpdate(bean) is called only
     * when the update flag allows it and the version comparison returns 1. A null payload, an
     * empty local version or any other comparison result falls back to
     * versionUpdatePush(isRefreshTip). A request error goes to versionUpdateFail with code 1.
     */
    public void updateVersion(boolean isRefreshTip) {
        DefaultHttpSubscriber subscriber =
                new DefaultHttpSubscriber<HttpResponseModel<VersionBean>>(
                        new RequestCallBack<HttpResponseModel<VersionBean>>() {
                            @Override
                            public void onSuccess(HttpResponseModel<VersionBean> response) throws IOException {
                                VersionBean bean = response.getData();
                                if (bean != null) {
                                    String localVersion = SystemUtil.getVersion(YuanQiApp.application);
                                    // Any isUpdate value other than 2 goes on to the version check
                                    // below.
                                    if (bean.getIsUpdate() == 2) {//2--否，1--是
                                        mvpView.versionUpdatePush(isRefreshTip);
                                    } else {
                                        // Without a readable local version the comparison is
                                        // skipped and the push path is taken.
                                        if (TextUtils.isEmpty(localVersion)) {
                                            mvpView.versionUpdatePush(isRefreshTip);
                                        } else if (SystemUtil.compareVersion(bean.getVersion(), localVersion) == 1) {
                                            // Reached only when compareVersion returns exactly 1;
                                            // 0, -1 or any other result goes to versionUpdatePush
                                            // instead.
                                            mvpView.versionUpdate(bean);
                                        } else {
                                            mvpView.versionUpdatePush(isRefreshTip);
                                        }
                                    }
                                } else {
                                    mvpView.versionUpdatePush(isRefreshTip);
                                }

                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                mvpView.versionUpdateFail(1, errorMsg);
                            }
                        });

        // Every request method in this class uses this same compose-and-subscribe chain; only the
        // service call differs.
        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .updateVersion()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(subscriber));
    }

    //获取轮播图图片
    @Deprecated
    public void getHomeBanner() {

        DefaultHttpSubscriber subscriber =
                new DefaultHttpSubscriber<HttpResponseModel<HomeBannerBean>>(
                        new RequestCallBack<HttpResponseModel<HomeBannerBean>>() {
                            @Override
                            public void onSuccess(HttpResponseModel<HomeBannerBean> response) throws IOException {
                                // The payload is cast to a list, then round-tripped through JSON
                                // by DataVOUtils so the elements come back as HomeBannerBean
                                // objects. Only a null payload counts as failure, so an empty list
                                // is passed on as success.
                                List<HomeBannerBean> list = (List<HomeBannerBean>) response.getData();
                                if (list != null) {
                                    List<HomeBannerBean> beans = DataVOUtils.buildObjects(DataVOUtils.jsonValue(list), HomeBannerBean.class);
                                    mvpView.onGetBannerSuccess(beans);
                                } else {
                                    mvpView.onGetBannerFail("数据返回失败");
                                }
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                mvpView.onGetBannerFail(errorMsg);
                            }
                        });

        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .getHomeBanner()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(subscriber));

    }


    public void downloadFile(String urlStr) {
        // Splits the URL at its last slash. For ".../files/app.apk" the base URL ends with
        // "files/", as Retrofit requires, and "app.apk" becomes the path requested through
        // downloadApk.
        int index = urlStr.lastIndexOf("/");
        // A fresh Retrofit instance is built per download with the base presenter's HTTP client,
        // so the file host need not match the API host.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(urlStr.substring(0, index + 1))
                .client(getHttpClient())
                .build();
        ApisInterface apisInterface = retrofit.create(ApisInterface.class);

        // Overwrites the shared responseBodyCall, so cancelDownLoad only reaches the most recent
        // download started by any overload.
        responseBodyCall = apisInterface.downloadApk(urlStr.substring(index + 1));

        // FileCallback writes the body to destFileName inside destFileDir and reports progress,
        // success or failure through the overrides below.
        responseBodyCall.enqueue(new FileCallback(destFileDir, destFileName) {
            @Override
            public void onSuccess(File file) {
                mvpView.showDownloadSuccess(file);
            }

            @Override
            public void onLoading(long progress, long total) {
                // Multiplying before dividing keeps an integer percentage: 512 of 2048 bytes gives
                // 100*512/2048 = 25.
                mvpView.showDownloadLoading(100 * progress / total);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mvpView.showDownloadError(t.getMessage());
            }
        });
    }

    public void cancelDownLoad() {

        // Does nothing unless a download call is held. Clearing the field afterwards makes a
        // second cancel a no-op.
        if (responseBodyCall != null) {
            // The file is removed before the call is cancelled, and only when one has been set and
            // exists on disk.
            if (getDownloadFile() != null && getDownloadFile().exists()) {
                getDownloadFile().delete();
            }
            responseBodyCall.cancel();
            responseBodyCall = null;
        }

    }


    /**
     * 首页-调用首页弹窗广告接口
     */
    public void adMainDialog() {

        DefaultHttpSubscriber subscriber =
                new DefaultHttpSubscriber<HttpResponseModel<HomeAdDialogBean>>(
                        new RequestCallBack<HttpResponseModel<HomeAdDialogBean>>() {
                            @Override
                            public void onSuccess(HttpResponseModel<HomeAdDialogBean> response) throws IOException {
                                HomeAdDialogBean bean = response.getData();
                                // Several paths end with no view call at all: a hidden ad, a null,
                                // empty or "0" rate, and any rate other than "1" or "2".
                                // homeAdDialogFail with code 4 covers both a null payload and a
                                // request error.
                                if (bean != null) {
                                    if (bean.getIsHide() != 1) {  //是否隐藏0--否，1--是
                                        String rate = bean.getRate();//展示频率0--不展示，1--每天一次，2--每次都展示
                                        if (TextUtils.isEmpty(rate) || rate.equals("0")) {
                                            //不展示
                                            return;
                                        } else if (rate.equals("1")) {//上次显示时间超过24小时才展示
                                            // With rate "1" nothing is shown until the
                                            // app_first_into key exists in SPHelper, whatever time
                                            // is stored.
                                            if (!SPHelper.getInstance().contain("app_first_into")) {
                                                return;
                                            }
                                            // The stored time is compared with now in
                                            // milliseconds. A value 10 hours old gives 36,000,000,
                                            // below 86,400,000, so the dialog stays hidden.
                                            long time = SPHelper.getInstance().getLong("app_home_ad_rate");
                                            if (System.currentTimeMillis() - time >= 86400000) {
                                                mvpView.homeAdDialogShow();
                                            }
                                        } else if (rate.equals("2")) {
                                            mvpView.homeAdDialogShow();
                                        }
                                    }
                                } else {
                                    mvpView.homeAdDialogFail(4, "暂无数据");
                                }
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                mvpView.homeAdDialogFail(4, errorMsg);
                            }
                        });

        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .adMainDialog("shouyetankuang")
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(subscriber));
    }


    /**
     * Set by adSwitch just before the base ad request starts.
     */
    private List<Model3dBean> records;

    //调用广告
    public void adSwitch(String scene, List<Model3dBean> records) {
        this.records = records;
        super.adSwitch(scene);
    }

    /**
     * Both ad callbacks only call their base implementations and report nothing to the view
     * themselves.
     */
    @Override
    protected void onAdRequestFailed(int requestCode, String errorMsg) {
        super.onAdRequestFailed(requestCode, errorMsg);
    }

    @Override
    protected void onAdRequestSuccess() {
        super.onAdRequestSuccess();
    }


    /**
     * isRefresh is captured by the callback and passed back unchanged with the parsed bean.
     */
    public void loadBeanData(boolean isRefresh) {

        DefaultHttpSubscriber<HttpResponseModel<Map>> subscriber =
                new DefaultHttpSubscriber<HttpResponseModel<Map>>(
                        new RequestCallBack<HttpResponseModel<Map>>() {
                            @Override
                            public void onSuccess(HttpResponseModel<Map> response) throws IOException {
                                Map data = response.getData();
                                if (data != null) {
                                    // The raw map is serialized to JSON and rebuilt as a
                                    // BeanEntityBean, turning the untyped payload into the typed
                                    // bean.
                                    BeanEntityBean beanEntityBean = DataVOUtils.buildObject(DataVOUtils.jsonValue(data), BeanEntityBean.class);
                                    mvpView.loadBeanListSuccess(beanEntityBean, isRefresh);
                                } else {
                                    mvpView.loadBeanListFail("没数据");
                                }
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                System.out.println(errorMsg);
                                mvpView.loadBeanListFail(errorMsg);
                            }
                        });

        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .loadBeanList()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(subscriber));
    }

    //banner
    public void loadBannerData() {
        DefaultHttpSubscriber<HttpResponseModel<List<HomeBannerBean>>> subscriber =
                new DefaultHttpSubscriber<HttpResponseModel<List<HomeBannerBean>>>(
                        new RequestCallBack<HttpResponseModel<List<HomeBannerBean>>>() {
                            @Override
                            public void onSuccess(HttpResponseModel<List<HomeBannerBean>> response) throws IOException {
                                List<HomeBannerBean> data = response.getData();
                                // Unlike getHomeBanner, an empty list is reported as a failure
                                // here, so on success the view only ever receives a non-empty
                                // list.
                                if (data != null && data.size() != 0) {
                                    List<HomeBannerBean> homeBannerBeans = DataVOUtils.buildObjects(DataVOUtils.jsonValue(data), HomeBannerBean.class);
                                    mvpView.loadBannerListSuccess(homeBannerBeans);
                                } else {
                                    mvpView.loadBannerListFail("没数据");
                                }
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                System.out.println(errorMsg);
                                mvpView.loadBannerListFail(errorMsg);
                            }
                        });

        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .loadBannerList()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(subscriber));
    }


    /**
     * Uses index -1, which selects the file names without an index suffix.
     */
    public void downloadFile(int sourceId, int fileType, String urlStr) {
        downloadFile(sourceId, -1, fileType, urlStr);
    }

    //壁纸使用
    public void downloadFile(int sourceId, int index, int fileType, String urlStr) {

        int indexUrl = urlStr.lastIndexOf("/");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(urlStr.substring(0, indexUrl + 1))
                .client(getHttpClient())
                .build();
        ApisInterface apisInterface = retrofit.create(ApisInterface.class);

        responseBodyCall = apisInterface.downloadApk(urlStr.substring(indexUrl + 1));

        // These locals shadow the static fields of the same name; the "." default is replaced in
        // every branch below.
        String destFileName = null;
        String destFileDir = ".";

        if (fileType == 2) {
            destFileName = "model_" + sourceId + "_bg.jpg";
            destFileDir = FileUtils.getModel3DDir().getAbsolutePath();
        } else if (fileType == 3) {
            if (index >= 0) {
                destFileName = "model_" + sourceId + "_cz_" + index + ".jpg";
            } else {
                destFileName = "model_" + sourceId + "_cz.jpg";
            }
            destFileDir = FileUtils.getModel3DDir().getAbsolutePath();
        } else {
            String suffix = MimeTypeMap.getFileExtensionFromUrl(urlStr);
            if (suffix.equals("obj")) {
                destFileName = "model_" + sourceId + "_obj.obj";
            } else {
                destFileName = URLUtil.guessFileName(urlStr, "", MimeTypeMap.getFileExtensionFromUrl(urlStr));
            }
            destFileDir = FileUtils.getModel3DDir().getAbsolutePath();
        }

        File file = new File(destFileDir + "/" + destFileName);
        // length() is 0 for a missing file, so missing and empty files are both downloaded again;
        // a file with content is reported at once and the call built above is never enqueued.
        if (file.length() > 0) {
            mvpView.showDownloadSuccess(fileType, file);
            return;
        }

        responseBodyCall.enqueue(new FileCallback(destFileDir, destFileName) {
            @Override
            public void onSuccess(File file) {
                // Cached and freshly downloaded files reach the view through the same
                // showDownloadSuccess(fileType, file) call.
                mvpView.showDownloadSuccess(fileType, file);
            }

            // No progress is reported for these downloads.
            @Override
            public void onLoading(long progress, long total) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mvpView.showDownloadFailed(fileType, t.getMessage());
            }
        });
    }

    /**
     * Both callbacks are empty, so neither success nor failure of the lock request reaches the
     * view.
     */
    public void wallpaperLock(Integer id) {
        DefaultHttpSubscriber<HttpResponseModel> subscriber =
                new DefaultHttpSubscriber<HttpResponseModel>(
                        new RequestCallBack<HttpResponseModel>() {
                            @Override
                            public void onSuccess(HttpResponseModel response) throws IOException {
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                            }
                        });

        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .lockModel3D(id)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(subscriber));
    }

}
