/*
 * Loads a column's sub-categories and the paged 3D models of a chosen column for a
 * ClassificationView, and downloads model files into the 3D model directory. Both list loads wrap
 * their callback in a DefaultHttpSubscriber, apply default schedulers and add the subscription to
 * mCompositeSubscription. Every failure in those loads is reported with the same fixed message.
 * downloadFile picks a file name from the source id and file type and reuses an existing non-empty
 * file. Otherwise it enqueues a call kept in responseBodyCall. adSwitch stores records, then
 * starts the base ad request.
 */
package com.jaltaren.haowan.mvp.presenter;

import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.jaltaren.haowan.mvp.view.ClassificationView;
import com.jaltaren.haowan.ui.bean.ClassRightBean;
import com.jaltaren.haowan.ui.bean.LeftBean;
import com.jaltaren.haowan.ui.service.ApisInterface;
import com.hqf.app.common.model.Model3dBean;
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
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class ClassificationPresenter extends BasePresenter<ClassificationView> {

    /**
     * Both static fields are shadowed by the locals of the same names in the four-argument
     * downloadFile.
     */
    private static final String destFileName = "yaunqi_wallpaper_app.apk";
    private static final String destFileDir = FileUtils.getDownloadDir().getAbsolutePath();

    /**
     * Holds the list passed to the latest adSwitch call; the ad overrides below only call their
     * base implementations.
     */
    private List<Model3dBean> records;

    //调用广告
    public void adSwitch(String scene, List<Model3dBean> records) {
        this.records = records;
        super.adSwitch(scene);
    }

    @Override
    protected void onAdRequestFailed(int requestCode, String errorMsg) {
        super.onAdRequestFailed(requestCode, errorMsg);
    }

    @Override
    protected void onAdRequestSuccess() {
        super.onAdRequestSuccess();
    }

    /**
     * id goes to loadSubColumnType and is handed back with the list on success, letting the view
     * match a reply to its request.
     */
    public void loadClassification(Integer id) {

        DefaultHttpSubscriber<HttpResponseModel<List<LeftBean>>> subscriber =
                new DefaultHttpSubscriber<HttpResponseModel<List<LeftBean>>>(
                        new RequestCallBack<HttpResponseModel<List<LeftBean>>>() {
                            @Override
                            public void onSuccess(HttpResponseModel<List<LeftBean>> response) throws IOException {
                                List<LeftBean> data = response.getData();
                                if (data != null) {
                                    // The list is rebuilt through a JSON round-trip into LeftBean
                                    // objects. A null or empty result after that is handled the
                                    // same as a missing payload.
                                    List<LeftBean> leftBeans = DataVOUtils.buildObjects(DataVOUtils.jsonValue(data), LeftBean.class);
                                    if (leftBeans != null && leftBeans.size() > 0) {
                                        mvpView.loadDataClassificationSuccess(id, leftBeans);
                                    } else {
                                        mvpView.loadDataClassificationFail("没数据");
                                    }
                                } else {
                                    mvpView.loadDataClassificationFail("没数据");
                                }
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                // The server's errorMsg is only printed; the view always receives
                                // the fixed message.
                                System.out.println(errorMsg);
                                mvpView.loadDataClassificationFail("没数据");
                            }
                        });

        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .loadSubColumnType(id)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(subscriber));
    }


    /**
     * pageNum and pageSize go to the server unchanged. columnId, isRefresh and the page count are passed
     * back to the view with the models.
     */
    public void loadClassificationElement(Integer columnId, Integer pageNum, Integer pageSize, Integer isRefresh) {

        DefaultHttpSubscriber<HttpResponseModel<ClassRightBean>> subscriber =
                new DefaultHttpSubscriber<HttpResponseModel<ClassRightBean>>(
                        new RequestCallBack<HttpResponseModel<ClassRightBean>>() {
                            @Override
                            public void onSuccess(HttpResponseModel<ClassRightBean> response) throws IOException {
                                ClassRightBean data = null;
                                // An exception thrown by getData is printed and then handled like
                                // a null payload, so it ends in loadDataM3dFail rather than
                                // leaving the callback.
                                try {
                                    data = response.getData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (data != null) {
                                    // The models come from the payload's inner data list, rebuilt
                                    // as Model3dBean objects via JSON. pageCount comes from the
                                    // outer ClassRightBean.
                                    List<Model3dBean> m3dBeanLists = DataVOUtils.buildObjects(DataVOUtils.jsonValue(data.getData()), Model3dBean.class);
                                    if (m3dBeanLists != null && m3dBeanLists.size() > 0) {
                                        mvpView.loadDataM3dSuccess(columnId, m3dBeanLists, isRefresh, data.getPageCount());
                                    } else {
                                        //  右侧加载是失败
                                        mvpView.loadDataM3dFail("没数据");
                                    }
                                } else {
                                    //  加载3D模型右侧数据失败
                                    mvpView.loadDataM3dFail("没数据");
                                }
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                System.out.println(errorMsg);
                                mvpView.loadDataM3dFail("没数据");
                            }
                        });

        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(ApisInterface.class)
                .loadM3dByTypeId(columnId, pageNum, pageSize)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(subscriber));
    }

//分类页下载

    public void downloadFile(int sourceId, int fileType, String urlStr) {
        // Index -1 selects names without an index suffix.
        downloadFile(sourceId, -1, fileType, urlStr);
    }

    //壁纸使用
    public void downloadFile(int sourceId, int index, int fileType, String urlStr) {

        // The base URL keeps everything up to and including the last slash, and the rest is the
        // requested path. For example, ".../m/a.obj" gives a base ending in "m/" and the path
        // "a.obj".
        int indexUrl = urlStr.lastIndexOf("/");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(urlStr.substring(0, indexUrl + 1))
                .client(getHttpClient())
                .build();
        ApisInterface apisInterface = retrofit.create(ApisInterface.class);

        // Replaces any call already held in responseBodyCall, even when the file is found on disk
        // below and this call is never enqueued.
        responseBodyCall = apisInterface.downloadApk(urlStr.substring(indexUrl + 1));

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
        // A missing file has length 0, so only a file with content skips the network and is
        // reported as a success at once.
        if (file.length() > 0) {
            mvpView.showDownloadSuccess(fileType, file);
            return;
        }

        responseBodyCall.enqueue(new FileCallback(destFileDir, destFileName) {
            @Override
            public void onSuccess(File file) {
                mvpView.showDownloadSuccess(fileType, file);
            }

            @Override
            public void onLoading(long progress, long total) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mvpView.showDownloadFailed(fileType, t.getMessage());
            }
        });
    }
}
