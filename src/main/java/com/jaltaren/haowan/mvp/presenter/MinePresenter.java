/*
 * Presenter for the user's own page. It fetches the profile by id, checks the server's version
 * info against the installed version, fetches a list of strings for an ad scene and downloads the
 * app package. Each server request goes through RetrofitManager's shared service, is added to the
 * inherited mCompositeSubscription and reports back through mvpView callbacks. The package
 * download instead builds a one-off Retrofit client from the URL. It keeps the live call in the
 * inherited responseBodyCall, which cancelDownLoad later cancels. Every download targets the same
 * fixed file name in the download directory.
 */
package com.jaltaren.haowan.mvp.presenter;

import android.text.TextUtils;

import com.jaltaren.haowan.YuanQiApp;
import com.jaltaren.haowan.mvp.view.MineView;
import com.jaltaren.haowan.ui.bean.LoginBean;
import com.jaltaren.haowan.ui.bean.VersionBean;
import com.jaltaren.haowan.ui.service.ApisInterface;
import com.hqf.app.common.model.http.HttpResponseModel;
import com.hqf.app.common.mvp.BasePresenter;
import com.hqf.app.common.net.RetrofitManager;
import com.hqf.app.common.net.calllback.DefaultHttpSubscriber;
import com.hqf.app.common.net.calllback.RequestCallBack;
import com.hqf.app.common.net.util.TransformUtils;
import com.hqf.app.common.utils.DataVOUtils;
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

public class MinePresenter extends BasePresenter<MineView> {
    /**
     * Resolved once when the class loads, so every download targets the same directory for the
     * life of the process.
     */
    private static final String destFileDir = FileUtils.getDownloadDir().getAbsolutePath();
    private static final String destFileName = "yaunqi_wallpaper_app.apk";
    /**
     * Read by cancelDownLoad to delete a partial file; in this class it is assigned only through
     * setDownloadFile, so callers must set it for that delete to happen.
     */
    private File downloadFile;


    public File getDownloadFile() {
        return downloadFile;
    }

