/*
 * Builds a customisation screen: app icons and downloaded element images sit in a collision view
 * that is driven by the accelerometer, over a chosen background, and the user can apply the setup
 * as the home wallpaper or as the lock screen. initView sets up the sensor and four horizontal
 * pickers, asks the presenter for the model and scans installed apps on a background thread.
 * loadRollSuccess then fills the wallpaper, element, pendant and special lists, whose choose flags
 * hold the current selection. Taps start presenter downloads; showDownloadSuccess stores each
 * local file and calls updateCell to rebuild the collision world. setWallPaper writes the
 * selection to preferences, and setLuckPage passes it to the lock-screen core; either may be
 * reached through a reward ad dialog first.
 */
package com.jaltaren.haowan.ui.lock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltaren.haowan.R;
import com.jaltaren.haowan.YuanQiApp;
import com.jaltaren.haowan.mvp.presenter.RollIconPresenter;
import com.jaltaren.haowan.mvp.view.DialogADView;
import com.jaltaren.haowan.mvp.view.DialogSetPowerView;
import com.jaltaren.haowan.mvp.view.RollIconView;
import com.jaltaren.haowan.ui.adapter.FingerDetailElementAdapter;
import com.jaltaren.haowan.ui.adapter.FingerDetailPendantAdapter;
import com.jaltaren.haowan.ui.adapter.FingerDetailSpecialAdapter;
import com.jaltaren.haowan.ui.adapter.FingerDetailWallAdapter;
import com.jaltaren.haowan.ui.bean.ModelDetailBean;
import com.jaltaren.haowan.ui.bean.SwitchEvent;
import com.jaltaren.haowan.ui.main.MainActivity;
import com.jaltaren.haowan.util.ActivityUtil;
import com.jaltaren.haowan.util.DownloadSaveImg;
import com.jaltaren.haowan.util.WallpaperUtils;
import com.jaltaren.haowan.widget.DividerGridItemDecoration;
import com.jaltaren.haowan.widget.dialog.DialogAdRemind;
import com.jaltaren.haowan.widget.dialog.DialogIamgeTip;
import com.jaltaren.haowan.widget.dialog.DialogSetPower;
import com.jaltaren.haowan.widget.finger.FingerMagicUtils;
import com.google.gson.Gson;
import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.model.Tp3dModelResource;
import com.hqf.app.common.mvp.MVPBaseActivity;
import com.hqf.app.common.net.BuryPointService;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.StringUtils;
import com.hqf.app.common.utils.WindowPermissionCheck;
import com.hqf.app.common.utils.file.RxBus;
import com.hqf.app.common.view.dialog.DialogWindowPermission;
import com.hqf.app.jmecore.j2d.CollisionModelView;
import com.hqf.app.jmecore.j2d.CollisionView;
import com.hqf.app.jmecore.j3d.JME3DLockCore;
import com.hqf.yqad.OnAdLoadRewardCallBack;
import com.hqf.yqad.common.GlobalConstance;
import com.hqf.yqad.csj.CsjBannerNativeAd;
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
import java.util.Arrays;
import java.util.List;

/**
 * 魔幻重力
 */
public class NewRollIconActivity extends MVPBaseActivity<RollIconView, RollIconPresenter> implements RollIconView, DialogADView, SensorEventListener, DialogSetPowerView {

    /**
     * Public request code for image picking. This class itself handles picker results under
     * request code 188, and the live wallpaper chooser's under WallpaperUtils.REQUEST_LIVE_WALLPAPER.
     */
    public static final int IMAGE_REQUEST_CODE = 258;
    private static final String IMAGE_TYPE = "image/*";
    /**
     * Settings panel holding the four picker tabs. initView hides it, tvSetting shows it, and
     * btn_commit or btn_cancel hide it again.
     */
    @BindView(R.id.viewSetting)
    ConstraintLayout viewSetting;
    @BindView(R.id.recyclerViewBg)
    RecyclerView recyclerViewBg;

    @BindView(R.id.Element)
    TextView elementView;
    @BindView(R.id.wallpaper_line)
    TextView LineWallpaper;
    @BindView(R.id.element_line)
    TextView LineElement;
    @BindView(R.id.Pendant_line)
    TextView LinePendant;

    @BindView(R.id.iv_bg)
    ImageView bgImageView;

    @BindView(R.id.more_element)
    LinearLayout moreElement;

    @BindView(R.id.recyclerViewElement)
    RecyclerView recyclerViewElement;
    @BindView(R.id.recyclerViewPendant)
    RecyclerView recyclerViewPendant;


    @BindView(R.id.special_line)
    TextView LineSpecial;
    @BindView(R.id.recyclerViewSpecial)
    RecyclerView recyclerViewSpecial;

    @BindView(R.id.Wallpaper)
    TextView wallpaper;
    @BindView(R.id.Special)
    TextView special;

    @BindView(R.id.flAd)
    FrameLayout flAd;

    @BindView(R.id.element_icon)
    TextView elementIcon;
    @BindView(R.id.element_default)
    TextView elementDef;

    /**
     * Hosts the moving icons. updateCell clears and refills it, and onSensorChanged feeds it tilt
     * values.
     */
    @BindView(R.id.collision_view)
    CollisionView collisionView;

    @BindView(R.id.Pendant)
    TextView pendant;
    /**
     * Set when the live wallpaper chooser's result arrives. It is consumed on the next onResume, which
     * then decides whether to open the success page.
     */
    private Boolean isFinish = false;
    /**
     * Records the last tapped wallpaper position; the tap handler sets it before it checks
     * anything else.
     */
    private int wallpaperPosition = 0;

    int curTab=0;

    /**
     * Model id taken from the launching intent (0 when the extra is absent). It is passed to
     * loadModelData and appended to every analytics label on this screen.
     */
    private int curId;

    private SensorManager sensorManager;
    private Sensor defaultSensor;

    private CsjBannerNativeAd csjBannerNativeAd;
    private CsjRewardVideoAd csjRewardVideoAd;

    /**
     * Installed third-party apps that can be used as collision elements. They are found on a
     * background thread, at most 40, and added on the UI thread. It backs the element adapter
     * while the app-icon list is shown.
     */
    private List<Tp3dModelResource> element = null;

