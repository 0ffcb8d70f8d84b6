/*
 * initView reads the screen type, builds a three-column grid and asks the presenter for
 * suggestions. loadDataSuccess joins models and wallpapers into one adapter list, with modelCount
 * marking where the wallpapers begin. open routes a tap by that boundary, the screen type and the
 * model type. For previewed models it hands downloads to the presenter, whose callbacks finish the
 * preview through ModelPreview.
 */
package com.jaltaren.haowan.ui.lock;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.mvp.MVPBaseActivity;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.presenter.SetSuccessfulPresenter;
import com.jaltaren.haowan.mvp.view.SetSuccessfulView;
import com.jaltaren.haowan.ui.adapter.CoverAdapter;
import com.jaltaren.haowan.ui.bean.GuessLikeBean;
import com.jaltaren.haowan.util.ActivityUtil;
import com.jaltaren.haowan.util.ModelPreview;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Says what was just set ("type" 1: the lock screen, 2: the desktop) and suggests more (猜你喜欢):
 * gravity models after a lock screen, finger magic after a desktop, then wallpapers. A tap opens
 * the item's detail screen; a 3D or 2D gravity model is previewed once its files are here.
 */
public class SetSuccessfulActivity extends MVPBaseActivity<SetSuccessfulView, SetSuccessfulPresenter> implements SetSuccessfulView {
    private final CoverAdapter<Model3dBean> adapter = new CoverAdapter<>(Model3dBean::getCover, Model3dBean::getName);
    private TextView emptyView;
    private int type;
    /**
     * Number of leading models in the adapter list; positions at or past it are wallpapers.
     */
    private int modelCount;
    /**
     * Kept apart from the adapter list because the wallpaper screen is given the whole wallpaper
     * list plus an index into it.
     */
    private ArrayList<Model3dBean> wallpapers = new ArrayList<>();
    private ModelPreview modelPreview;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_successful;
    }

    @Override
    protected SetSuccessfulPresenter createPresenter() {
        return new SetSuccessfulPresenter();
    }

    @Override
    protected void initView() {
        // A missing extra gives 2, so the desktop text and the finger suggestions are used.
        type = getIntent().getIntExtra("type", 2);
        ((TextView) findViewById(R.id.success_text)).setText(type == 1 ? "锁屏设置成功" : "桌面壁纸设置成功");
        emptyView = findViewById(R.id.guess_empty);
        RecyclerView list = findViewById(R.id.guess_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> open(position));
        findViewById(R.id.success_back).setOnClickListener(v -> finish());
        mPresenter.loadData(type);
    }

    @Override
    public void loadDataSuccess(GuessLikeBean bean) {
        List<Model3dBean> models = type == 1 ? bean.getRollList() : bean.getFingerList();
        // Copied into a new list so that appending wallpapers never changes the bean's own list;
        // null becomes an empty list.
        ArrayList<Model3dBean> items = models == null ? new ArrayList<>() : new ArrayList<>(models);
        // Example: 4 models and 6 wallpapers give modelCount 4, with the wallpapers at positions 4
        // to 9.
        modelCount = items.size();
        wallpapers = bean.getWallpaperList() == null ? new ArrayList<>() : new ArrayList<>(bean.getWallpaperList());
        items.addAll(wallpapers);
        adapter.setNewInstance(items);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadDataFail(String msg) {
        adapter.setNewInstance(null);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void open(int position) {
        Model3dBean model = adapter.getData().get(position);
        Intent intent = new Intent();
        // Example: with modelCount 4, position 6 opens the wallpaper screen at index 2 of the
        // wallpaper list.
        if (position >= modelCount) {
            intent.setClass(this, WallpaperDetailsActivity.class);
            intent.putExtra("wallpaper", wallpapers);
            intent.putExtra("wallpaper_choose_index", position - modelCount);
            intent.putExtra("wallpaper_choose", model.getCover());
        } else if (type != 1) {
            intent.setClass(this, NewFingerDetailActivity.class).putExtra("id", model.getId());
        } else if (model.getModelType() == 2) {
            intent.setClass(this, NewRollIconActivity.class).putExtra("id", model.getId());
        } else {
            if (modelPreview == null) {
                modelPreview = new ModelPreview(this);
            }
            showLoadingDialog();
            // start gets the model, the screen chosen for it and the presenter's download call;
            // false means nothing is being fetched, so the dialog closes at once.
            if (!modelPreview.start(model, ModelPreview.screenFor(model), mPresenter::downloadFile)) {
                dismissLoadingDialog();
            }
            // Returns early because a preview opens no activity from here.
            return;
        }
        ActivityUtil.openActivity(this, intent);
    }

    @Override
    public void showDownloadSuccess(int type, File file) {
        // Runs on the main thread because the dialog and preview are UI work; type here is the
        // download's type, not the screen's type field.
        runOnUiThread(() -> {
            // The dialog stays up until arrived returns true; earlier downloads leave it showing.
            if (modelPreview.arrived(type, file)) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void showDownloadFailed(int type, String msg) {
        runOnUiThread(() -> {
            // Any failed download closes the dialog and shows a network-error toast; the preview
            // is not restarted.
            dismissLoadingDialog();
            ToastUtils.s(this, "网络错误，请检测网络后再试");
        });
    }
}
