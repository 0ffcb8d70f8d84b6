package com.jaltaren.haowan.ui.lock;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.model.Tp3dModelResource;
import com.hqf.app.common.mvp.MVPBaseActivity;
import com.hqf.app.jmecore.j3d.JME3DCore;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.presenter.SetSuccessfulPresenter;
import com.jaltaren.haowan.mvp.view.SetSuccessfulView;
import com.jaltaren.haowan.ui.JME2DActivity;
import com.jaltaren.haowan.ui.JME3DActivity;
import com.jaltaren.haowan.ui.adapter.BaseImageAdapter;
import com.jaltaren.haowan.ui.bean.GuessLikeBean;
import com.jaltaren.haowan.util.ActivityUtil;
import com.luck.picture.lib.tools.ToastUtils;
import com.xllyll.library.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Says what was just set ("type" 1: the lock screen, 2: the desktop) and suggests more (猜你喜欢):
 * gravity models after a lock screen, finger magic after a desktop, then wallpapers. A tap opens
 * the item's detail screen; a 3D or 2D gravity model has its files downloaded first, as on the
 * special screen.
 */
public class SetSuccessfulActivity extends MVPBaseActivity<SetSuccessfulView, SetSuccessfulPresenter> implements SetSuccessfulView {
    private final GuessAdapter adapter = new GuessAdapter();
    private TextView emptyView;
    private int type;
    private int modelCount;
    private ArrayList<Model3dBean> wallpapers = new ArrayList<>();
    private Model3dBean preview;
    private int fileCount;
    private int fiCount;
    private String bgUrl;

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
        ArrayList<Model3dBean> items = models == null ? new ArrayList<>() : new ArrayList<>(models);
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
            downloadAndPreview(model);
            return;
        }
        ActivityUtil.openActivity(this, intent);
    }

    /**
     * With more than one texture, the first type-3 file is also fetched without an index.
     */
    private void downloadAndPreview(Model3dBean model) {
        List<Tp3dModelResource> urls = model.getTp3dModelResourceList();
        if (urls == null || urls.isEmpty()) {
            ToastUtils.s(this, "暂无文件下载");
            return;
        }
        showLoadingDialog();
        preview = model;
        fiCount = 0;
        fileCount = 0;
        int si = 0;
        for (Tp3dModelResource resource : urls) {
            if (TextUtils.isEmpty(resource.getUrl())) {
                continue;
            }
            if (model.getModelTextureCount() > 1 && resource.getType() == 3) {
                if (si == 0) {
                    fileCount++;
                    mPresenter.downloadFile(model.getId(), 3, resource.getUrl());
                }
                fileCount++;
                mPresenter.downloadFile(model.getId(), si++, 3, resource.getUrl());
            } else {
                fileCount++;
                mPresenter.downloadFile(model.getId(), resource.getType(), resource.getUrl());
            }
        }
    }

    @Override
    public void showDownloadSuccess(int type, File file) {
        // Posted even from the main thread (a file already on disk), so it counts only after
        // every download has been started.
        emptyView.post(() -> {
            if (type == 2) {
                bgUrl = file.getAbsolutePath();
            }
            if (++fiCount != fileCount || preview == null) {
                return;
            }
            dismissLoadingDialog();
            JME3DCore.sharedCore().setModel3d(preview);
            Intent intent = new Intent(this, preview.getModelType() == 3 ? JME3DActivity.class : JME2DActivity.class);
            intent.putExtra("id", preview.getId());
            intent.putExtra("bgUrl", bgUrl);
            preview = null;
            ActivityUtil.openActivity(this, intent);
        });
    }

    @Override
    public void showDownloadFailed(int type, String msg) {
        emptyView.post(() -> {
            preview = null;
            dismissLoadingDialog();
            ToastUtils.s(this, "网络错误，请检测网络后再试");
        });
    }

    /** A cover with the name under it. */
    private static class GuessAdapter extends BaseImageAdapter<Model3dBean> {

        @Override
        protected View createItemView(ViewGroup parent) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setPadding(8, 8, 8, 8);
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(cover, ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * parent.getResources().getDisplayMetrics().density));
            TextView name = new TextView(parent.getContext());
            name.setGravity(Gravity.CENTER);
            item.addView(name);
            return item;
        }

        @Override
        protected void bind(View itemView, Model3dBean item, int position) {
            ViewGroup group = (ViewGroup) itemView;
            ImageUtils.load(itemView.getContext(), item.getCover(), (ImageView) group.getChildAt(0));
            ((TextView) group.getChildAt(1)).setText(item.getName());
        }
    }
}
