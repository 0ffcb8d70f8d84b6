package com.jaltaren.haowan.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.mvp.MVPBaseFragment;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.presenter.ClassificationPresenter;
import com.jaltaren.haowan.mvp.view.ClassificationView;
import com.jaltaren.haowan.ui.bean.LeftBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.List;

/**
 * TODO(issue 4): the classification tab.
 */
public class ClassificationFragment extends MVPBaseFragment<ClassificationView, ClassificationPresenter> implements ClassificationView {
    SmartRefreshLayout refreshLayout;
    RecyclerView rightRecyclerView;
    RecyclerView leftRecyclerView;
    TextView fingerClass;
    TextView fingerLine;
    TextView magicClass;
    TextView magicLine;
    TextView wallpaperClass;
    TextView wallpaperLine;
    TextView headClass;
    TextView headLine;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_classification;
    }

    @Override
    protected ClassificationPresenter createPresenter() {
        return new ClassificationPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    public void onViewClicked(View view) {
    }

    public void changeIndex(int index) {
    }

    @Override
    public void loadDataClassificationSuccess(int position, List<LeftBean> list) {
    }

    @Override
    public void loadDataClassificationFail(String msg) {
    }

    @Override
    public void showDownloadSuccess(int type, File file) {
    }

    @Override
    public void loadDataM3dSuccess(int position, List<Model3dBean> list, Integer id, int type) {
    }

    @Override
    public void showDownloadFailed(int type, String msg) {
    }

    @Override
    public void loadDataM3dFail(String msg) {
    }
}
