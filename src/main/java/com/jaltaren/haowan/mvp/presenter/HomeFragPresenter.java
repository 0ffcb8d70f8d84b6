/*
 * Drives the home screen with a version check, a banner fetch, the home ad dialog decision, a
 * paged 3D model list, a lock request and downloads of an update package and model assets. API
 * calls go through RetrofitManager and are added to the inherited mCompositeSubscription.
 * Downloads build a Retrofit client per URL, keep the call in the inherited responseBodyCall and
 * hand the body to FileCallback. responseBodyCall holds only the latest download, and that is the
 * call cancelDownLoad cancels. The first argument of onFailed tags the request: 0 for the banner,
 * 1 for the version check and 4 for the ad dialog.
 */
package com.jaltaren.haowan.mvp.presenter;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.jaltaren.haowan.YuanQiApp;
import com.jaltaren.haowan.mvp.view.HomeFragView;
import com.jaltaren.haowan.ui.bean.HomeAdDialogBean;
import com.jaltaren.haowan.ui.bean.HomeBannerBean;
import com.jaltaren.haowan.ui.bean.VersionBean;
import com.jaltaren.haowan.ui.service.ApisInterface;
import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.model.PageResponse;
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

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 主界面， presenter填写
 */
public class HomeFragPresenter extends BasePresenter<HomeFragView> {
    /**
     * Static, so the download directory is resolved once when the class loads, and every
     * update-package download targets this one path.
     */
    private static final String destFileName = "yaunqi_wallpaper_app.apk";
    private static final String destFileDir = FileUtils.getDownloadDir().getAbsolutePath();
    //暂存下载的文件
    private File downloadFile;
    //  版本对比：isUpdate=2 时不升级，否则比较版本号
    public void updateVersion(final boolean isRefreshTip) {
        // Every branch except a confirmed newer version calls versionUpdatePush and passes
        // isRefreshTip through unchanged. Only an isUpdate other than 2, a non-empty local version
        // and compareVersion(server, local) returning 1 lead to versionUpdate. Example: isUpdate 1
        // with compareVersion returning 1 shows the update, while isUpdate 2 skips the comparison
        // entirely.
        mCompositeSubscription.add(RetrofitManager.getInstance()
                        .getApiService(ApisInterface.class)
                        .updateVersion()
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new DefaultHttpSubscriber<>(new RequestCallBack<HttpResponseModel<VersionBean>>() {
                            @Override
                            public void onSuccess(HttpResponseModel<VersionBean> data) throws IOException {
                                VersionBean versionBean = data.getData();
                                if (versionBean != null) {
                                    String localVersion = SystemUtil.getVersion(YuanQiApp.application);
                                    int update = versionBean.getIsUpdate();
                                    if (update != 2) {
                                        // An empty local version cannot be compared, so it is
                                        // treated like "no newer version".
                                        if (TextUtils.isEmpty(localVersion) || SystemUtil.compareVersion(versionBean.getVersion(), localVersion) != 1) {
                                            mvpView.versionUpdatePush(isRefreshTip);
                                        } else {
                                            mvpView.versionUpdate(versionBean);
                                        }
                                    } else {
                                        mvpView.versionUpdatePush(isRefreshTip);
                                    }
                                } else {
                                    mvpView.versionUpdatePush(isRefreshTip);
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                mvpView.onFailed(1, msg);
                            }
                        })));
    }

