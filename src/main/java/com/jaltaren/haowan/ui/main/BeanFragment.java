/*
 * Builds the home tab from presenter replies. initView asks once for the banner, the home data,
 * the version check and the popup ad, and a pull reloads only the home data. Every successful home
 * load removes all section views and rebuilds them from the lists in the reply. Gravity models
 * that are not type 2 go through ModelPreview, and its per-file download callbacks close the
 * loading dialog. The apk download callbacks drive the version dialog.
 */
package com.jaltaren.haowan.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.mvp.MVPBaseFragment;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.file.FileUtils;
import com.hqf.yqad.OnAdLoadCallBack;
import com.hqf.yqad.csj.CsjInteractionExpressAd;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.presenter.BeanFragPresenter;
import com.jaltaren.haowan.mvp.view.BeanFragView;
import com.jaltaren.haowan.ui.BrowserActivity;
import com.jaltaren.haowan.ui.adapter.CoverAdapter;
import com.jaltaren.haowan.ui.bean.BeanEntityBean;
import com.jaltaren.haowan.ui.bean.HomeBannerBean;
import com.jaltaren.haowan.ui.bean.SpecialBean;
import com.jaltaren.haowan.ui.bean.VersionBean;
import com.jaltaren.haowan.ui.lock.AvatarDetailsActivity;
import com.jaltaren.haowan.ui.lock.DiscoverActivity;
import com.jaltaren.haowan.ui.lock.NewFingerDetailActivity;
import com.jaltaren.haowan.ui.lock.NewRollIconActivity;
import com.jaltaren.haowan.ui.lock.SpecialActivity;
import com.jaltaren.haowan.ui.lock.SpecialMoreActivity;
import com.jaltaren.haowan.ui.lock.WallpaperDetailsActivity;
import com.jaltaren.haowan.ui.lock.WeightActivity;
import com.jaltaren.haowan.ui.lock.WeightIconActivity;
import com.jaltaren.haowan.util.ActivityUtil;
import com.jaltaren.haowan.util.ModelPreview;
import com.jaltaren.haowan.widget.dialog.DialogVersion;
import com.luck.picture.lib.tools.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntConsumer;

/**
 * The home tab: the banner row, the sections the server computes (specials, gravity, finger magic,
 * wallpapers, portraits) with their "更多" lists, pull to refresh, the version check and the popup
 * ad.
 */
public class BeanFragment extends MVPBaseFragment<BeanFragView, BeanFragPresenter> implements BeanFragView {
    @BindView(R.id.bean_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.bean_banner)
    RecyclerView bannerList;
    @BindView(R.id.bean_empty)
    TextView emptyText;
    @BindView(R.id.bean_sections)
    LinearLayout sections;

