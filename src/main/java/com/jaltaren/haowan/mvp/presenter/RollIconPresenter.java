/*
 * Presenter for the rolling-icon screen. It loads one detail record by wallpaper id, forwards the
 * base presenter's ad-request outcome to the view as a show/hide flag, and downloads images into
 * the roll directory. Images are cached under a file name guessed from the URL, so a file already
 * present is returned at once without a network call. Every download result carries the caller's
 * type and pos unchanged, so the view can match it to the item that asked.
 */
package com.jaltaren.haowan.mvp.presenter;

import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.jaltaren.haowan.mvp.view.RollIconView;
import com.jaltaren.haowan.ui.bean.ModelDetailBean;
import com.jaltaren.haowan.ui.service.ApisInterface;
import com.hqf.app.common.model.http.HttpResponseModel;
import com.hqf.app.common.mvp.BasePresenter;
import com.hqf.app.common.net.RetrofitManager;
import com.hqf.app.common.net.calllback.DefaultHttpSubscriber;
import com.hqf.app.common.net.calllback.RequestCallBack;
import com.hqf.app.common.net.util.TransformUtils;
import com.hqf.app.common.utils.DataVOUtils;
import com.hqf.app.common.utils.file.FileCallback;
import com.hqf.app.common.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class RollIconPresenter extends BasePresenter<RollIconView> {


    @Override
    protected void onAdRequestSuccess() {
        // super runs first so the base presenter finishes its own ad handling before the view is
        // told to show the ad.
        super.onAdRequestSuccess();
        mvpView.rollIconShowAd(true);
    }

    @Override
    protected void onAdRequestFailed(int code, String msg) {
        super.onAdRequestFailed(code, msg);
        mvpView.rollIconShowAd(false);
    }
    /**
     * Whatever buildObject returns, including null, goes to loadRollSuccess; only a null payload
     * or a request error reach loadRollFail.
     */
    public void loadModelData(Integer wallPaperId) {
        mCompositeSubscription.add(RetrofitManager.getInstance().getApiService(ApisInterface.class)
                .loadRollById(wallPaperId)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new DefaultHttpSubscriber(new RequestCallBack<HttpResponseModel<Map>>() {
                    @Override
                    public void onSuccess(HttpResponseModel<Map> data) throws IOException {
                        Map map = data.getData();
                        if (map != null) {
                            ModelDetailBean modelDetailBean = DataVOUtils.buildObject(DataVOUtils.jsonValue(map), ModelDetailBean.class);
                            mvpView.loadRollSuccess(modelDetailBean);
                        } else {
                            mvpView.loadRollFail("没数据");
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        mvpView.loadRollFail(errorMsg);
                    }
                })));
    }


    public void downloadImage(String url,int type,int pos) {
        // The cache name comes only from the URL, e.g. .../img/a1.png maps to a1.png in the roll
        // directory, so two URLs ending in the same name share one cached file.
        String fileName = URLUtil.guessFileName(url, "", MimeTypeMap.getFileExtensionFromUrl(url));
        File destDir = FileUtils.getYuanQiRollDir();
        String path = destDir.getAbsolutePath();
        File cachedFile = new File(path, fileName);
        // Any existing file counts as cached; it is reported synchronously through the same
        // success callback as a fresh download.
        if (cachedFile != null && cachedFile.exists()) {
            Log.e("文件系统存在",cachedFile.getPath());
            mvpView.showDownloadSuccess(type,cachedFile,pos);
        } else {
            // Same last-slash split as the other downloads: everything up to and including the
            // slash is the Retrofit base URL, and the rest is the relative path passed to the
            // download call.
            int index = url.lastIndexOf("/");
            String baseUrl = url.substring(0, index + 1);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(getHttpClient()).build();
            String suffix = url.substring(index + 1);
            ApisInterface service = retrofit.create(ApisInterface.class);
            // Stored in the inherited responseBodyCall, replacing any previous call reference.
            responseBodyCall = service.downloadApk(suffix);
            responseBodyCall.enqueue(new FileCallback(path, fileName) {
                @Override
                public void onSuccess(File file) {
                    if(file!=null){
                        Log.e("文件系统下载成功",file.getPath());
                        // The view may have been detached while the download ran, so it is checked
                        // before use.
                        if (mvpView != null) {
                            mvpView.showDownloadSuccess(type,file,pos);
                        }
                    }else {
                        mvpView.showDownloadFailed(type, "文件异常",pos);
                    }

                }

                @Override
                public void onLoading(long progress, long total) {

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Logs the intended cache path, because the failure callback has no file of
                    // its own.
                    Log.e("文件系统下载失败",cachedFile.getPath());
                    if (mvpView != null) {
                        mvpView.showDownloadFailed(type, t.getMessage(),pos);
                    }
                }
            });
        }
    }

}
