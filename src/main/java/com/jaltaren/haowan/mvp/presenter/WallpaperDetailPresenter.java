/*
 * Downloads one wallpaper image into the roll directory and reports the result to the view. A file
 * already saved under the same guessed name is reused instead of fetched again. The caller's type
 * and index travel with every result, so the view can match it to the item that asked.
 */
package com.jaltaren.haowan.mvp.presenter;

import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.jaltaren.haowan.mvp.view.WallpaperDetailView;
import com.jaltaren.haowan.ui.service.ApisInterface;
import com.hqf.app.common.mvp.BasePresenter;
import com.hqf.app.common.utils.file.FileCallback;
import com.hqf.app.common.utils.file.FileUtils;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class WallpaperDetailPresenter extends BasePresenter<WallpaperDetailView> {
    public void downloadImage(String url, int type, int index){
        // The name is guessed from the URL alone, so the same URL always maps to the same local
        // file; this is what makes the exists check act as a cache.
        String fileName = URLUtil.guessFileName(url, "", MimeTypeMap.getFileExtensionFromUrl(url));
        String absolutePath = FileUtils.getYuanQiRollDir().getAbsolutePath();
        File local = new File(absolutePath, fileName);
        if (local.exists()) {
            Log.e("文件系统存在", local.getPath());
            mvpView.showDownloadSuccess(type, local, index);
        } else {
            // Retrofit needs a base URL that ends in a slash. host/dir/pic.jpg splits into base
            // host/dir/ and relative path pic.jpg, which becomes the download call.
            int i = url.lastIndexOf("/");
            // The call is kept in the inherited responseBodyCall field, which replaces whatever
            // call that field held before.
            responseBodyCall = new Retrofit.Builder()
                    .baseUrl(url.substring(0, i + 1))
                    .client(getHttpClient())
                    .build()
                    .create(ApisInterface.class).downloadApk(url.substring(i + 1));

            // FileCallback is given the same directory and name that the exists check used, so a
            // later call with this URL finds the finished file.
            responseBodyCall.enqueue(new FileCallback(absolutePath, fileName) {
                @Override
                public void onSuccess(File file) {
                    if (file != null) {
                        Log.e("文件系统下载成功", file.getPath());
                        mvpView.showDownloadSuccess(type, file, index);
                    } else {
                        mvpView.showDownloadFail(type, "文件异常", index);
                    }
                }

                @Override
                public void onLoading(long progress, long total) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The failure callback receives no file, so the intended local path is logged
                    // instead.
                    Log.e("文件系统下载失败", local.getPath());
                    mvpView.showDownloadFail(type, t.getMessage(), index);
                }
            });
        }
    }
}
