/*
 * Serves the JME2D view with a wallpaper preview list, a wallpaper lock request, image downloads
 * into a roll directory and ad request results. The two API calls go through RetrofitManager and
 * are added to the inherited mCompositeSubscription. downloadImage builds a Retrofit client for
 * the image's own URL, keeps the call in the inherited responseBodyCall and lets FileCallback
 * write the file. Failures reach iconPaperFailed with 0 for the preview and 1 for the lock, so one
 * view method serves both requests.
 */
package com.jaltaren.haowan.mvp.presenter;

import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.jaltaren.haowan.mvp.view.JME2DView;
import com.jaltaren.haowan.ui.bean.WallPaperPreviewBean;
import com.jaltaren.haowan.ui.service.ApisInterface;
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
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class JME2DPresenter extends BasePresenter<JME2DView> {
    /**
     * Ad results are forwarded to the view as a single flag after the base handling runs.
     */
    @Override
    protected void onAdRequestSuccess() {
        super.onAdRequestSuccess();
        mvpView.jme2DIconShowAd(true);
    }

    @Override
    protected void onAdRequestFailed(int id, String msg) {
        super.onAdRequestFailed(id, msg);
        mvpView.jme2DIconShowAd(false);
    }


    /**
     * 壁纸预览
     * @param type
     */
    public void wallPaperPreview(String type) {
        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .wallPaperPreview(type)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<>(new RequestCallBack<HttpResponseModel<List<WallPaperPreviewBean>>>() {
                    @Override
                    public void onSuccess(HttpResponseModel<List<WallPaperPreviewBean>> data) throws IOException {
                        List<WallPaperPreviewBean> beans = data.getData();
                        // An empty list is treated like a null one and reported as failure code 0.
                        if(beans != null && beans.size()>0){
                            mvpView.iconPaperShow(beans);
                        }else{
                            mvpView.iconPaperFailed(0, "没数据");
                        }
                    }
    
                    @Override
                    public void onError(int code, String msg) {
                        mvpView.iconPaperFailed(0, msg);
                    }
                })));
    }
    /**
     * 壁纸锁屏接口
     * @param id 壁纸ID
     */
    public void wallpaperLock(Integer id) {
        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .lockWallPaper(id)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<>(new RequestCallBack<HttpResponseModel>() {
                    @Override
                    public void onSuccess(HttpResponseModel data) throws IOException {
                        // The response body is not inspected; any success reaches the view as a
                        // plain lock confirmation.
                        mvpView.iconPaperLockSuccess();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        mvpView.iconPaperFailed(1, msg);
                    }
                })));
    }

    
    /**
     * 下载图片
     *
     * @param url
     */
    public void downloadImage(String url) {
        // The guessed file name doubles as the cache key, and an existing file is reused without a
        // network call even if it is empty.
        String fileName = URLUtil.guessFileName(url, "", MimeTypeMap.getFileExtensionFromUrl(url));
        String dir = FileUtils.getYuanQiRollDir().getAbsolutePath();
        //判断文件是否存在
        File imageFile = new File(dir, fileName);
        if(imageFile.exists()){
            // The type is always 0 here, in both the cached and the downloaded path.
            mvpView.showDownloadSuccess(0, imageFile);
        }else{
            //分割url得到固定的baseurl
            int lastIndex = url.lastIndexOf("/");
            Retrofit.Builder builder = new Retrofit.Builder();
            responseBodyCall = builder.baseUrl(url.substring(0, lastIndex + 1))
                    .client(getHttpClient())
                    .build()
                    .create(ApisInterface.class)
                    .downloadApk(url.substring(lastIndex + 1));

            //文件不存在，开始请求
            responseBodyCall.enqueue(new FileCallback(dir, fileName) {
                @Override
                public void onSuccess(File file) {
                    // View calls here have no try/catch, so an exception thrown by the view
                    // propagates into FileCallback.
                    mvpView.showDownloadSuccess(0,file);
                }
                
                // Progress is not reported to the view.
                @Override
                public void onLoading(long progress, long total) {
                
                }
    
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    mvpView.showDownloadFailed(0,t.getMessage());
                }
            });
        }
    }
}