    /**
     * 获取bannner
     */
    @Deprecated
    public void getHomeBanner() {
        // A non-null banner is dropped without reaching the view; only a null payload or an error
        // is reported, both under code 0.
        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .getHomeBanner()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<>(new RequestCallBack<HttpResponseModel<HomeBannerBean>>() {
                    @Override
                    public void onSuccess(HttpResponseModel<HomeBannerBean> data) throws IOException {
                        HomeBannerBean bannerBean = data.getData();
                        if (bannerBean == null) {
                            mvpView.onFailed(0, "数据返回失败");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        mvpView.onFailed(0, msg);
                    }
                })));
    }

    /**
     * 下载文件
     * @param url
     */
    public void downloadFile(String url) {
        //分割url得到固定的baseurl
        int lastIndex = url.lastIndexOf("/");
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit needs a base ending in "/", so the URL is split at its last slash. The stored
        // call replaces any earlier one in responseBodyCall.
        responseBodyCall = builder.baseUrl(url.substring(0, lastIndex + 1))
                .client(getHttpClient())
                .build()
                .create(ApisInterface.class)
                .downloadApk(url.substring(lastIndex + 1));

        //开始请求
        responseBodyCall.enqueue(new FileCallback(destFileDir, destFileName) {
            @Override
            public void onSuccess(File file) {
                mvpView.showDownloadSuccess(file);
            }

            @Override
            public void onLoading(long progress, long total) {
                //计算当前下载进度
                mvpView.showDownloadLoading(progress * 100 / total);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mvpView.showDownloadError(t.getMessage());
            }
        });
    }

    public File getDownloadFile() {
        return downloadFile;
    }

    /**
     * setDownloadFile is the only writer of downloadFile in this class, so cancelDownLoad deletes
     * only a file the caller registered here.
     */
    public void setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
    }

    //注销下载请求
    public void cancelDownLoad() {
        // Acts only while a call is held. The registered file is deleted before the call is
        // cancelled, and clearing the reference makes a second call a no-op.
        if (responseBodyCall != null) {
            if (getDownloadFile() != null && getDownloadFile().exists()) {
                getDownloadFile().delete();
            }
            responseBodyCall.cancel();
            responseBodyCall = null;
        }
    }

    /**
     * 首页广告弹窗
**/
    public void adMainDialog() {
        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .adMainDialog("shouyetankuang")
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<>(new RequestCallBack<HttpResponseModel<HomeAdDialogBean>>() {
                    @Override
                    public void onSuccess(HttpResponseModel<HomeAdDialogBean> data) throws IOException {
                        HomeAdDialogBean homeAdDialogBean = data.getData();
                        if (homeAdDialogBean != null) {
                            // isHide 1 or an empty rate suppresses the dialog silently. Rate "0"
                            // never shows it, "2" always does, and any unlisted value shows
                            // nothing.
                            int isHide = homeAdDialogBean.getIsHide();
                            if (isHide == 1) {
                                return;
                            }
                            String rate = homeAdDialogBean.getRate();
                            if (TextUtils.isEmpty(rate)) {
                                return;
                            }
                            if (rate.equals("0")) {
                            } else if (rate.equals("1")) {
                                // Rate "1" shows the dialog only once the "app_first_into" key
                                // exists and at least 86,400,000 ms (24 hours) have passed since
                                // the "app_home_ad_rate" timestamp. This method reads that
                                // timestamp but never writes it.
                                if (SPHelper.getInstance().contain("app_first_into")) {
                                    long time = SPHelper.getInstance().getLong("app_home_ad_rate");
                                    if (System.currentTimeMillis() - time >= 1000 * 60 * 60 * 24 ){
                                        mvpView.homeAdDialogShow();
                                    }
                                }
                            } else if (rate.equals("2")) {
                                mvpView.homeAdDialogShow();
                            }
                        } else {
                            mvpView.onFailed(4, "暂无数据");
                        }
                    }
                    @Override
                    public void onError(int code, String msg) {
                        mvpView.onFailed(4, msg);
                    }
                })));
    }

    /**
     * Holds the list from the latest adSwitch call, because the ad callbacks receive no list
     * themselves and must hand this one to fingerShowAd.
     */
    private List<Model3dBean> records;
    public void adSwitch(String codeId, List<Model3dBean> records) {
        // Assigned before the base request starts so that either ad callback sees this call's
        // list; a later adSwitch overwrites it.
        this.records = records;
        super.adSwitch(codeId);
    }

    @Override
    protected void onAdRequestFailed(int id, String msg) {
        super.onAdRequestFailed(id, msg);
        // Failure and success both pass the stored records on and differ only in the flag, so the
        // list reaches the view either way.
        mvpView.fingerShowAd(false, records);
    }

    @Override
    protected void onAdRequestSuccess() {
        super.onAdRequestSuccess();
        mvpView.fingerShowAd(true, records);
    }

    /**
     * 3D模型列表
     **/
    public void wallPaperPreview(int page) {
        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .model3DList(page,20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<>(new RequestCallBack<HttpResponseModel<PageResponse>>() {
                    @Override
                    public void onSuccess(HttpResponseModel<PageResponse> data) throws IOException {
                        PageResponse pageResponse = data.getData();
                        if(pageResponse != null && pageResponse.getContent() != null){
                            String json = DataVOUtils.jsonValue(pageResponse.getContent());
                            List<Model3dBean> beans = DataVOUtils.buildObjects(json, Model3dBean.class);
                            // A null page, null content and an empty list all report failure code
                            // 0 with the same message, so the view cannot tell them apart.
                            if(beans != null && beans.size()>0){
                                mvpView.model3DBeanPaperShow(beans);
                            }else{
                                mvpView.fingerPaperFailed(0, "没数据");
                            }
                        }else{
                            mvpView.fingerPaperFailed(0, "没数据");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        System.out.println(msg);
                        mvpView.fingerPaperFailed(0, msg);
                    }
                })));
    }

    /**
     * 下载图片
     * @param id
     * @param type
     * @param url
     */
    public void downloadFile(int id,int type,String url) {
        // resId -1 selects the type-3 file name without a resource suffix.
        downloadFile(id,-1,type,url);
    }
    public void downloadFile(int id,int resId,int type,String url) {
        //分割url得到固定的baseurl
        int lastIndex = url.lastIndexOf("/");
        Retrofit.Builder builder = new Retrofit.Builder();
        // The call is built and stored in responseBodyCall before the cache check below. It
        // therefore replaces any earlier call even when a cached file makes this method return
        // without enqueuing it.
        responseBodyCall = builder.baseUrl(url.substring(0, lastIndex + 1))
                .client(getHttpClient())
                .build()
                .create(ApisInterface.class)
                .downloadApk(url.substring(lastIndex + 1));

        String fileName;
        String destFileDir;
        // Names are derived from id and type, and all of them land in the model directory. Type 2
        // gives model_<id>_bg.jpg. Type 3 gives model_<id>_cz_<resId>.jpg, or model_<id>_cz.jpg
        // when resId is negative. Other types give model_<id>_obj.obj for an "obj" extension,
        // otherwise the guessed URL name. Example: id 7, type 3, resId 2 gives model_7_cz_2.jpg.
        if(type == 2){
            fileName = "model_"+id+"_bg.jpg";
            destFileDir = FileUtils.getModel3DDir().getAbsolutePath();
        }else if(type == 3){
            if(resId >= 0){
                fileName = "model_"+id+"_cz_"+resId+".jpg";
            }else{
                fileName = "model_"+id+"_cz.jpg";
            }
            destFileDir = FileUtils.getModel3DDir().getAbsolutePath();
        }else{
            if(MimeTypeMap.getFileExtensionFromUrl(url).equals("obj")){
                fileName = "model_"+id+"_obj.obj";
            }else{
                fileName = URLUtil.guessFileName(url, "", MimeTypeMap.getFileExtensionFromUrl(url));
            }
            destFileDir = FileUtils.getModel3DDir().getAbsolutePath();
        }
        File file = new File(destFileDir + "/" +fileName);
        // A missing file also has length 0, so both a missing and an empty file trigger a
        // download. Any non-empty file is reused without checking that it is complete.
        if(file.length()>0){
            mvpView.showDownloadSuccess(type,file);
            return;
        }
        responseBodyCall.enqueue(new FileCallback(destFileDir, fileName) {
            @Override
            public void onSuccess(File file) {
                mvpView.showDownloadSuccess(type,file);
            }

            @Override
            public void onLoading(long progress, long total) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The type is echoed back on failure as on success, so the view knows which asset
                // was affected.
                mvpView.showDownloadFailed(type,t.getMessage());
            }
        });
    }

    /**
     * 3D锁屏
     **/
    public void wallpaperLock(Integer id) {
        // Both outcomes are ignored, so the view is never told the result.
        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .lockModel3D(id)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<>(new RequestCallBack<HttpResponseModel>() {
                    @Override
                    public void onSuccess(HttpResponseModel data) throws IOException {
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                })));
    }
}
