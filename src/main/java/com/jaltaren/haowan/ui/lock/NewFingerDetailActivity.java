/*
 * Hosts a full-screen editor for a finger-drawn particle effect. A presenter loads the model's
 * wallpapers, elements and special effects into three horizontal lists. Taps in those lists
 * download images and feed FingerMagicUtils, which draws under the user's touches. The three lists
 * are held both in fields and as adapter data, and choose flags mark the current picks; the
 * wallpaper list gets an empty slot at index 0 for a picture picked from the device. Applying the
 * result, either directly or after a reward video when ads are on, writes the picks to SPHelper,
 * changes the wallpaper and posts a SwitchEvent, while a return from the live wallpaper setup is
 * noted in onActivityResult and acted on in onResume.
 */
package com.jaltaren.haowan.ui.lock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltaren.haowan.R;
import com.jaltaren.haowan.YuanQiApp;
import com.jaltaren.haowan.mvp.presenter.FingerDetailPresenter;
import com.jaltaren.haowan.mvp.view.DialogADView;
import com.jaltaren.haowan.mvp.view.FingerDetailView;
import com.jaltaren.haowan.ui.adapter.FingerDetailElementAdapter;
import com.jaltaren.haowan.ui.adapter.FingerDetailSpecialAdapter;
import com.jaltaren.haowan.ui.adapter.FingerDetailWallAdapter;
import com.jaltaren.haowan.ui.bean.ModelDetailBean;
import com.jaltaren.haowan.ui.bean.SwitchEvent;
import com.jaltaren.haowan.ui.main.MainActivity;
import com.jaltaren.haowan.util.ActivityUtil;
import com.jaltaren.haowan.util.WallpaperUtils;
import com.jaltaren.haowan.widget.DividerGridItemDecoration;
import com.jaltaren.haowan.widget.dialog.DialogAdRemind;
import com.jaltaren.haowan.widget.dialog.DialogIamgeTip;
import com.jaltaren.haowan.widget.finger.FingerMagicUtils;
import com.google.gson.Gson;
import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.model.Tp3dModelResource;
import com.hqf.app.common.mvp.MVPBaseActivity;
import com.hqf.app.common.net.BuryPointService;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.file.RxBus;
import com.hqf.yqad.OnAdLoadRewardCallBack;
import com.hqf.yqad.common.GlobalConstance;
import com.hqf.yqad.csj.CsjRewardVideoAd;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastUtils;
import com.smarx.notchlib.NotchScreenManager;
import com.umeng.analytics.MobclickAgent;
import com.xllyll.library.utils.ImageUtils;
import com.xllyll.library.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewFingerDetailActivity extends MVPBaseActivity<FingerDetailView, FingerDetailPresenter> implements FingerDetailView, DialogADView {

    private static final String IMAGE_TYPE = "image/*";
    public static final int IMAGE_REQUEST_CODE = 0x102;
    @BindView(R.id.recyclerViewBg)
    RecyclerView recyclerViewBg;
    @BindView(R.id.recyclerViewElement)
    RecyclerView recyclerViewElement;
    @BindView(R.id.wallpaper_line)
    TextView Line;
    @BindView(R.id.element_line)
    TextView LineElement;
    @BindView(R.id.special_line)
    TextView LineSpecial;
    @BindView(R.id.iv_bg)
    ImageView bgImageView;
    @BindView(R.id.Special)
    TextView special;
    @BindView(R.id.Wallpaper)
    TextView wallpaper;
    @BindView(R.id.Element)
    TextView element;
    @BindView(R.id.tvCenterClick)
    TextView tvCenterClick;
    @BindView(R.id.recyclerViewSpecial)
    RecyclerView recyclerViewSpecial;
    @BindView(R.id.flAd)
    FrameLayout flAd;
    @BindView(R.id.viewSetting)
    ConstraintLayout viewSetting;
    private FingerDetailElementAdapter fingerDetailElementAdapter;
    private FingerDetailSpecialAdapter fingerDetailSpecialAdapter;
    private FingerDetailWallAdapter fingerDetailWallAdapter;
    /**
     * Lists from the last loadFingerSuccess; they stay null until data arrives, which is why the
     * set-wallpaper and cancel paths check them for null.
     */
    List<Tp3dModelResource> elementList;
    List<Tp3dModelResource> wallpaperList;
    List<Tp3dModelResource> dynamicList;
    /**
     * Draws the effect; it is created in initView with empty path lists and filled later through
     * setParticlePaths and setModel3dBean.
     */
    private FingerMagicUtils fingerMagicUtils;
    /**
     * Model id read from the launching intent's "id" extra, 0 when absent; it is used for the load
     * request and in every analytics label.
     */
    int model3dId;
    /**
     * Built in loadFingerSuccess; the reward-ad callback applies the settings only once it is
     * non-null, that is, after data has loaded.
     */
    Model3dBean model3dBean;
    /**
     * Set when the live wallpaper setup returns and consumed once in onResume.
     */
    private boolean isFinish = false;
    /**
     * Index of the last tapped wallpaper item, read when logging the set-wallpaper click; it stays
     * 0 until a tap.
     */
    private int wallpaperPosition = 0;
    /**
     * Gates the initial downloads and default picks in loadFingerSuccess.
     */
    private boolean isFirstInto = true;
    /**
     * Reward video ad; created in initView, replaced on each ad dialog confirm and released in
     * onDestroy.
     */
    private CsjRewardVideoAd csjRewardVideoAd;

    @Override
    protected void layoutBeforeOperation() {
        super.layoutBeforeOperation();
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_finger_detail;
    }

    @Override
    public void initView() {
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        model3dId = getIntent().getIntExtra("id", 0);
        BuryPointService.getInstance().uploadMineBuryPoint("Finger_Exposure",
                "【指间魔法曝光数】", "Finger_Exposure" + model3dId, "指尖魔法_曝光" + model3dId, context);
        //透明状态
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        LinearLayoutManager bgLayoutManager = new LinearLayoutManager(context);
        bgLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        csjRewardVideoAd = new CsjRewardVideoAd(context, 0);
        // recylerview
        recyclerViewBg.setLayoutManager(bgLayoutManager);
        recyclerViewBg.addItemDecoration(new DividerGridItemDecoration(ViewUtils.dp2px(this, 7)));
        fingerDetailWallAdapter = new FingerDetailWallAdapter();
        recyclerViewBg.setAdapter(fingerDetailWallAdapter);

        LinearLayoutManager elementLayoutManager = new LinearLayoutManager(context);
        elementLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fingerDetailElementAdapter = new FingerDetailElementAdapter();
        recyclerViewElement.setAdapter(fingerDetailElementAdapter);
        recyclerViewElement.setLayoutManager(elementLayoutManager);
        recyclerViewElement.addItemDecoration(new DividerGridItemDecoration(ViewUtils.dp2px(this, 6)));

        LinearLayoutManager specialLayoutManager = new LinearLayoutManager(context);
        specialLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The renderer starts with empty particle and config lists, so it has nothing to draw
        // until element paths arrive from a download.
        fingerMagicUtils = new FingerMagicUtils(this, new ArrayList<>(), new ArrayList<>());
        fingerDetailSpecialAdapter = new FingerDetailSpecialAdapter();
        recyclerViewSpecial.setAdapter(fingerDetailSpecialAdapter);
        recyclerViewSpecial.setLayoutManager(specialLayoutManager);
        recyclerViewSpecial.addItemDecoration(new DividerGridItemDecoration(ViewUtils.dp2px(this, 7)));
        mPresenter.adSwitch("zhijianmofa");
        //如果是第一次进入该界面 我就显示一个提示
        if (!SPHelper.getInstance().getFalseBoolean("tipFinger")) {
            DialogIamgeTip dialogIamgeTip = new DialogIamgeTip(this);
            dialogIamgeTip.setImageTip(1);
            // Dismissing the tip starts drawing; the flag is stored right after show, so the tip
            // appears only while the stored flag is false.
            dialogIamgeTip.setOnDismissListener(dialog -> fingerMagicUtils.startDraw());
            dialogIamgeTip.show();
            SPHelper.getInstance().put("tipFinger", true);
        }
        // The customisation panel starts hidden; tvSetting shows it, and btn_cancel and btn_commit
        // hide it again.
        viewSetting.setVisibility(View.GONE);
        loadData(model3dId);
        // Setting even a null listener makes the panel clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        viewSetting.setOnClickListener(null);
    }

    /**
     * Public entry that reloads the model; the answer arrives asynchronously in loadFingerSuccess
     * or loadFingerFail.
     */
    public void loadData(int model3dId) {
        //获取指尖魔法
        mPresenter.loadFingerData(model3dId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fingerDetailWallAdapter.getData().size() != 0) {
            fingerMagicUtils.startDraw();
        }
        // Opens the success screen only if this package's live wallpaper is now running; the flag
        // is cleared first so a later resume does not repeat it.
        if (isFinish) {
            isFinish = false;
            boolean isLiveWallPaper = WallpaperUtils.isLiveWallpaperRunning(context, context.getPackageName());
            if (isLiveWallPaper) {
                ActivityUtil.openActivity(this, SetSuccessfulActivity.class, "type", 2);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        //壁纸
        fingerDetailWallAdapter.setMagicFingerOnItemClickListener((adapter, view, position) -> {
            // The position is recorded before the empty check, so the analytics log in
            // onViewClicked always uses the latest tap.
            wallpaperPosition = position;
            if (fingerDetailWallAdapter.getData().size() == 0) {
                return;
            }
            // Index 0 is the upload slot added in loadFingerSuccess, so tapping it opens the
            // picker; the pick comes back in onActivityResult.
            if (position == 0) {
                //需要更新壁纸了
                ImageUtils.chooseImage(this, false);
            } else {
                // Single choice: clear every flag, set the tapped one, then download it so
                // showDownloadSuccess can store its local path; meanwhile the remote image is
                // shown as the background.
                for (Tp3dModelResource item : wallpaperList) {
                    item.setChoose(false);
                }
                wallpaperList.get(position).setChoose(true);
                fingerDetailWallAdapter.notifyDataSetChanged();
                lockAndPreview(position, 0);
                ImageUtils.load(this, fingerDetailWallAdapter.getData().get(position).getImage(), bgImageView);
            }
        });
        //元素
        fingerDetailElementAdapter.setMagicFingerOnItemClickListener((adapter, view, position) -> {
            if (fingerDetailElementAdapter.getData().size() == 0) {
                return;
            }
            // chooseNum counts the picks before this tap. For example, with 20 picked, tapping an
            // unpicked item shows the toast and changes nothing; with 1 picked, tapping that item
            // returns, so at least one element stays chosen.
            int chooseNum = 0;
            for (int i = 0; i < fingerDetailElementAdapter.getData().size(); i++) {
                if (fingerDetailElementAdapter.getData().get(i).isChoose()) {
                    chooseNum++;
                }

            }
            if (!fingerDetailElementAdapter.getData().get(position).isChoose()) {
                //最多只能选择20个
                if (chooseNum >= 20) {
                    ToastUtils.s(this, "最对可以添加20个元素，重新选择。");
                    return;
                }
                // A newly picked element is downloaded first; its particle path is added in
                // showDownloadSuccess once the local file exists.
                fingerDetailElementAdapter.getData().get(position).setChoose(true);
                lockAndPreview(position, 1);
            } else {
                if (chooseNum <= 1) {
                    return;
                }
                fingerDetailElementAdapter.getData().get(position).setChoose(false);
                // Removing a pick needs no download: the particle list is rebuilt from the local
                // paths of the items still chosen, and drawing restarts.
                ArrayList<String> elementPath = new ArrayList<>();
                for (int i = 0; i < elementList.size(); i++) {
                    if (elementList.get(i).isChoose()) {
                        elementPath.add(elementList.get(i).getLocalUrl());
                    }
                }
                fingerMagicUtils.setParticlePaths(elementPath);
                fingerMagicUtils.startDraw();
            }
            fingerDetailElementAdapter.notifyDataSetChanged();
        });
        //特效
        fingerDetailSpecialAdapter.setMagicFingerOnItemClickListener((adapter, view, position) -> {
            if (fingerDetailSpecialAdapter.getData().size() == 0) {
                return;
            }
            // Single choice, mirrored into dynamicList because setWallpaper reads the chosen
            // effect from that list rather than from the adapter.
            for (int i = 0; i < fingerDetailSpecialAdapter.getData().size(); i++) {
                if (position == i) {
                    fingerDetailSpecialAdapter.getData().get(i).setChoose(true);
                    dynamicList.get(i).setChoose(true);
                } else {
                    fingerDetailSpecialAdapter.getData().get(i).setChoose(false);
                    dynamicList.get(i).setChoose(false);
                }
            }
            //设置特效
            fingerMagicUtils.setModel3dBean(fingerDetailSpecialAdapter.getData().get(position));
            fingerDetailSpecialAdapter.notifyDataSetChanged();
        });
    }



    /**
     * Shows the loading dialog and asks the presenter to download the item's image. Type 0 means
     * wallpaper and 1 means element, and the same type and position come back in
     * showDownloadSuccess, which dismisses the dialog, as showDownloadFailed also does.
     */
    private void lockAndPreview(int position, int type) {
        showLoadingDialog();
        if (type == 0) {
            //预览壁纸
            mPresenter.downloadImage(fingerDetailWallAdapter.getData().get(position).getImage(), type, position);
        } else if (type == 1) {
            mPresenter.downloadImage(fingerDetailElementAdapter.getData().get(position).getImage(), type, position);
        }
    }

    @Override
    protected FingerDetailPresenter createPresenter() {
        return new FingerDetailPresenter();
    }

    @Override
    public void onDestroy() {
        if (csjRewardVideoAd != null) {
            csjRewardVideoAd.onDestroy();
        }
        super.onDestroy();

    }


    @OnClick({R.id.wallpaper_layout, R.id.special_layout, R.id.element_layout, R.id.Element, R.id.Special, R.id.Wallpaper, R.id.btn_cancel, R.id.btn_commit})
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.Wallpaper:
            case R.id.wallpaper_layout: {
                Line.setVisibility(View.VISIBLE);
                LineSpecial.setVisibility(View.INVISIBLE);
                LineElement.setVisibility(View.INVISIBLE);
                wallpaper.setTextColor(getResources().getColor(R.color.orange));
                element.setTextColor(getResources().getColor(R.color.black211));
                special.setTextColor(getResources().getColor(R.color.black211));
                recyclerViewBg.setVisibility(View.VISIBLE);
                recyclerViewSpecial.setVisibility(View.GONE);
                recyclerViewElement.setVisibility(View.GONE);
                break;
            }
            case R.id.element_layout:
            case R.id.Element: {
                Line.setVisibility(View.INVISIBLE);
                LineSpecial.setVisibility(View.INVISIBLE);
                LineElement.setVisibility(View.VISIBLE);
                wallpaper.setTextColor(getResources().getColor(R.color.black211));
                element.setTextColor(getResources().getColor(R.color.orange));
                special.setTextColor(getResources().getColor(R.color.black211));
                recyclerViewBg.setVisibility(View.GONE);
                recyclerViewSpecial.setVisibility(View.GONE);
                recyclerViewElement.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.special_layout:
            case R.id.Special: {
                Line.setVisibility(View.INVISIBLE);
                LineSpecial.setVisibility(View.VISIBLE);
                LineElement.setVisibility(View.INVISIBLE);
                wallpaper.setTextColor(getResources().getColor(R.color.black211));
                element.setTextColor(getResources().getColor(R.color.black211));
                special.setTextColor(getResources().getColor(R.color.orange));
                recyclerViewBg.setVisibility(View.GONE);
                recyclerViewSpecial.setVisibility(View.VISIBLE);
                recyclerViewElement.setVisibility(View.GONE);
                break;
            }
            // Cancel marks the first item of each list as chosen, rebinds the adapters and redraws
            // the background from the first wallpaper entry. That entry is the upload slot, whose
            // image is set only after a picture has been picked, and the bitmap is applied only
            // when one is created.
            case R.id.btn_cancel: {
                MobclickAgent.onEvent(MainActivity.getInstance(), "click_cancel_fingertip", "" + model3dId);
                if (elementList != null && elementList.size() != 0) {
                    elementList.get(0).setChoose(true);
                }
                if (wallpaperList != null && wallpaperList.size() != 0) {
                    wallpaperList.get(0).setChoose(true);
                }
                if (dynamicList != null && dynamicList.size() != 0) {
                    dynamicList.get(0).setChoose(true);
                }
                fingerDetailWallAdapter.setNewInstance(wallpaperList);
                fingerDetailElementAdapter.setNewInstance(elementList);
                fingerDetailSpecialAdapter.setNewInstance(dynamicList);
                Bitmap bitmap = null;
                if (wallpaperList != null && wallpaperList.size() != 0) {
                    bitmap = FingerMagicUtils.createBitmap(wallpaperList.get(0).getImage());
                }
                if (bitmap != null) {
                    bgImageView.setImageBitmap(bitmap);
                }
                viewSetting.setVisibility(View.GONE);
                break;
            }
            case R.id.btn_commit: {
                // Confirm only logs and hides the panel; the picks were already applied to the
                // renderer as they were made.
                MobclickAgent.onEvent(MainActivity.getInstance(), "click_ok_fingertip", "" + model3dId);
                viewSetting.setVisibility(View.GONE);
                break;
            }
        }
    }

    @OnClick({R.id.tvSetWallpaper, R.id.tvSetting, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack: {
                finish();
                break;
            }
            case R.id.tvSetWallpaper: {
                MobclickAgent.onEvent(MainActivity.getInstance(), "click_use_desktop_fingertip", "" + model3dId);
                // With ads on and the lists loaded, applying goes through the reward-video dialog
                // (tag 1) and onClicked; otherwise it applies directly once all three lists have
                // loaded.
                if (GlobalConstance.adToggle && wallpaperList != null) {
                    // Logs the id of the last tapped wallpaper; with no tap yet, wallpaperPosition
                    // 0 points at the upload slot.
                    BuryPointService.getInstance().uploadMineBuryPoint("Set_The_Lock_Screen_Success",
                            "【设置壁纸点击数】", "SetLockScreenSuccess" + wallpaperList.get(wallpaperPosition).getId(), "指尖魔法_壁纸_" + wallpaperList.get(wallpaperPosition).getId(), context);
                    DialogAdRemind dialogAdRemind = new DialogAdRemind(this, this);
                    // The tag is passed back to onClicked and onChanel; onClicked here does not
                    // read it.
                    dialogAdRemind.setTag(1);
                    dialogAdRemind.show();
                } else {
                    if (wallpaperList != null && elementList != null && dynamicList != null) {
                        setWallpaper();
                    }
                }
                break;
            }
            case R.id.tvSetting: {
                MobclickAgent.onEvent(MainActivity.getInstance(), "click_unique_fingertip", "" + model3dId);
                BuryPointService.getInstance().uploadMineBuryPoint("Individualization_Click",
                        "【个性化点击数】", "IndividualizationClick", "指尖魔法_个性化_", context);
                // Shows the panel that btn_cancel and btn_commit hide.
                viewSetting.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch reaching the activity goes to the renderer first, which is how the finger
        // draws the effect; the default handling still decides the return value.
        fingerMagicUtils.onTouchEvent(event);
        return super.onTouchEvent(event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two returns: an image pick, which fills the upload slot, and the live wallpaper
        // setup, which sets isFinish for onResume.
        super.onActivityResult(requestCode, resultCode, data);
        // 188: image picker result
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                for (LocalMedia localMedia : selectList) {
                    Log.i("图片-----》", localMedia.getPath());
                    String fullPic = localMedia.getRealPath();
                    // Each picked path overwrites slot 0 in both the field list and the adapter
                    // data, so with several picks the last one wins. setImage lets btn_cancel
                    // redraw it later, and the path also goes to YuanQiApp.setGifPath.
                    if (wallpaperList.size() != 0) {
                        wallpaperList.get(0).setLocalUrl(fullPic);
                        fingerDetailWallAdapter.getData().get(0).setLocalUrl(fullPic);
                        wallpaperList.get(0).setImage(fullPic);
                        wallpaperList.get(0).setChoose(true);
                        fingerDetailWallAdapter.notifyDataSetChanged();
                        bgImageView.setImageBitmap(BitmapFactory.decodeFile(fullPic));
                    }
                    YuanQiApp.setGifPath(fullPic);
                }
                // After a pick, slot 0 becomes the only chosen wallpaper, so setWallpaper and
                // applyChosenWallpapers use the picked file.
                for (int i = 0; i < wallpaperList.size(); i++) {
                    if (i == 0) {
                        wallpaperList.get(i).setChoose(true);
                        fingerDetailWallAdapter.getData().get(i).setChoose(true);
                    } else {
                        wallpaperList.get(i).setChoose(false);
                        fingerDetailWallAdapter.getData().get(i).setChoose(false);
                    }
                }
            } else {
                ToastUtils.s(context, "获取的图片路径为空");
            }
        }

        // returning from the live wallpaper setup
        if (requestCode == WallpaperUtils.REQUEST_LIVE_WALLPAPER) {
            isFinish = true;
        }
    }

    /**
     * Calls changePaper, passing 3 and the local path, for every wallpaper whose choose flag is
     * set; that path is either downloaded or picked.
     */
    private void applyChosenWallpapers() {
        if (wallpaperList != null) {
            for (int i = 0; i < wallpaperList.size(); i++) {
                if (wallpaperList.get(i).isChoose()) {
                    WallpaperUtils.getInstance().changePaper(this, 3, wallpaperList.get(i).getLocalUrl());
                }
            }
        }
    }


    @Override
    public void loadFingerSuccess(ModelDetailBean beans) {
        MobclickAgent.onEvent(MainActivity.getInstance(), "visit_details_fingertip", "" + model3dId);
        model3dBean = new Model3dBean();
        model3dBean.setId(model3dId);
        elementList = beans.getElementList();
        wallpaperList = beans.getWallpaperList();
        dynamicList = beans.getDynamicList();
        Tp3dModelResource uploadSlot = new Tp3dModelResource();
        if (wallpaperList == null) {
            wallpaperList = new ArrayList<>();
        }
        // Every wallpaper index in this class is shifted by one because of this slot: index 0
        // means upload, and real wallpapers start at 1.
        wallpaperList.add(0, uploadSlot);
        if (elementList == null) {
            elementList = new ArrayList<>();
        }

        if (dynamicList == null) {
            dynamicList = new ArrayList<>();
        }
        if (elementList != null && elementList.size() != 0) {
            elementList.get(0).setChoose(true);
        }
        if (dynamicList != null && dynamicList.size() != 0) {
            dynamicList.get(0).setChoose(true);
        }
        fingerDetailElementAdapter.setNewInstance(elementList);
        fingerDetailWallAdapter.setNewInstance(wallpaperList);
        fingerDetailSpecialAdapter.setNewInstance(dynamicList);
        //第一次获取图片还需下载一次
        if (isFirstInto) {
            if (fingerDetailWallAdapter.getData().size() > 1) {
                mPresenter.downloadImage(fingerDetailWallAdapter.getData().get(1).getImage(), 0, 1);
                fingerDetailWallAdapter.getData().get(1).setChoose(true);
                fingerDetailWallAdapter.notifyDataSetChanged();
            }
            if (fingerDetailElementAdapter.getData().size() > 0) {
                fingerDetailElementAdapter.getData().get(0).setChoose(true);
                fingerDetailElementAdapter.notifyDataSetChanged();
                // Downloads every element flagged as chosen, which includes index 0 set just
                // above; each path reaches the renderer in showDownloadSuccess.
                for (int i = 0; i < elementList.size(); i++) {
                    if (elementList.get(i).isChoose()) {
                        mPresenter.downloadImage(fingerDetailElementAdapter.getData().get(i).getImage(), 1, i);
                    }
                }
            }
            if (fingerDetailSpecialAdapter.getData().size() > 0) {
                fingerDetailSpecialAdapter.getData().get(0).setChoose(true);
                fingerDetailSpecialAdapter.notifyDataSetChanged();
                fingerMagicUtils.setModel3dBean(fingerDetailSpecialAdapter.getData().get(0));
            }
        }
    }

    @Override
    public void loadFingerFail(String msg) {
    }

    @Override
    public void showDownloadSuccess(int type, File file, int pos) {
        runOnUiThread(() -> {
            dismissLoadingDialog();
            if (type == 0) {
                wallpaperList.get(pos).setLocalUrl(file.getAbsolutePath());
                YuanQiApp.setGifPath(file.getAbsolutePath());
                Bitmap bitmap = FingerMagicUtils.createBitmap(file.getAbsolutePath());
                if (bitmap != null) {
                    bgImageView.setImageBitmap(bitmap);
                }
            } else if (type == 1) {

                fingerDetailElementAdapter.getData().get(pos).setLocalUrl(file.getAbsolutePath());
                elementList.get(pos).setLocalUrl(file.getAbsolutePath());
                //需要更新一下特效数据
                ArrayList<String> elementPath = new ArrayList<>();
                for (int i = 0; i < elementList.size(); i++) {
                    // Chosen elements still downloading have no local path yet and are skipped;
                    // each joins when its own download finishes.
                    if (elementList.get(i).isChoose() && elementList.get(i).getLocalUrl() != null) {
                        elementPath.add(elementList.get(i).getLocalUrl());
                    }
                }
                fingerDetailElementAdapter.notifyDataSetChanged();
                fingerMagicUtils.setParticlePaths(elementPath);
                fingerMagicUtils.startDraw();
            }
            // Hides the centre hint after any successful download.
            tvCenterClick.setVisibility(View.INVISIBLE);
        });

    }

    @Override
    public void showDownloadFailed(String error) {
        // Only dismisses the dialog; any choose flag the tap already set stays in place.
        runOnUiThread(this::dismissLoadingDialog);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onChanel(DialogAdRemind dialog, Integer tag) {

    }

    @Override
    public void onClicked(DialogAdRemind dialog, Integer tag) {
        //使用视频解锁
        if (csjRewardVideoAd != null) {
            csjRewardVideoAd.onDestroy();
            csjRewardVideoAd = null;
        }
        csjRewardVideoAd = new CsjRewardVideoAd(this, 0);
        csjRewardVideoAd.executeCallback(new OnAdLoadRewardCallBack() {
            @Override
            public void onLoadSuccess() {
                if (model3dBean != null) {
                    setWallpaper();
                }
            }

            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onLoadRewardCallBack() {
            }
        });

        BuryPointService.getInstance().uploadBuryPoint("Unlock_Click",
                "【点击按钮】点击立即解锁", "RollerIcon_X" + model3dId, "图标滚动_" + model3dId);
    }

    /**
     * Saves the picks to SPHelper under the keys ending in _SURE, changes the wallpaper and
     * notifies listeners with SwitchEvent(1).
     */
    private void setWallpaper() {
        if (wallpaperList != null) {
            for (int i = 0; i < wallpaperList.size(); i++) {
                // If more than one wallpaper is flagged, the path of the last one is kept.
                if (wallpaperList.get(i).isChoose()) {
                    SPHelper.getInstance().put("ICON_VIEW_BG_SURE", wallpaperList.get(i).getLocalUrl());
                }
            }
        }
        if (elementList != null) {
            ArrayList<String> elementPath = new ArrayList<>();
            for (int i = 0; i < elementList.size(); i++) {
                if (elementList.get(i).isChoose() && elementList.get(i).getLocalUrl() != null) {
                    elementPath.add(elementList.get(i).getLocalUrl());
                }
            }
            // Element paths are stored as a JSON array only when at least one chosen element has a
            // local file; otherwise the earlier stored value stays.
            if (elementPath.size() != 0) {
                Gson gson = new Gson();
                String json = gson.toJson(elementPath);
                SPHelper.getInstance().put("ICON_FINGER_IMG_SURE", json);
            }
        }
        Tp3dModelResource modelResource = null;
        if (dynamicList != null) {
            // Only the first chosen effect is saved, serialised whole with Gson.
            for (int i = 0; i < dynamicList.size(); i++) {
                if (dynamicList.get(i).isChoose()) {
                    modelResource = dynamicList.get(i);
                    break;
                }
            }
        }
        if (modelResource != null) {
            Gson gson = new Gson();
            String json = gson.toJson(modelResource);
            SPHelper.getInstance().put("ICON_FINGER_CONFIG_SURE", json);
        }
        MobclickAgent.onEvent(MainActivity.getInstance(), "use_desktop_fingertip", "" + model3dId);
        // switch_roll_icon is set to 1 before the wallpaper is changed and the event is posted.
        SPHelper.getInstance().put("switch_roll_icon", 1);
        applyChosenWallpapers();
        BuryPointService.getInstance().uploadBuryPoint("Use_Success",
                "【状态变更】应用成功", "MagicTouch_" + model3dId, "指尖魔法_" + model3dId);
        RxBus.getInstance().post(new SwitchEvent(1));
    }
}
