/*
 * Fetches a detail record by id and downloads images, reporting results to FingerDetailView.
 * loadFingerData adds its request to the inherited mCompositeSubscription and turns the returned
 * map into a ModelDetailBean through a JSON round trip. downloadImage reuses a file already on
 * disk. Otherwise it builds a Retrofit client for the image's own URL, keeps the call in the
 * inherited responseBodyCall and lets FileCallback write the body. The type and msgId arguments
 * never choose the file; they are only handed back to the view.
 */
package com.jaltaren.haowan.mvp.presenter;

import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.jaltaren.haowan.mvp.view.FingerDetailView;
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

public class FingerDetailPresenter extends BasePresenter<FingerDetailView> {

    /**
     * Both ad callbacks only defer to the base class, so no ad result reaches this view.
     */
    @Override
    protected void onAdRequestSuccess() {
        super.onAdRequestSuccess();
    }

    @Override
    protected void onAdRequestFailed(int id, String msg) {
        super.onAdRequestFailed(id, msg);
    }

    public void loadFingerData(int id) {
        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .loadFingerById(id)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<>(new RequestCallBack<HttpResponseModel<Map>>() {
                    @Override
                    public void onSuccess(HttpResponseModel<Map> data) throws IOException {
                        Map map = data.getData();
                        // A null payload is reported as a failure with a fixed message, so
                        // loadFingerFail covers both a server error and an empty success.
                        if(map != null){
                            // The raw map is serialized to JSON and parsed again as
                            // ModelDetailBean, which maps its keys onto the bean's fields.
                            String json = DataVOUtils.jsonValue(map);
                            ModelDetailBean detailBean = DataVOUtils.buildObject(json,ModelDetailBean.class);
                            mvpView.loadFingerSuccess(detailBean);
                        }else{
                            mvpView.loadFingerFail("没数据");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        mvpView.loadFingerFail(msg);
                    }
                }))
        );
    }


    /**
     * 下载图片
     *
     * @param url
     */
    public void downloadImage(String url,int type,int msgId) {
        // The guessed name is both the cache key and the download target, so two URLs that yield
        // the same name share one file.
        String fileName = URLUtil.guessFileName(url, "", MimeTypeMap.getFileExtensionFromUrl(url));
        String destFileDir = FileUtils.getYuanQiDir().getAbsolutePath();

        //判断文件是否存在
        File file = new File(destFileDir, fileName);
        // Any existing file counts as a hit, even an empty one, and no request is made.
        if(file.exists()){
            mvpView.showDownloadSuccess(type, file,msgId);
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
            responseBodyCall.enqueue(new FileCallback(destFileDir, fileName) {
                @Override
                public void onSuccess(File file) {
                    // Exceptions thrown by the view are printed and swallowed here, so they do not
                    // propagate into FileCallback.
                    try {
                        if(file != null){
                            mvpView.showDownloadSuccess(type,file,msgId);
                        }else{
                            mvpView.showDownloadFailed("文件下载失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
    
                // Progress is ignored; the view hears only the end result.
                @Override
                public void onLoading(long progress, long total) {
                }
    
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    try {
                        mvpView.showDownloadFailed(t.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