    /**
     * These lists are filled only in loadRollSuccess and stay null until then; after it runs, each
     * is non-null, possibly empty. Each item's choose flag is the user's selection, and the apply
     * methods read those flags. wallpaperList carries an extra blank item at index 0 as the slot
     * for a picked photo, so server wallpapers start at index 1.
     */
    List<Tp3dModelResource> elementList;
    List<Tp3dModelResource> wallpaperList;
    List<Tp3dModelResource> pendantList;
    List<Tp3dModelResource> dynamicList;
    /**
     * Created in loadRollSuccess with curId. A non-null value is what the ad callback in onClicked
     * checks before it applies anything, and it supplies the id used in analytics events.
     */
    Model3dBean model3dBean;

    private int curPos = 0;
    private int curAdapter = 0;

    private FingerDetailWallAdapter fingerDetailWallAdapter;
    private FingerDetailElementAdapter fingerDetailElementAdapter;
    private FingerDetailPendantAdapter fingerDetailPendantAdapter;
    private FingerDetailSpecialAdapter fingerDetailSpecialAdapter;

    /**
     * Makes the default selection and the first downloads in loadRollSuccess happen once, even if
     * the presenter delivers data again.
     */
    private boolean isFirstInto =true;

    @Override
    protected void layoutBeforeOperation() {
        super.layoutBeforeOperation();
        // Requests a full-screen window, hiding the status bar, for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_roll_icon;
    }


    @Override
    public void initView() {
        // Read before anything else because the exposure event and loadData both use it.
        curId = getIntent().getIntExtra("id", 0);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        BuryPointService.getInstance().uploadMineBuryPoint("Roll_2d_Exposure", "【魔幻重力2D曝光数】", "Roll_2d_Exposure" + curId, "2D重力_曝光" + curId, context);
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is the only type onSensorChanged acts on.
        this.defaultSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // onResume registers again with the same rate after onPause has unregistered.
        this.sensorManager.registerListener(this, this.defaultSensor, SensorManager.SENSOR_DELAY_UI);
        // Each of the four pickers scrolls horizontally. The wallpaper, element and pendant lists
        // get item spacing (7, 6 and 7 dp); the special list has none.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewBg.setLayoutManager(linearLayoutManager);
        recyclerViewBg.addItemDecoration(new DividerGridItemDecoration(ViewUtils.dp2px(this, 7)));
         fingerDetailWallAdapter = new FingerDetailWallAdapter();
        recyclerViewBg.setAdapter(fingerDetailWallAdapter);

        LinearLayoutManager linearLayoutElement = new LinearLayoutManager(this);
        linearLayoutElement.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewElement.setLayoutManager(linearLayoutElement);
        recyclerViewElement.addItemDecoration(new DividerGridItemDecoration(ViewUtils.dp2px(this, 6)));
         fingerDetailElementAdapter = new FingerDetailElementAdapter();
        recyclerViewElement.setAdapter(fingerDetailElementAdapter);

        LinearLayoutManager linearLayoutPendant = new LinearLayoutManager(this);
        linearLayoutPendant.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewPendant.setLayoutManager(linearLayoutPendant);
        recyclerViewPendant.addItemDecoration(new DividerGridItemDecoration(ViewUtils.dp2px(this, 7)));
         fingerDetailPendantAdapter = new FingerDetailPendantAdapter();
        recyclerViewPendant.setAdapter(fingerDetailPendantAdapter);


        LinearLayoutManager linearLayoutSpecial = new LinearLayoutManager(this);
        linearLayoutSpecial.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewSpecial.setLayoutManager(linearLayoutSpecial);
        fingerDetailSpecialAdapter = new FingerDetailSpecialAdapter();
        recyclerViewSpecial.setAdapter(fingerDetailSpecialAdapter);


        // Asks the presenter for this screen's ad switch state, keyed by the given string.
        mPresenter.adSwitch("fangunbatubiao");
        // Shows the first-use tip only while the stored flag is still false, then stores true so
        // it appears once per install.
        if (!SPHelper.getInstance().getFalseBoolean("tipRoll")) {
            DialogIamgeTip tip = new DialogIamgeTip(NewRollIconActivity.this);
            tip.setImageTip(0);
            tip.show();
            SPHelper.getInstance().put("tipRoll", true);
        }

        viewSetting.setVisibility(View.GONE);
        // The data request and the app scan run in parallel. Element taps and updateCell read both
        // elementList and element, so the screen only becomes fully usable after both have filled.
        loadData();
        loadCollisionModelView();
    }

    public void loadData() {
            mPresenter.loadModelData(curId);
    }

