/*
 * Loads the particle category list, locks a particle on the server and downloads style images into
 * the style directory. A download is skipped when the file already exists or is already in
 * progress. Category records handed in through adSwitch are kept and passed back to the view with
 * each ad request result, so they are null until adSwitch has run. In-flight downloads are tracked
 * by local path in downloadingList, which each download's callbacks clear when it finishes.
 */
package com.jaltaren.haowan.mvp.presenter;

import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.jaltaren.haowan.mvp.view.WeightView;
import com.jaltaren.haowan.ui.service.ApisInterface;
import com.hqf.app.common.model.FingerClassBean;
import com.hqf.app.common.model.http.HttpResponseModel;
import com.hqf.app.common.mvp.BasePresenter;
import com.hqf.app.common.net.RetrofitManager;
import com.hqf.app.common.net.calllback.DefaultHttpSubscriber;
import com.hqf.app.common.net.calllback.RequestCallBack;
import com.hqf.app.common.net.util.TransformUtils;
import com.hqf.app.common.utils.file.FileCallback;
import com.hqf.app.common.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class WeightPresenter extends BasePresenter<WeightView> {

    /**
     * Local paths of downloads in progress. The list is created on the first downloadImage call,
     * and an entry is removed when its download succeeds or fails.
     */
    private List<String> downloadingList;
    /**
     * The records from the last adSwitch call; this field is the only route by which they reach
     * weightShowAd.
     */
    private List<FingerClassBean> records;

    @Override
    protected void onAdRequestSuccess() {
        super.onAdRequestSuccess();
        mvpView.weightShowAd(true, records);
    }

    @Override
    protected void onAdRequestFailed(int code, String msg) {
        super.onAdRequestFailed(code, msg);
        mvpView.weightShowAd(false, records);
    }

    /**
     * Both a null list and an empty list count as failure code 0, so weightShow only ever receives
     * at least one category.
     */
    public void fingerClsList(){
        mCompositeSubscription.add(
                RetrofitManager.getInstance()
                        .getApiService(ApisInterface.class)
                        .particleTypeList()
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new DefaultHttpSubscriber<HttpResponseModel<List<FingerClassBean>>>(new RequestCallBack<HttpResponseModel<List<FingerClassBean>>>() {
                            @Override
                            public void onSuccess(HttpResponseModel<List<FingerClassBean>> responseModel) throws IOException {
                                List<FingerClassBean> data = responseModel.getData();
                                if (data != null && data.size() > 0){
                                    mvpView.weightShow(data);
                                } else {
                                    mvpView.weightFailed(0, "没数据");
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                mvpView.weightFailed(0, msg);
                            }
                        }))
        );
    }

    /**
     * Success ignores the response body. Any error reaches the view as failure code 1, which keeps
     * it apart from list failures.
     */
    public void lockParticle(Integer ptid){
        mCompositeSubscription.add(
                RetrofitManager.getInstance()
                        .getApiService(ApisInterface.class)
                        .lockParticle(ptid)
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new DefaultHttpSubscriber<HttpResponseModel>(new RequestCallBack<HttpResponseModel>() {
                            @Override
                            public void onSuccess(HttpResponseModel responseModel) throws IOException {
                                mvpView.weightLockSuccess();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                mvpView.weightFailed(1, msg);
                            }
                        }))
        );
    }

    /**
     * The base class switch logic runs before the records are replaced.
     */
    public void adSwitch(String adSwitch, List<FingerClassBean> record) {
        super.adSwitch(adSwitch);
        records = record;
    }

    /**
     * A file already on disk is reported at once with type 0. A missing file starts a download
     * unless the same local path is already in downloadingList.
     */
    public void downloadImage(String url, int id){
        if (downloadingList == null){
            downloadingList = new ArrayList<>();
        }
            String fileName = URLUtil.guessFileName(url, "", MimeTypeMap.getFileExtensionFromUrl(url));
            String absolutePath = FileUtils.getYuanQiStyleDir().getAbsolutePath();
            File local = new File(absolutePath, fileName);
        if (local.exists()) {
            mvpView.showDownloadSuccess(0, local);
        } else {
            // 同一文件正在下载时不重复发起
            for (int i = 0; i < downloadingList.size(); i++) {
                if (downloadingList.get(i).equals(local.getPath())){
                    return;
                }
            }
            // The path is recorded before the request starts, so a repeat call that arrives before
            // any callback is already caught by the scan above.
            downloadingList.add(local.getPath());
            int lastSlash = url.lastIndexOf("/");
            // The URL splits at its last slash into base and relative path. The call replaces the
            // inherited responseBodyCall reference.
            responseBodyCall = new Retrofit.Builder()
                    .baseUrl(url.substring(0, lastSlash + 1))
                    .client(getHttpClient())
                    .build()
                    .create(ApisInterface.class).downloadApk(url.substring(lastSlash + 1));

            responseBodyCall.enqueue(new FileCallback(absolutePath, fileName) {
                @Override
                public void onSuccess(File file) {
                    mvpView.showDownloadSuccess(0, file);
                    // On success the entry is matched by the returned file's path. The failure
                    // branch below matches the path built before the request, because it has no
                    // file.
                    for (int i = 0; i < downloadingList.size(); i++) {
                        if (downloadingList.get(i).equals(file.getPath())){
                            downloadingList.remove(i);
                            break;
                        }
                    }
                }
                @Override
                public void onLoading(long progress, long total) {
                    Log.e("shit", "onLoading: "+progress);
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("shit", "onFailure: "+t.getMessage());
                    mvpView.showDownloadFailed(0, t.getMessage());
                    // Removing the entry lets a later call for the same URL start a fresh download
                    // instead of being treated as a duplicate.
                    for (int i = 0; i < downloadingList.size(); i++) {
                        if (downloadingList.get(i).equals(local.getPath())){
                            downloadingList.remove(i);
                            break;
                        }
                    }
                }
            });
        }
    }
}
