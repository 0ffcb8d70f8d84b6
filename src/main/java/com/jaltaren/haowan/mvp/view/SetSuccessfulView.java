/*
 * Callbacks for the set-success screen: guess-like data loaded or failed, plus download results
 * tagged with a type code.
 */
package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.ui.bean.GuessLikeBean;

import java.io.File;

public interface SetSuccessfulView {
    void loadDataSuccess(GuessLikeBean guessLikeBean);
    void loadDataFail(String msg);
    void showDownloadSuccess(int type, File file);
    void showDownloadFailed(int type,String msg);
}