    /**
     * Created in versionUpdate; the apk progress, success and error callbacks use it, so they rely
     * on that dialog having been shown.
     */
    private DialogVersion dialogVersion;
    /**
     * Last progress reading, compared with the next one so the bar is set only when the reading
     * rises.
     */
    private int preProgress = 0;
    /**
     * Created on the first gravity tap that needs a preview; the per-file download callbacks use
     * it.
     */
    private ModelPreview modelPreview;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bean;
    }

    @Override
    protected BeanFragPresenter createPresenter() {
        return new BeanFragPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bannerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        refreshLayout.setEnableLoadMore(false);
        // A pull reloads only the sections; the banner row keeps what it has.
        refreshLayout.setOnRefreshListener(layout -> mPresenter.loadBeanData(true));
        mPresenter.loadBannerData();
        mPresenter.loadBeanData(false);
        mPresenter.updateVersion(false);
        mPresenter.adMainDialog();
    }

    @Override
    public void loadBannerListSuccess(List<HomeBannerBean> list) {
        CoverAdapter<HomeBannerBean> adapter = new CoverAdapter<>(HomeBannerBean::getImage, HomeBannerBean::getTitle);
        adapter.setNewInstance(list);
        // The click reads from the same list given to the adapter. Type 1 opens a special by its
        // id, and any other type opens the banner url in the browser screen.
        adapter.setOnItemClickListener((a, view, position) -> {
            HomeBannerBean banner = list.get(position);
            if (banner.getType() == 1) {
                open(SpecialActivity.class, "special_choose", banner.getSpecialId());
            } else {
                BrowserActivity.forward(context, banner.getUrl());
            }
        });
        bannerList.setAdapter(adapter);
        bannerList.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadBannerListFail(String msg) {
        // A failed banner load hides the whole row; a later success shows it again.
        bannerList.setVisibility(View.GONE);
    }

    @Override
    public void onGetBannerSuccess(List<HomeBannerBean> list) {
    }

    @Override
    public void onGetBannerFail(String msg) {
    }

    @Override
    public void loadBeanListSuccess(BeanEntityBean bean, boolean isScroll) {
        // The refresh indicator is stopped here and in loadBeanListFail, so a pull ends on either
        // outcome.
        refreshLayout.finishRefresh();
        emptyText.setVisibility(View.GONE);
        // Sections are dropped and rebuilt, so a refresh never stacks duplicates. addSection skips
        // empty lists, so a section disappears if its list comes back empty.
        sections.removeAllViews();
        // Each click lambda maps the position back through the same bean list that the adapter
        // shows.
        addSection("专题", bean.getSpecialList(), SpecialBean::getCover, SpecialBean::getName,
                p -> open(SpecialActivity.class, "special_choose", bean.getSpecialList().get(p).getId()),
                more("更多", "更多专题", SpecialMoreActivity.class));
        // This section gets two header links in this order: the 3D model list, then the gravity
        // icon list.
        addSection("魔幻重力", bean.getRollList(), Model3dBean::getCover, Model3dBean::getName,
                p -> openRoll(bean.getRollList().get(p)),
                more("3D模型", "更多3D模型", WeightIconActivity.class), more("更多", "更多重力图标", DiscoverActivity.class));
        addSection("指尖魔法", bean.getFingerList(), Model3dBean::getCover, Model3dBean::getName,
                p -> open(NewFingerDetailActivity.class, "id", bean.getFingerList().get(p).getId()),
                more("更多", "更多指尖魔法", WeightActivity.class));
        // Wallpapers and portraits have no header link; a tap hands the whole list and the index
        // to the detail screen.
        addSection("壁纸", bean.getWallpaperList(), Model3dBean::getCover, Model3dBean::getName,
                p -> openList(WallpaperDetailsActivity.class, "wallpaper", bean.getWallpaperList(), p));
        addSection("头像", bean.getPortraitList(), Model3dBean::getCover, Model3dBean::getName,
                p -> openList(AvatarDetailsActivity.class, "head", bean.getPortraitList(), p));
    }

    @Override
    public void loadBeanListFail(String msg) {
        refreshLayout.finishRefresh();
        // The empty text appears only when no section exists; a failed refresh leaves the earlier
        // sections on screen.
        if (sections.getChildCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates one section with its title, its header links and a horizontal cover list, and
     * appends it to sections. A null or empty list adds nothing, so callers need no check. The
     * click passes only the position, and onItem maps it back to an item.
     */
    private <T> void addSection(String title, List<T> items, Function<T, String> cover, Function<T, String> name,
                                IntConsumer onItem, View... more) {
        if (items == null || items.isEmpty()) {
            return;
        }
        View section = LayoutInflater.from(context).inflate(R.layout.item_bean_section, sections, false);
        ((TextView) section.findViewById(R.id.section_title)).setText(title);
        LinearLayout header = section.findViewById(R.id.section_header);
        for (View entry : more) {
            header.addView(entry);
        }
        RecyclerView list = section.findViewById(R.id.section_list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        CoverAdapter<T> adapter = new CoverAdapter<>(cover, name);
        adapter.setNewInstance(items);
        adapter.setOnItemClickListener((a, view, position) -> onItem.accept(position));
        list.setAdapter(adapter);
        sections.addView(section);
    }

    private TextView more(String text, String description, Class<? extends Activity> screen) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setContentDescription(description);
        view.setTextColor(getResources().getColor(R.color.orange));
        // These padding values are raw pixels, so the size of the link changes with screen
        // density.
        view.setPadding(24, 12, 24, 12);
        // Opens the screen with a plain Intent that carries no extras.
        view.setOnClickListener(v -> ActivityUtil.openActivity(requireActivity(), new Intent(context, screen)));
        return view;
    }

    private void open(Class<? extends Activity> screen, String key, int value) {
        ActivityUtil.openActivity(requireActivity(), screen, key, value);
    }

    /** Opens the detail screen with the whole list ("key"), the index and the cover of the item. */
    private void openList(Class<? extends Activity> screen, String key, List<Model3dBean> list, int position) {
        Intent intent = new Intent(context, screen);
        // The list is copied into an ArrayList, which putExtra takes as a Serializable whatever
        // type the source list has.
        intent.putExtra(key, new ArrayList<>(list));
        intent.putExtra(key + "_choose_index", position);
        intent.putExtra(key + "_choose", list.get(position).getCover());
        ActivityUtil.openActivity(requireActivity(), intent);
    }

    /** Model type 2 has its own screen; the others are previewed once their files are here. */
    private void openRoll(Model3dBean model) {
        if (model.getModelType() == 2) {
            open(NewRollIconActivity.class, "id", model.getId());
            return;
        }
        if (modelPreview == null) {
            modelPreview = new ModelPreview(requireActivity());
        }
        // The dialog is shown before start. If start returns false there is nothing to wait for
        // and the dialog closes at once; otherwise the download callbacks close it.
        showLoadingDialog();
        if (!modelPreview.start(model, ModelPreview.screenFor(model), mPresenter::downloadFile)) {
            dismissLoadingDialog();
        }
    }

    @Override
    public void showDownloadSuccess(int type, File file) {
        requireActivity().runOnUiThread(() -> {
            // The dialog closes only when arrived returns true; earlier files leave it open.
            if (modelPreview.arrived(type, file)) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void showDownloadFailed(int type, String msg) {
        requireActivity().runOnUiThread(() -> {
            ToastUtils.s(context, "网络错误，请检测网络后再试");
            dismissLoadingDialog();
        });
    }

    @Override
    public void versionUpdate(VersionBean bean) {
        dialogVersion = new DialogVersion(requireActivity());
        // isUpdate 1 turns force update on, and any other value turns it off.
        dialogVersion.setForceUpdate(bean.getIsUpdate() == 1);
        dialogVersion.setAppVersion(bean.getVersion());
        dialogVersion.setVersionContent(bean.getUpdateContent());
        dialogVersion.setOnDialogConfirmListener((dialog, type, view) -> {
            // Only confirm type 1 starts the apk download. The dialog then switches to its
            // progress title and layout and stays open until the success or error callback
            // dismisses it.
            if (type == 1) {
                mPresenter.downloadFile(bean.getUpdatePath());
                dialogVersion.setTitle("版本更新中，请稍后…");
                dialogVersion.setUi(true);
            }
        });
        dialogVersion.show();
    }

    @Override
    public void versionUpdateFail(int code, String msg) {
    }

    @Override
    public void versionUpdatePush(boolean inStrategy) {
    }

    @Override
    public void showDownloadLoading(long currentLength) {
        requireActivity().runOnUiThread(() -> {
            // currentLength is cast to int and used as the progress. The check compares against
            // the last reading, not the largest: readings 10, 40, 30, 35 set the bar to 10, 40 and
            // then 35.
            int progress = (int) currentLength;
            if (preProgress < progress) {
                dialogVersion.setUpdateProgress(progress);
            }
            preProgress = progress;
        });
    }

    @Override
    public void showDownloadSuccess(File file) {
        requireActivity().runOnUiThread(() -> {
            // The file is handed to the presenter before the install starts, and the dialog closes
            // after.
            mPresenter.setDownloadFile(file);
            FileUtils.installApk(file);
            dialogVersion.dismiss();
        });
    }

    @Override
    public void showDownloadError(String msg) {
        requireActivity().runOnUiThread(() -> {
            mPresenter.cancelDownLoad();
            dialogVersion.dismiss();
        });
    }

    @Override
    public void homeAdDialogShow() {
        // The time the popup is requested is stored in milliseconds under "app_home_ad_rate"
        // before the ad loads.
        SPHelper.getInstance().put("app_home_ad_rate", System.currentTimeMillis());
        // Both load callbacks are empty, so this screen does nothing different after a success or
        // a failure.
        new CsjInteractionExpressAd(requireActivity()).executeCallback(new OnAdLoadCallBack() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    @Override
    public void homeAdDialogFail(int type, String msg) {
    }
}