    /**
     * Collects up to 40 non-system installed apps that have an icon, as candidate collision
     * elements in the app-icon tab.
     */
    private void loadCollisionModelView(){

        // Querying installed packages and loading their icons runs off the UI thread. The results
        // are appended to `element` on the UI thread, which reads it, once all are found.
        if (element == null) {
            element = new ArrayList<>();
        }
        // Loading icons for every package can be slow, which is why the scan runs on its own
        // thread instead of blocking initView.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Tp3dModelResource> apps = new ArrayList<>();
                PackageManager manager = getPackageManager();
                List<PackageInfo> packages = manager.getInstalledPackages(0);
                if (packages == null) {
                    packages = new ArrayList<>();
                }
                int width = ViewUtils.dp2px(NewRollIconActivity.this, 60);
                int height = ViewUtils.dp2px(NewRollIconActivity.this, 60);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.gravity = Gravity.CENTER;
                int size = packages.size();
                int index = 0;
                for (int i = 0; i < size; i++) {
                    // Apps flagged as system are skipped; only user-installed apps are offered.
                    if ((packages.get(i).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;//是系统应用
                    } else {
                        //筛选出第三方应用
                        Drawable icon = packages.get(i).applicationInfo.loadIcon(getPackageManager());
                        // Only apps whose icon loads count toward the cap, so an app without an
                        // icon neither appears nor uses a slot.
                        if (icon != null) {
                            Tp3dModelResource model = new Tp3dModelResource();
                            model.setPackageInfo(packages.get(i).applicationInfo);
                            apps.add(model);
                            index++;
                            // index counts added apps, so the loop stops right after the 40th one
                            // even if more packages remain.
                            if (index >= 40) break;
                        }
                    }
                }
                // The results are added on the UI thread, where the click handlers and updateCell
                // read the element list, so that list is never changed while they loop over it.
                runOnUiThread(() -> {
                    element.addAll(apps);
                    fingerDetailElementAdapter.notifyDataSetChanged();
                });

            }
        }).start();
    }





    /**
     * Registers the sensor again after onPause, and handles the return from the live wallpaper
     * chooser.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.sensorManager.registerListener(this, this.defaultSensor, SensorManager.SENSOR_DELAY_UI);
        // The flag is cleared before checking, so one chooser result is acted on only once, even
        // if the activity resumes again later.
        if (isFinish) {
            isFinish = false;
            // After returning from the live wallpaper chooser, the success page opens only if this
            // app's live wallpaper is now running. Otherwise nothing happens.
            if (WallpaperUtils.isLiveWallpaperRunning(context, context.getPackageName())) {
                Intent intent = new Intent();
                intent.setClass(context, SetSuccessfulActivity.class);
                // Type 2 tells the success page that the desktop wallpaper was applied;
                // setLuckPage opens the same page with type 1.
                intent.putExtra("type", 2);
                ActivityUtil.openActivity(NewRollIconActivity.this, intent);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops tilt updates while the screen is not visible; onResume starts them again.
        this.sensorManager.unregisterListener(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Wallpaper picker, single choice. Slot 0 is the blank upload slot added in
        // loadRollSuccess, so tapping it opens the image chooser, and onActivityResult later fills
        // that slot.
        fingerDetailWallAdapter.setMagicFingerOnItemClickListener((adapter, view, position) -> {
            wallpaperPosition = position;
            // Guards against taps before loadRollSuccess has filled the adapter.
            if (fingerDetailWallAdapter.getData().size() == 0) {
                return;
            }
            if (position == 0) {
                ImageUtils.chooseImage(this, false);
            } else {
                // Flags exactly the tapped index and clears all others, in both wallpaperList and
                // the adapter data, which are indexed in step. Example: tapping 2 in a list of 4
                // leaves only item 2 chosen.
                for (int i = 0; i < wallpaperList.size(); i++){
                    if (i == position){
                        wallpaperList.get(i).setChoose(true);
                        fingerDetailWallAdapter.getData().get(i).setChoose(true);
                    }else {
                        wallpaperList.get(i).setChoose(false);
                        fingerDetailWallAdapter.getData().get(i).setChoose(false);
                    }
                }
                // Starts the download, whose success sets the local path and the decoded
                // background, and also shows the remote image at once as a preview.
                lockAndPreview(position,0);
                ImageUtils.load(this, fingerDetailWallAdapter.getData().get(position).getImage(), bgImageView);
            }

        });

        // Element picker, multi choice with between 1 and 20 items selected. selected counts the
        // adapter's currently chosen items before the tap is applied.
        fingerDetailElementAdapter.setMagicFingerOnItemClickListener((adapter, view, position) -> {
            if (fingerDetailElementAdapter.getData().size() == 0) {
                return;
            }
            {
                int selected = 0;
                for (int i = 0; i < fingerDetailElementAdapter.getData().size(); i++) {
                    if (fingerDetailElementAdapter.getData().get(i).isChoose()) {
                        selected++;
                    }
                }
                if (!fingerDetailElementAdapter.getData().get(position).isChoose()) {
                    // Example: with 20 chosen, tapping an unchosen item only shows the toast and
                    // leaves the selection unchanged.
                    if (selected >= 20) {
                        ToastUtils.s(this, "最多可以添加20个元素！");
                        return;
                    }
                    fingerDetailElementAdapter.getData().get(position).setChoose(true);
                    // App-icon entries carry package info and can be drawn right away. Downloaded
                    // elements first need their image file, and updateCell runs from
                    // showDownloadSuccess once the file arrives.
                    if (fingerDetailElementAdapter.getData().get(position).getPackageInfo() != null) {
                        element.get(position).setChoose(true);
                        updateCell();
                    } else {
                        elementList.get(position).setChoose(true);
                        lockAndPreview(position,1);
                    }
                } else {
                    // Tapping the only chosen item does nothing, so at least one element always
                    // stays selected.
                    if (selected <= 1) {
                        return;
                    }
                    fingerDetailElementAdapter.getData().get(position).setChoose(false);
                    if (fingerDetailElementAdapter.getData().get(position).getPackageInfo() != null) {
                        element.get(position).setChoose(false);
                    } else {
                        elementList.get(position).setChoose(false);
                    }
                    // Deselecting needs no download, so the collision view is rebuilt at once
                    // without the item.
                    updateCell();
                }
                fingerDetailElementAdapter.notifyDataSetChanged();
            }
        });
        // Pendant picker: tapping toggles that item and clears all others, so zero or one pendant
        // is chosen.
        fingerDetailPendantAdapter.setMagicFingerOnItemClickListener((adapter, view, position) -> {

            if (fingerDetailPendantAdapter.getData().size() == 0) {
                return;
            }
            for (int i = 0; i < fingerDetailPendantAdapter.getData().size(); i++) {
                if (i == position){
                    if (pendantList.get(position).isChoose()) {
                        pendantList.get(i).setChoose(false);
                        fingerDetailPendantAdapter.getData().get(i).setChoose(false);
                    } else {
                        pendantList.get(i).setChoose(true);
                        fingerDetailPendantAdapter.getData().get(i).setChoose(true);
                    }
                }else {
                    pendantList.get(i).setChoose(false);
                    fingerDetailPendantAdapter.getData().get(i).setChoose(false);
                }
            }
                // The download runs whether the tap selected or deselected the item. Its success
                // calls updateCell, which draws a top image only if a pendant is still chosen.
                lockAndPreview(position,2);
            fingerDetailPendantAdapter.notifyDataSetChanged();
        });

        // Special effects only toggle the adapter item's flag and start no download or preview.
        // setWallPaper and setLuckPage later use the first chosen entry of dynamicList.
        fingerDetailSpecialAdapter.setMagicFingerOnItemClickListener((adapter, view, position) -> {

            if (fingerDetailSpecialAdapter.getData().size() == 0) {
                return;
            }

            if(!fingerDetailSpecialAdapter.getData().get(position).isChoose()){
                fingerDetailSpecialAdapter.getData().get(position).setChoose(true);
            }else {
                fingerDetailSpecialAdapter.getData().get(position).setChoose(false);
            }

            fingerDetailSpecialAdapter.notifyDataSetChanged();
        });
    }


    /**
     * Shows the loading dialog and downloads the image at position from the picker matching type:
     * 0 wallpaper, 1 element, 2 pendant. The same type and position come back in
     * showDownloadSuccess or showDownloadFailed, which dismiss the dialog.
     */
    private void lockAndPreview(int position, int type){
        showLoadingDialog();
        if (type == 0 ){
            mPresenter.downloadImage(fingerDetailWallAdapter.getData().get(position).getImage(), type, position);
        }else if (type == 1){
            mPresenter.downloadImage(fingerDetailElementAdapter.getData().get(position).getImage(), type, position);
        }else if (type == 2){
            mPresenter.downloadImage(fingerDetailPendantAdapter.getData().get(position).getImage(), type, position);
        }
    }

    @Override
    public void onDestroy() {
        // Releases both ad objects, if they were created, before the base class tears down the
        // activity.
        if (this.csjBannerNativeAd != null) {
            this.csjBannerNativeAd.onClearAd();
        }
        if (this.csjRewardVideoAd != null) {
            this.csjRewardVideoAd.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected RollIconPresenter createPresenter() {
        return new RollIconPresenter();
    }

    /**
     * Handles the four tab headers and their layouts, the commit and cancel buttons, and the
     * element source switch. Each tab case shows that tab's underline, orange label and list and
     * hides the others. The "more" row is shown only on the element tab.
     */
    @OnClick({R.id.Special, R.id.Wallpaper, R.id.Element, R.id.Pendant,R.id.special_layout, R.id.wallpaper_layout, R.id.element_layout, R.id.pendant_layout, R.id.btn_commit, R.id.btn_cancel,R.id.element_icon,R.id.element_default})
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.Element:
            case R.id.element_layout:

                LineWallpaper.setVisibility(View.INVISIBLE);
                LineSpecial.setVisibility(View.INVISIBLE);
                LineElement.setVisibility(View.VISIBLE);
                LinePendant.setVisibility(View.INVISIBLE);


                wallpaper.setTextColor(getResources().getColor(R.color.black211));
                elementView.setTextColor(getResources().getColor(R.color.orange));
                special.setTextColor(getResources().getColor(R.color.black211));
                pendant.setTextColor(getResources().getColor(R.color.black211));


                recyclerViewBg.setVisibility(View.GONE);
                recyclerViewSpecial.setVisibility(View.GONE);

                recyclerViewElement.setVisibility(View.VISIBLE);
                recyclerViewPendant.setVisibility(View.GONE);
                moreElement.setVisibility(View.VISIBLE);
                break;
            case R.id.Pendant:
            case R.id.pendant_layout:

                LineWallpaper.setVisibility(View.INVISIBLE);
                LineSpecial.setVisibility(View.INVISIBLE);
                LineElement.setVisibility(View.INVISIBLE);
                LinePendant.setVisibility(View.VISIBLE);
                moreElement.setVisibility(View.INVISIBLE);

                wallpaper.setTextColor(getResources().getColor(R.color.black211));
                elementView.setTextColor(getResources().getColor(R.color.black211));
                special.setTextColor(getResources().getColor(R.color.black211));
                pendant.setTextColor(getResources().getColor(R.color.orange));

                recyclerViewBg.setVisibility(View.GONE);
                recyclerViewSpecial.setVisibility(View.GONE);

                recyclerViewElement.setVisibility(View.GONE);
                recyclerViewPendant.setVisibility(View.VISIBLE);


                break;
            case R.id.Special:
            case R.id.special_layout:

                LineWallpaper.setVisibility(View.INVISIBLE);
                LineSpecial.setVisibility(View.VISIBLE);
                LineElement.setVisibility(View.INVISIBLE);
                LinePendant.setVisibility(View.INVISIBLE);
                moreElement.setVisibility(View.INVISIBLE);

                wallpaper.setTextColor(getResources().getColor(R.color.black211));
                elementView.setTextColor(getResources().getColor(R.color.black211));
                special.setTextColor(getResources().getColor(R.color.orange));
                pendant.setTextColor(getResources().getColor(R.color.black211));

                recyclerViewBg.setVisibility(View.GONE);
                recyclerViewSpecial.setVisibility(View.VISIBLE);

                recyclerViewElement.setVisibility(View.GONE);
                recyclerViewPendant.setVisibility(View.GONE);

                break;
            case R.id.Wallpaper:
            case R.id.wallpaper_layout:

                LineWallpaper.setVisibility(View.VISIBLE);
                LineSpecial.setVisibility(View.INVISIBLE);
                LineElement.setVisibility(View.INVISIBLE);
                LinePendant.setVisibility(View.INVISIBLE);


                wallpaper.setTextColor(getResources().getColor(R.color.orange));
                elementView.setTextColor(getResources().getColor(R.color.black211));
                special.setTextColor(getResources().getColor(R.color.black211));
                pendant.setTextColor(getResources().getColor(R.color.black211));


                recyclerViewBg.setVisibility(View.VISIBLE);
                recyclerViewSpecial.setVisibility(View.GONE);
                recyclerViewElement.setVisibility(View.GONE);
                recyclerViewPendant.setVisibility(View.GONE);
                moreElement.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_cancel:
                // Cancel restores the defaults: every chosen flag is cleared and then the first
                // element, the first server wallpaper, the first special effect and the first
                // pendant are chosen again.
                MobclickAgent.onEvent(MainActivity.getInstance(), "click_cancel_gravity", "" + (model3dBean != null ? model3dBean.getId() : ""));
                //重置选择状态
                for (List<Tp3dModelResource> list : Arrays.asList(element, elementList, wallpaperList, dynamicList, pendantList)) {
                    for (int i = 0; list != null && i < list.size(); i++) {
                        list.get(i).setChoose(false);
                    }
                }
                if (elementList != null && elementList.size() != 0) {
                    elementList.get(0).setChoose(true);
                }
                // Index 1, not 0, because index 0 is the empty upload slot; a list of size 1 holds
                // only that slot and gets no default.
                if (wallpaperList != null && wallpaperList.size() > 1) {
                    wallpaperList.get(1).setChoose(true);
                }
                if (dynamicList != null && dynamicList.size() != 0) {
                    dynamicList.get(0).setChoose(true);
                }
                if (pendantList != null && pendantList.size() != 0) {
                    pendantList.get(0).setChoose(true);
                }


                // Rebinds each adapter so its rows redraw with the reset flags.
                fingerDetailWallAdapter.setNewInstance(wallpaperList);
                fingerDetailElementAdapter.setNewInstance(elementList);
                fingerDetailSpecialAdapter.setNewInstance(dynamicList);
                fingerDetailPendantAdapter.setNewInstance(pendantList);

                if (wallpaperList != null && wallpaperList.size() > 1) {
                    // The background is rebuilt from the default wallpaper's image value through
                    // FingerMagicUtils, and the current one is kept when no bitmap is produced.
                    Bitmap bitmap = FingerMagicUtils.createBitmap(wallpaperList.get(1).getImage(), this);
                    if (bitmap != null) {
                        bgImageView.setImageBitmap(bitmap);
                    }
                }
                viewSetting.setVisibility(View.GONE);
                break;
            case R.id.btn_commit:

                MobclickAgent.onEvent(MainActivity.getInstance(), "click_ok_gravity", "" + (model3dBean != null ? model3dBean.getId() : ""));
                // Commit only closes the panel; the choices already live in the lists' flags and
                // are read when the user applies them.
                viewSetting.setVisibility(View.GONE);
                break;
            case R.id.element_icon:
                // The view tag stores which element source is shown: non-null means the
                // installed-app list, null means the server element list. Tapping the tab already
                // in use does nothing.
                if (elementIcon.getTag()==null){
                    elementDef.setTextColor(Color.parseColor("#7E7E7E"));
                    elementIcon.setTextColor(Color.parseColor("#FFBF88"));
                    elementIcon.setTag(1);
                    // Binds the app list, which may still be filling on the background thread; its
                    // completion notifies this adapter.
                    fingerDetailElementAdapter.setNewInstance(element);
                }
                break;
            case R.id.element_default:
                if (elementIcon.getTag()!=null){
                    elementIcon.setTextColor(Color.parseColor("#7E7E7E"));
                    elementDef.setTextColor(Color.parseColor("#FFBF88"));
                    elementIcon.setTag(null);
                    fingerDetailElementAdapter.setNewInstance(elementList);
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tvSetWallpaper, R.id.tvSetLock, R.id.ivBack, R.id.tvSetting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back button: closes this screen.
            case R.id.ivBack: {//返回
                finish();
            }
            break;
            case R.id.tvSetLock: {
                // Lock screen flow: the permission dialog appears if its tip flag was never stored
                // or, on Android 6.0 and later, if overlay permission is missing. Only after both
                // checks pass does the ad gate or setLuckPage run.
                MobclickAgent.onEvent(MainActivity.getInstance(), "click_use_lock_gravity2d", "" + (model3dBean != null ? model3dBean.getId() : ""));
                BuryPointService.getInstance().uploadMineBuryPoint("Set_The_Locks_Screen_Click", "【设置锁屏点击数】", "SetLockScreen" + curId, "魔幻重力_锁屏_" + curId, context);
                if (!SPHelper.getInstance().getFalseBoolean("tipWeight3D_permission")) {
                    new DialogSetPower(NewRollIconActivity.this, this).show();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                    new DialogSetPower(NewRollIconActivity.this, this).show();
                } else {
                    if (GlobalConstance.adToggle) {
                        DialogAdRemind dialogAdRemind = new DialogAdRemind(NewRollIconActivity.this, this);
                        dialogAdRemind.setTag(2);
                        dialogAdRemind.show();
                    } else {
                        // Without the ad gate, applying waits until the data lists exist, so a tap
                        // before loadRollSuccess does nothing.
                        if (wallpaperList != null && elementList != null && dynamicList != null) {
                            setLuckPage();
                        }
                    }
                }
            }
            break;
            case R.id.tvSetWallpaper: {
                MobclickAgent.onEvent(MainActivity.getInstance(), "click_use_desktop_gravity", "" + (model3dBean != null ? model3dBean.getId() : ""));
                // Desktop flow: same ad gate as the lock screen but with no permission step. Tag 1
                // tells onClicked to call setWallPaper.
                if (GlobalConstance.adToggle) {
                    DialogAdRemind dialogAdRemind = new DialogAdRemind(NewRollIconActivity.this, this);
                    dialogAdRemind.setTag(1);
                    dialogAdRemind.show();
                } else {
                    if (wallpaperList != null && elementList != null && dynamicList != null) {
                        setWallPaper();
                    }
                }
            }
            break;
            case R.id.tvSetting: {//个性化
                MobclickAgent.onEvent(MainActivity.getInstance(), "click_unique_gravity", "" + (model3dBean != null ? model3dBean.getId() : ""));
                BuryPointService.getInstance().uploadMineBuryPoint("Individualization_Click", "【个性化点击数】", "IndividualizationClick", "魔幻重力_个性化_", context);
                // Opens the customisation panel; commit and cancel close it.
                viewSetting.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picker result. Every picked image overwrites upload slot 0, so when several are
        // picked the last one wins.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {

                for (LocalMedia media : selectList) {
                    Log.i("图片-----》", media.getPath());
                    String url = media.getRealPath();
                    // Slot 0's image is also set to the local path, so applyChosenWallpaper, which
                    // reads getImage, gets the picked file.
                    if (wallpaperList.size() != 0) {
                        //选择图片
                        wallpaperList.get(0).setLocalUrl(url);
                        fingerDetailWallAdapter.getData().get(0).setLocalUrl(url);
                        wallpaperList.get(0).setImage(url);
                        wallpaperList.get(0).setChoose(true);
                        fingerDetailWallAdapter.notifyDataSetChanged();
                        Bitmap bitmap = BitmapFactory.decodeFile(url);
                        bgImageView.setImageBitmap(bitmap);
                    }
                    YuanQiApp.setGifPath(url);
                }

                // Makes the upload slot the only chosen wallpaper, clearing whatever server
                // wallpaper was chosen before.
                for (int i=0;i<wallpaperList.size();i++){
                    if (i==0){
                        wallpaperList.get(i).setChoose(true);
                        fingerDetailWallAdapter.getData().get(i).setChoose(true);
                    }else {
                        wallpaperList.get(i).setChoose(false);
                        fingerDetailWallAdapter.getData().get(i).setChoose(false);
                    }
                }


            } else {
                ToastUtils.s(context, "获取的图片路径为空");
            }
        }
        // Set whatever the result code is; onResume then checks whether this app's live wallpaper
        // is actually running before it opens the success page.
        if (requestCode == WallpaperUtils.REQUEST_LIVE_WALLPAPER) {
            isFinish = true;
        }
    }


    /**
     * Finds the first chosen wallpaper's image, a remote URL or, for slot 0, a picked file path,
     * and passes it to WallpaperUtils.changePaper with mode 4. An empty string is passed when
     * nothing is chosen.
     */
    private void applyChosenWallpaper() {
        String wallpaperImage = "";
        for (int i = 0; i < wallpaperList.size(); i++) {
            if (wallpaperList.get(i).isChoose()) {
                wallpaperImage = wallpaperList.get(i).getImage();
                break;
            }
        }
        WallpaperUtils.getInstance().changePaper(this, 4, wallpaperImage);
    }

    /**
     * Opens the success page with the given type as its "type" extra.
     */
    private void showLockSuccessDialog(int type) {
        ActivityUtil.openActivity(this, SetSuccessfulActivity.class, "type", type);
    }


    @Override
    public void rollIconShowAd(boolean isFlag) {
    }


    /**
     * Presenter callback with the model data. It turns each missing list into an empty one,
     * inserts the upload slot at wallpaper index 0, marks default choices and binds all four
     * adapters.
     */
    @Override
    public void loadRollSuccess(ModelDetailBean beans) {
        model3dBean = new Model3dBean();
        model3dBean.setId(curId);
        MobclickAgent.onEvent(MainActivity.getInstance(), "visit_details_gravity", "" + (model3dBean != null ? model3dBean.getId() : ""));
        elementList = beans.getElementList();
        if (elementList == null) {
            elementList = new ArrayList<>();
        }
        Tp3dModelResource bean = new Tp3dModelResource();
        wallpaperList = beans.getWallpaperList();
        if(wallpaperList==null){
            wallpaperList = new ArrayList<>();
        }
        // Example: a response with 3 wallpapers gives a list of 4, where index 0 is the blank
        // upload slot and index 1 is the first server wallpaper.
        wallpaperList.add(0,bean);//重力默认第一个为上传图
        dynamicList = beans.getDynamicList();

        pendantList = beans.getPendantList();
        if(pendantList==null){
            pendantList = new ArrayList<>();
        }
        if(dynamicList==null){
            dynamicList = new ArrayList<>();
        }
        if(elementList!=null&&elementList.size()!=0){
            elementList.get(0).setChoose(true);
        }
        if(dynamicList!=null&&dynamicList.size()!=0){
            dynamicList.get(0).setChoose(true);
        }
        fingerDetailWallAdapter.setNewInstance(wallpaperList);
        fingerDetailElementAdapter.setNewInstance(elementList);
        fingerDetailPendantAdapter.setNewInstance(pendantList);
        fingerDetailSpecialAdapter.setNewInstance(dynamicList);

        // First load only: downloads the first server wallpaper and every chosen element, so the
        // background and the collision view fill in without any tap.
        if (isFirstInto){
            //下载第一张图片
            if(fingerDetailWallAdapter.getData().size() >1){
                // Called directly rather than through lockAndPreview, so no loading dialog is
                // shown for these first downloads.
                mPresenter.downloadImage(fingerDetailWallAdapter.getData().get(1).getImage(), 0, 1);
                //处理默认效果
                fingerDetailWallAdapter.getData().get(1).setChoose(true);
                fingerDetailWallAdapter.notifyDataSetChanged();
            }
            if (fingerDetailElementAdapter.getData().size()>0){
                fingerDetailElementAdapter.getData().get(0).setChoose(true);
                fingerDetailElementAdapter.notifyDataSetChanged();

                // Each chosen element gets its own download, and each success calls updateCell, so
                // the collision world is rebuilt as every file arrives.
                for (int i=0;i<elementList.size();i++){
                    if (elementList.get(i).isChoose()){
                        mPresenter.downloadImage(fingerDetailElementAdapter.getData().get(i).getImage(), 1, i);
                    }
                }
            }
            if (fingerDetailSpecialAdapter.getData().size()>0){
                fingerDetailSpecialAdapter.getData().get(0).setChoose(true);
                fingerDetailSpecialAdapter.notifyDataSetChanged();
            }

            isFirstInto = false;
        }



    }

    /**
     * A load failure changes nothing on screen; the lists stay null and the apply buttons keep
     * doing nothing.
     */
    @Override
    public void loadRollFail(String message) {

    }

    /**
     * Runs on the UI thread because it touches views and lists. index is the position that was
     * passed to downloadImage, and both the list and the adapter data receive the local path at
     * that position.
     */
    @Override
    public void showDownloadSuccess(int type, File file, int index) {
        runOnUiThread(()->{
            dismissLoadingDialog();
            if (type == 2){
                pendantList.get(index).setLocalUrl(file.getAbsolutePath());
                fingerDetailPendantAdapter.getData().get(index).setLocalUrl(file.getAbsolutePath());
                updateCell();
            }else if (type == 0){
                wallpaperList.get(index).setLocalUrl(file.getAbsolutePath());
                fingerDetailWallAdapter.getData().get(index).setLocalUrl(file.getAbsolutePath());
                YuanQiApp.setGifPath(file.getAbsolutePath());
                Bitmap bitmap = FingerMagicUtils.createBitmap(file.getAbsolutePath(), this);
                if (bitmap != null) {
                    bgImageView.setImageBitmap(bitmap);
                }
            }else if (type == 1){
                elementList.get(index).setLocalUrl(file.getAbsolutePath());
                fingerDetailElementAdapter.getData().get(index).setLocalUrl(file.getAbsolutePath());
                updateCell();
            }
        });
    }

    /**
     * Closes the loading dialog and shows the presenter's message; the tapped item keeps its flag
     * but has no local file.
     */
    @Override
    public void showDownloadFailed(int type, String msg, int index) {
        runOnUiThread(() -> {
            dismissLoadingDialog();
            ToastUtils.s(this, msg);
        });
    }

    /**
     * Rebuilds the collision world from the current choices. The chosen server elements come
     * first, then the chosen installed apps, and each is drawn as a 60 dp cell, with the chosen
     * pendant's local image as an overlay when one exists.
     */
    public void updateCell(){
        String cover=null;//选中挂件的本地图片路径
        // The loop keeps going after a match, so the last chosen pendant wins; the pendant
        // listener allows at most one anyway.
        for (int i=0;i<pendantList.size();i++){
            if(pendantList.get(i).isChoose()){
                cover = pendantList.get(i).getLocalUrl();
            }
        }
        List<Tp3dModelResource> resources = new ArrayList<>();
        for (int i=0;i<elementList.size();i++){
            if (elementList.get(i).isChoose()) {
                resources.add(elementList.get(i));
            }
        }

        for (int i = 0; i < element.size(); i++) {
            if (element.get(i).isChoose()) {
                resources.add(element.get(i));
            }
        }



        //圆的宽高定为60dp
        int cellLen = ViewUtils.dp2px(this, 60);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cellLen,cellLen);
        params.gravity = Gravity.CENTER;

        // The old cells are removed and a fresh world is created before any new cells are added,
        // so nothing from the previous selection remains.
        collisionView.removeAllViews();
        collisionView.createNewWorld();
        // Lists with no items, or with 10 or more, are used as they are. Otherwise the selection
        // is repeated in order until there are 10 entries.
        if (resources.size() == 0 || resources.size() >= 10){
            //do nothing
        }else {
            // 不足10个时重复补齐到10个
            List<Tp3dModelResource> resources2 = new ArrayList<>();
            int count = resources.size();
            // Example: 3 chosen items start count at 3, and the inner loop appends items
            // 0,1,2,0,1,2,0, stopping when count reaches 10. resources2 then holds 7 entries and
            // the total is 10. The outer bound of 100 only limits the number of passes.
            outer:for (int i=0;i<100;i++){
                for (int j=0;j<resources.size();j++){
                    count++;
                    resources2.add(resources.get(j));
                    if (count == 10) break outer;
                }
                if (count == 10) break outer;
            }
            resources.addAll(resources2);
        }
       for (int i = 0; i < resources.size(); i++) {
            CollisionModelView collisionModelView = new CollisionModelView(this);
            // App entries load their icon from the package manager. Server elements need a
            // downloaded local file, and entries still without one are skipped, so fewer than 10
            // cells may appear.
            if (resources.get(i).getPackageInfo() != null) {
                collisionModelView.setImageDrawable(resources.get(i).getPackageInfo().loadIcon(getPackageManager()));
                if (StringUtils.isNotEmpty(cover)) {
                    collisionModelView.setTopImageUrl(cover);
                }
                collisionView.addView(collisionModelView,params);
            } else {
                if (resources.get(i).getLocalUrl() != null) {
                    collisionModelView.setImageDrawable(DownloadSaveImg.iconDrawable(resources.get(i).getLocalUrl(),this));
                    if (StringUtils.isNotEmpty(cover)) {
                        collisionModelView.setTopImageUrl(cover);
                    }
                    collisionView.addView(collisionModelView,params);
                }
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Only accelerometer readings are used. The x value is negated and the y value doubled
        // before they reach the collision view. Example: a reading of (1.5, 4.0) is passed as
        // (-1.5, 8.0).
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float ax = sensorEvent.values[0];
            float ay = sensorEvent.values[1];
                collisionView.onSensorChanged(-ax,2 * ay);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Called when the user confirms the ad reminder dialog. Any earlier reward ad is destroyed
     * before a new one is made, so only one exists at a time. The action chosen by tag runs in
     * onLoadSuccess, and only once model data has loaded; if loading fails, nothing is applied.
     */
    @Override
    public void onClicked(DialogAdRemind dialogAdRemind, Integer tag) {
        if (this.csjRewardVideoAd != null) {
            this.csjRewardVideoAd.onDestroy();
            this.csjRewardVideoAd = null;
        }
        this.csjRewardVideoAd = new CsjRewardVideoAd(this, 0);
        this.csjRewardVideoAd.executeCallback(new OnAdLoadRewardCallBack() {
            @Override
            public void onLoadRewardCallBack() {

            }

            @Override
            public void onLoadSuccess() {
                if (tag == 1) { //1设置桌面 2设置锁屏
                    if (model3dBean != null) {
                        setWallPaper();
                    }
                }
                if (tag == 2) {
                    if (model3dBean != null) {
                        setLuckPage();
                    }
                }
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    /**
     * 保存滚动图标桌面的配置并设置桌面
     */
    private void setWallPaper(){

        //壁纸是哪张
        if (wallpaperList != null){
            // Stores the chosen wallpaper's local file, if it has a non-empty one. Otherwise the
            // key keeps its earlier value.
            for (int i = 0; i < wallpaperList.size(); i++) {
                if (wallpaperList.get(i).isChoose()) {
                    if (wallpaperList != null && wallpaperList.get(i).getLocalUrl() != null && wallpaperList.get(i).getLocalUrl().length() != 0){
                        SPHelper.getInstance().put("ICON_ROLL_BG_SURE",wallpaperList.get(i).getLocalUrl()+"");
                    }
                }
            }
        }

        //元素图片、app(ApplicationInfo).多个，集合存本地
        List<String> list = new ArrayList<>();
        if (elementList != null){
            for (int i = 0; i < elementList.size(); i++){
                if (elementList.get(i).isChoose() && elementList.get(i).getLocalUrl() != null){
                    list.add(elementList.get(i).getLocalUrl());
                }
            }
        }

        if(element!=null){
            for (int i=0;i<element.size();i++){
                if(element.get(i).isChoose()){
                    list.add("app_"+element.get(i).getPackageInfo().packageName);
                }
            }
        }

        // With no usable elements the previous saved array is left in place.
        if (list.size() != 0){
            Gson gson = new Gson();
            String json = gson.toJson(list);
            SPHelper.getInstance().put("ICON_ROLL_IMG_SURE",json);
        }

        //config(Tp3dModelResource)
        Tp3dModelResource config=null;
        // Only the first chosen special effect is saved, serialized whole with Gson.
        if(dynamicList!=null) {
            for (int i = 0; i < dynamicList.size(); i++) {
                if (dynamicList.get(i).isChoose()) {
                    config = dynamicList.get(i);
                    break;
                }
            }
        }
        if (config != null){
            Gson gson = new Gson();
            String cjson = gson.toJson(config);
            SPHelper.getInstance().put("ICON_ROLL_CONFIG_SURE",cjson);
        }
        //气泡
        Boolean paopaoIsPut = false;
        if(pendantList!=null) {
            for (int i = 0; i < pendantList.size(); i++) {
                if (pendantList.get(i).isChoose()&&pendantList.get(i).getLocalUrl()!=null) {
                    SPHelper.getInstance().put("ICON_ROLL_PAOPAO_SURE",pendantList.get(i).getLocalUrl());
                    paopaoIsPut = true;
                }
            }
        }
        // Writing an empty string when no pendant with a file is chosen clears any pendant saved
        // by an earlier apply.
        if(!paopaoIsPut){
            SPHelper.getInstance().put("ICON_ROLL_PAOPAO_SURE","");
        }

        //存用户的桌面类型
        SPHelper.getInstance().put("switch_roll_icon", 1);
        MobclickAgent.onEvent(MainActivity.getInstance(), "use_desktop_gravity", "" + (model3dBean != null ? model3dBean.getId() : ""));
        applyChosenWallpaper();
        BuryPointService.getInstance().uploadBuryPoint("Use_Success", "【状态变更】应用成功", "RollTouch_" + curId, "重力_" + curId);
        BuryPointService.getInstance().uploadMineBuryPoint("Set_The_Wallpaper_Success", "【设置壁纸成功数】", "SetWallpaperSuccess" + curId, "魔幻重力_壁纸_" + curId, context);
        RxBus.getInstance().post(new SwitchEvent(1));
    }



    /**
     * Applies the selection to the lock screen. It builds a Model3dBean whose cover is the chosen
     * wallpaper's local path and whose resources are the chosen elements, then hands it to
     * JME3DLockCore and opens the success page with type 1.
     */
    private void setLuckPage(){

        //壁纸是哪张
        String url="";
        if (wallpaperList != null){
            for (int i = 0; i < wallpaperList.size(); i++) {
                if (wallpaperList.get(i).isChoose()) {
                    // Keeps the last chosen wallpaper's local path; since the picker is single
                    // choice, that is the only one.
                    url = wallpaperList.get(i).getLocalUrl();
                }
            }
        }

        //气泡
        Boolean paopaoIsPut = false;
        if(pendantList!=null) {
            for (int i = 0; i < pendantList.size(); i++) {
                if (pendantList.get(i).isChoose()) {
                    SPHelper.getInstance().put("ICON_ROLL_PAOPAO_SURE",pendantList.get(i).getLocalUrl());
                    paopaoIsPut = true;
                }
            }
        }
        if(!paopaoIsPut){
            SPHelper.getInstance().put("ICON_ROLL_PAOPAO_SURE","");
        }

        //元素图片、app(ApplicationInfo).多个，集合存本地
        List<String> list = new ArrayList<>();
        if (elementList != null){
            for (int i = 0; i < elementList.size(); i++){
                if (elementList.get(i).isChoose() && elementList.get(i).getLocalUrl() != null){
                    list.add(elementList.get(i).getLocalUrl());
                }
            }
        }

        if(element!=null){
            for (int i=0;i<element.size();i++){
                if(element.get(i).isChoose()){
                    list.add("app_"+element.get(i).getPackageInfo().packageName);
                }
            }
        }

        //config(Tp3dModelResource)
        Tp3dModelResource config=null;
        if(dynamicList!=null) {
            for (int i = 0; i < dynamicList.size(); i++) {
                if (dynamicList.get(i).isChoose()) {
                    config = dynamicList.get(i);
                    break;
                }
            }
        }
        if (config != null){
            Gson gson = new Gson();
            String cjson = gson.toJson(config);
            SPHelper.getInstance().put("ICON_ROLL_CONFIG_SURE",cjson);
        }


        Model3dBean model3d = new Model3dBean();
        //图片
        model3d.setCover(url);
        // Count 20 and model type 4 are set as fixed values for every apply from this screen.
        model3d.setCount(20);
        model3d.setModelType(4);

        List<Tp3dModelResource> tp3dModelResourceList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++){
            Tp3dModelResource tp3dModelResource = new Tp3dModelResource();
            tp3dModelResource.setType(3);
            tp3dModelResource.setUrl(list.get(i));
            tp3dModelResourceList.add(tp3dModelResource);
        }
        model3d.setTp3dModelResourceList(tp3dModelResourceList);

        MobclickAgent.onEvent(MainActivity.getInstance(), "use_lock_gravity2d", "" + (model3dBean != null ? model3dBean.getId() : ""));
        // The model is set before the locker service is turned on.
        JME3DLockCore.sharedCore().setModel3d(model3d);
        JME3DLockCore.sharedCore().setShowLockerService(true);

        showLockSuccessDialog(1);
        BuryPointService.getInstance().uploadBuryPoint("Use_Success", "【状态变更】应用成功", "RollTouch_" + curId, "重力_" + curId);
        BuryPointService.getInstance().uploadMineBuryPoint("Set_The_Lock_Screen_Success", "【设置锁屏成功数】", "SetLockScreenSuccess" + curId, "壁纸详情_锁屏_" + curId, context);
    }

    @Override
    public void onChanel(DialogAdRemind dialogAdRemind, Integer tag) {
    }


    /**
     * Reached from the power dialog. The first time, an explanation dialog is shown; confirming it
     * stores the tip flag and asks for overlay permission, so the next tvSetLock tap checks only
     * the permission itself.
     */
    @Override
    public void onClickedSet(DialogSetPower dialogSetPower, Integer tag) {
        if (!SPHelper.getInstance().getFalseBoolean("tipWeight3D_permission")) {
            DialogWindowPermission permissionDialog = new DialogWindowPermission(NewRollIconActivity.this);
            permissionDialog.setOnDialogConfirmListener(new DialogWindowPermission.OnDialogConfirmListener() {
                @Override
                public void onDialogConfirm(View v, Dialog dialog) {
                    SPHelper.getInstance().put("tipWeight3D_permission", true);
                    WindowPermissionCheck.applyWindowPermission(NewRollIconActivity.this);
                }
            });
            permissionDialog.show();
        } else if (!WindowPermissionCheck.checkPermission(this)) {

        }
    }

    @Override
    public void onChanelSet(DialogSetPower dialogSetPower, Integer tag) {
    }
}
