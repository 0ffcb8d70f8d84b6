/*
 * Presenter for a special's detail screen. It loads the detail record and a bean list, sends a
 * lock request for a 3D model, and downloads model assets. Each network request is tracked in the
 * inherited mCompositeSubscription and answered through SpecialView callbacks, and request errors
 * pass the server message on to the view. Downloads name files by model id and asset type inside
 * the 3D model directory and reuse any non-empty local copy. The naming matches
 * SetSuccessfulPresenter's, so a file fetched from either screen is found by the other.
 */
package com.jaltaren.haowan.mvp.presenter;

import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.jaltaren.haowan.mvp.view.SpecialView;
import com.jaltaren.haowan.ui.bean.BeanEntityBean;
import com.jaltaren.haowan.ui.bean.SpecialDetailBean;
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

public class SpecialPresenter extends BasePresenter<SpecialView> {


    public void initView() {
    }

    public void specialDetailObtain(Integer specialId) {
        mCompositeSubscription.add(RetrofitManager.getInstance().getApiService(ApisInterface.class)
                .loadSpecialDetailById(specialId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber(new RequestCallBack<HttpResponseModel<Map>>() {
                    @Override
                    public void onSuccess(HttpResponseModel<Map> data) throws IOException {
                        Map map = data.getData();
                        if (map != null) {
                            // A payload that cannot be turned into a SpecialDetailBean fails the
                            // same way as a missing payload.
                            SpecialDetailBean specialDetailBean = DataVOUtils.buildObject(DataVOUtils.jsonValue(map), SpecialDetailBean.class);
                            if (specialDetailBean != null) {
                                mvpView.obtainDetailSuccess(specialDetailBean);
                            } else {
                                mvpView.obtainDetailFail("没数据");
                            }
                        } else {
                            mvpView.obtainDetailFail("没数据");
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // Unlike the empty-payload case, the request error's own message goes to
                        // the view.
                        System.out.println(errorMsg);
                        mvpView.obtainDetailFail(errorMsg);
                    }
                })));

    }


    /**
     * Sends the lock request and ignores both outcomes; adding it to mCompositeSubscription still
     * lets it be unsubscribed together with the presenter's other requests.
     */
    public void wallpaperLock(Integer id) {
        mCompositeSubscription.add(RetrofitManager.getInstance().getApiService(ApisInterface.class).lockModel3D(
                id
        )
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber(new RequestCallBack<HttpResponseModel>() {
                    @Override
                    public void onSuccess(HttpResponseModel response) throws IOException {

                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                    }
                })));
    }

    public void loadBeanData() {
        mCompositeSubscription.add(RetrofitManager.getInstance().getApiService(ApisInterface.class)
                .loadBeanList()
                .compose(TransformUtils.defaultSchedulers()).subscribe(new DefaultHttpSubscriber(new RequestCallBack<HttpResponseModel<Map>>() {
                    @Override
                    public void onSuccess(HttpResponseModel<Map> data) throws IOException {
                        Map map = data.getData();
                        if (map != null) {
                            // The converted bean goes to the view without a null check, so a
                            // failed conversion reaches loadBeanListSuccess as null.
                            BeanEntityBean beanEntityBean = DataVOUtils.buildObject(DataVOUtils.jsonValue(map), BeanEntityBean.class);
                            mvpView.loadBeanListSuccess(beanEntityBean);
                        } else {
                            mvpView.loadBeanListFail("没数据");
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        System.out.println(errorMsg);
                        mvpView.loadBeanListFail(errorMsg);
                    }
                })));
    }

    /**
     * Passes resId -1, which gives the type 3 name without a resource index.
     */
    public void downloadFile(int modelId, int type, String downloadUrl) {
        downloadFile(modelId, -1, type, downloadUrl);
    }

    public void downloadFile(int modelId, int resId, int type, String downloadUrl) {
        int idx = downloadUrl.lastIndexOf("/");
        String baseUrl = downloadUrl.substring(0, idx + 1);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(getHttpClient()).build();
        String suffix = downloadUrl.substring(idx + 1);
        ApisInterface service = retrofit.create(ApisInterface.class);
        // Created before the cache check and stored in responseBodyCall either way; it is only
        // enqueued when no usable file exists.
        responseBodyCall = service.downloadApk(suffix);
        String fileName = "";
        String destFileDir = "";
        // For modelId 12, type 2 gives model_12_bg.jpg; type 3 gives model_12_cz_3.jpg with resId
        // 3 and model_12_cz.jpg with resId -1.
        if (type == 2) {
            fileName = "model_" + modelId + "_bg.jpg";
            File destDir = FileUtils.getModel3DDir();
            destFileDir = destDir.getAbsolutePath();
        } else if (type == 3) {
            if (resId >= 0) {
                fileName = "model_" + modelId + "_cz_" + resId + ".jpg";
            } else {
                fileName = "model_" + modelId + "_cz.jpg";
            }
            File destDir = FileUtils.getModel3DDir();
            destFileDir = destDir.getAbsolutePath();
        } else {
            // For other types, an obj URL is saved as model_<id>_obj.obj, and anything else under
            // the name guessed from the URL.
            if (MimeTypeMap.getFileExtensionFromUrl(downloadUrl).equals("obj")) {
                fileName = "model_" + modelId + "_obj.obj";
            } else {
                fileName = URLUtil.guessFileName(downloadUrl, "", MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
            }
            File destDir = FileUtils.getModel3DDir();
            destFileDir = destDir.getAbsolutePath();
        }
        File cachedFile = new File(destFileDir + "/" + fileName);
        // Only a non-empty file is reused, and a missing or empty one is fetched again; a cache
        // hit calls the view synchronously, before this method returns.
        if (cachedFile != null && cachedFile.length() > 0) {
            mvpView.showDownloadSuccess(type, cachedFile);
        } else {
            responseBodyCall.enqueue(new FileCallback(destFileDir, fileName) {
                @Override
                public void onSuccess(File file) {
                    // These downloads report no progress; the view hears only about completion or
                    // failure.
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
}
