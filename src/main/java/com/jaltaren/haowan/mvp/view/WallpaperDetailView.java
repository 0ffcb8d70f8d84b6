/*
 * Download result callbacks using boxed Integer type and index, so callers may pass null.
 */
package com.jaltaren.haowan.mvp.view;

import java.io.File;

public interface WallpaperDetailView {
    void showDownloadFail(Integer type,String msg,Integer index);
    void showDownloadSuccess(Integer type, File file, Integer index);
}
