/*
 * Loads pages of 3D model entries, locks a model on the server and downloads a model's files into
 * the Model3D directory under names built from the model id. When the base presenter reports an ad
 * request result, it is passed on to the view as a show or hide flag. List failures reach the view
 * with code 0 and lock failures with code 1, so one failure callback can tell which request
 * failed.
 */
package com.jaltaren.haowan.mvp.presenter;

import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.jaltaren.haowan.mvp.view.WeightIconView;
import com.jaltaren.haowan.ui.bean.PageResponseBean;
import com.jaltaren.haowan.ui.service.ApisInterface;
import com.hqf.app.common.model.Model3dBean;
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

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class WeightIconPresenter extends BasePresenter<WeightIconView> {
    /**
     * super runs first, so the base class finishes its own handling before the view reacts.
     */
    @Override
    protected void onAdRequestSuccess() {
        super.onAdRequestSuccess();
        mvpView.rollIconShowAd(true);
    }

    @Override
    protected void onAdRequestFailed(int code, String msg) {
        super.onAdRequestFailed(code, msg);
        mvpView.rollIconShowAd(false);
    }

    /**
     * Asks for the given page with a fixed page size of 30. Only a null payload counts as empty; a
     * page with no entries still goes to iconPaperShow.
     */
    public void wallPaperPreview(int page){
        mCompositeSubscription.add(
                RetrofitManager.getInstance()
                        .getApiService(ApisInterface.class)
                        .model3D(page, 30)
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new DefaultHttpSubscriber<HttpResponseModel<PageResponseBean<Model3dBean>>>(new RequestCallBack<HttpResponseModel<PageResponseBean<Model3dBean>>>() {
                            @Override
                            public void onSuccess(HttpResponseModel<PageResponseBean<Model3dBean>> responseModel) throws IOException {
                                PageResponseBean<Model3dBean> data = responseModel.getData();
                                if (data != null){
                                    mvpView.iconPaperShow(data);
                                } else {
                                    mvpView.iconPaperFailed(0, "暂无数据");
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                mvpView.iconPaperFailed(0, msg);
                            }
                        }))
        );
    }

    /**
     * The response body is ignored on success. Any error reaches the view as failure code 1.
     */
    public void wallpaperLock(Integer wallId){
        mCompositeSubscription.add(
                RetrofitManager.getInstance()
                        .getApiService(ApisInterface.class)
                        .lockModel3D(wallId)
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new DefaultHttpSubscriber<HttpResponseModel>(new RequestCallBack<HttpResponseModel>() {
                            @Override
                            public void onSuccess(HttpResponseModel responseModel) throws IOException {
                                mvpView.iconPaperLockSuccess();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                mvpView.iconPaperFailed(1, msg);
                            }
                        }))
        );
    }

    public void downloadFile(int wallpaperId, int type, String downloadURL){
        // A czIndex of -1 means the cz image file name has no index suffix.
        downloadFile(wallpaperId, -1, type, downloadURL);
    }

    /**
     * Unlike the wallpaper download, this method never checks for an existing local file; it
     * always issues a request.
     */
    public void downloadFile(int wallpaperId, int czIndex, int type, String downloadURL){
        // The URL splits at its last slash into base URL and relative path, as Retrofit needs a
        // base ending in a slash.
        int index = downloadURL.lastIndexOf("/");
        responseBodyCall = new Retrofit.Builder()
                .baseUrl(downloadURL.substring(0, index + 1))
                .client(getHttpClient())
                .build().create(ApisInterface.class).downloadApk(downloadURL.substring(index + 1));
        // The request is created above, but it only starts at enqueue, after the target name and
        // directory are chosen here.
        String fileName;
        String absolutePath;
        // Fixed names keep one model on the same paths. With id 12, type 2 gives
        // "model_12_bg.jpg", and type 3 with czIndex 2 gives "model_12_cz_2.jpg". All types go to
        // the Model3D directory.
        if (type == 2){
            // 背景图
            fileName = "model_" + wallpaperId + "_bg.jpg";
            absolutePath = FileUtils.getModel3DDir().getAbsolutePath();
        } else if (type == 3){
            // cz 图，序号非负时带序号后缀
            fileName = czIndex >= 0 ? "model_" + wallpaperId + "_cz_" + czIndex + ".jpg" : "model_" + wallpaperId + "_cz.jpg";
            absolutePath = FileUtils.getModel3DDir().getAbsolutePath();
        } else {
            // obj 模型用固定文件名，其余按 URL 推断
            fileName = MimeTypeMap.getFileExtensionFromUrl(downloadURL).equals("obj") ? "model_" + wallpaperId + "_obj.obj"
                    : URLUtil.guessFileName(downloadURL, "", MimeTypeMap.getFileExtensionFromUrl(downloadURL));
            absolutePath = FileUtils.getModel3DDir().getAbsolutePath();
        }
        // The type is passed back so the view knows which of the model's files finished; czIndex
        // is not reported, so the view cannot tell apart two cz downloads of one model.
        responseBodyCall.enqueue(new FileCallback(absolutePath, fileName) {
            @Override
            public void onSuccess(File file) {
                mvpView.showDownloadSuccess(type, file);
            }

            @Override
            public void onLoading(long progress, long total) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mvpView.showDownloadFailed(type, t.getMessage());
            }
        });
    }
}