    public void setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
    }

    public void loadMineData(String id) {
        mCompositeSubscription.add(RetrofitManager.getInstance().getApiService(ApisInterface.class)
                .loadMineDetailById(id)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new DefaultHttpSubscriber(new RequestCallBack<HttpResponseModel<Map>>() {
                    @Override
                    public void onSuccess(HttpResponseModel<Map> data) throws IOException {
                        // A null payload and a payload that cannot be turned into a UserDTO both
                        // end in the same "no data" (没数据) error, so the view sees a single failure
                        // path.
                        Map map = data.getData();
                        if (map != null) {
                            LoginBean.UserDTO userDTO = DataVOUtils.buildObject(DataVOUtils.jsonValue(map), LoginBean.UserDTO.class);
                            if (userDTO != null) {
                                mvpView.obtainMineSuccess(userDTO);
                            } else {
                                mvpView.obtainMineError("没数据");
                            }
                        } else {
                            mvpView.obtainMineError("没数据");
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        System.out.println(errorMsg);
                        mvpView.obtainMineError(errorMsg);
                    }
                })));

    }

    /*app更新*/
    public void updateVersion(boolean isRefreshTip) {
        mCompositeSubscription.add(RetrofitManager.getInstance().getApiService(ApisInterface.class).updateVersion()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber(new RequestCallBack<HttpResponseModel<VersionBean>>() {
                    @Override
                    public void onSuccess(HttpResponseModel<VersionBean> httpResponseModel) throws IOException {
                        VersionBean versionBean = httpResponseModel.getData();
                        if (versionBean != null) {
                            // Installed version name read from the app context; if it comes back
                            // empty, the comparison below is skipped and the up-to-date branch
                            // runs.
                            String curVersion = SystemUtil.getVersion(YuanQiApp.application);
                            // An isUpdate value of 2 bypasses the version comparison entirely and
                            // takes the same path as being up to date.
                            if (versionBean.getIsUpdate() == 2) {
                                // The "already latest version" tip is only shown when isRefreshTip
                                // is set; versionUpdatePush is called either way, so the view
                                // always gets a follow-up.
                                if (isRefreshTip)
                                    mvpView.onFailed(10, "已经是最新版本");
                                mvpView.versionUpdatePush(isRefreshTip);
                            } else {
                                // Only a compareVersion result of exactly 1 leads to the update
                                // prompt; 0, -1 or any other value falls through to the up-to-date
                                // branch.
                                if (!TextUtils.isEmpty(curVersion) && SystemUtil.compareVersion(versionBean.getVersion(), curVersion) == 1) {
                                    //判断版本
                                    mvpView.versionUpdate(versionBean);
                                } else {
                                    //已经是最新版本
                                    if (isRefreshTip)
                                        mvpView.onFailed(10, "已经是最新版本");
                                    mvpView.versionUpdatePush(isRefreshTip);
                                }
                            }
                        } else {
                            // A missing VersionBean is handled like an up-to-date answer, but
                            // without the tip.
                            mvpView.versionUpdatePush(isRefreshTip);
                        }

                    }


                    @Override
                    public void onError(int code, String errorMsg) {
                        // Request errors use code 1, while the up-to-date tip uses code 10, so the
                        // view can tell the two apart.
                        mvpView.onFailed(1, errorMsg);

                    }
                })));
    }


    public void loadVideoInfo(String advScene) {
        mCompositeSubscription.add(RetrofitManager.getInstance().getApiService(ApisInterface.class).getVideoInfo()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber(new RequestCallBack<HttpResponseModel<List<String>>>() {
                    @Override
                    public void onSuccess(HttpResponseModel<List<String>> baseModel) throws IOException {
                        // Success means a non-null, non-empty list; the raw list, possibly null,
                        // is still passed on with the caller's advScene so the view can match the
                        // result to the request.
                        boolean isSuccess = baseModel.getData() != null && baseModel.getData().size() > 0;
                        mvpView.loadVideoInfoComplate(isSuccess, baseModel.getData(), advScene);
                    }

                    @Override
                    public void onError(int code, String error) {
                        // The server's code and message are dropped; the view always receives code
                        // 2 with a fixed network-error (网络异常) text.
                        mvpView.onFailed(2, "网络异常");

                    }
                })));
    }

    /*下载相关*/
    public void cancelDownLoad() {
        // Acts only while a call is stored; the field is cleared afterwards, so a second cancel
        // does nothing.
        if (responseBodyCall != null) {
            // The delete depends on setDownloadFile having been called; without it, only the
            // network call is cancelled.
            if (getDownloadFile() != null && getDownloadFile().exists()) {
                getDownloadFile().delete();
            }
            responseBodyCall.cancel();
            responseBodyCall = null;
        }
    }

    public void downloadFile(String downloadUrl) {
        int index = downloadUrl.lastIndexOf("/");
        String baseUrl = downloadUrl.substring(0, index + 1);
        // A separate Retrofit instance is built per download because the host comes from the URL;
        // it reuses the inherited HTTP client.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(getHttpClient()).build();
        String suffix = downloadUrl.substring(index + 1);
        ApisInterface service = retrofit.create(ApisInterface.class);

        // Stored in the inherited field so cancelDownLoad can reach it; a second download
        // overwrites the reference, leaving only the latest one cancellable.
        responseBodyCall = service.downloadApk(suffix);
        responseBodyCall.enqueue(new FileCallback(destFileDir, destFileName) {
            @Override
            public void onSuccess(File file) {
                mvpView.showDownloadSuccess(file);
            }

            @Override
            public void onLoading(long progress, long total) {
                // Converts bytes to a whole percent, multiplying first so integer division does
                // not truncate to zero: 512 of 2048 gives 51200 / 2048 = 25.
                mvpView.showDownloadLoading(progress * 100 / total);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mvpView.showDownloadError(t.getMessage());
            }
        });
    }


}
