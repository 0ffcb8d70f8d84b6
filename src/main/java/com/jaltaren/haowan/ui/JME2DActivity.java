/*
 * Builds a gravity preview around the model JME3DCore currently holds. Resources of type 3 become
 * 60 dp collision icons, and accelerometer readings, listened to only while resumed, drive the
 * collision view. The presenter fills the row of wallpaper choices. Tapping one stores its id and
 * downloads its cover, which replaces the background and bgPath. The set-lock button either asks
 * the presenter to unlock the chosen wallpaper, or with none chosen goes straight to
 * iconPaperLockSuccess. That method writes bgPath into the model as its cover before passing the
 * model to the lock core.
 */
package com.jaltaren.haowan.ui;

import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.model.Tp3dModelResource;
import com.hqf.app.common.mvp.MVPBaseActivity;
import com.hqf.app.jmecore.j2d.CollisionModelView;
import com.hqf.app.jmecore.j2d.CollisionView;
import com.hqf.app.jmecore.j3d.JME3DCore;
import com.hqf.app.jmecore.j3d.JME3DLockCore;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.presenter.JME2DPresenter;
import com.jaltaren.haowan.mvp.view.JME2DView;
import com.jaltaren.haowan.ui.bean.WallPaperPreviewBean;
import com.jaltaren.haowan.ui.lock.SetSuccessfulActivity;
import com.jaltaren.haowan.util.ActivityUtil;
import com.luck.picture.lib.tools.ToastUtils;
import com.xllyll.library.utils.ImageUtils;
import com.xllyll.library.utils.ViewUtils;

import java.io.File;
import java.util.List;

/**
 * The 2D gravity preview: the pictures of the model JME3DCore holds fall as icons over the "bgUrl"
 * picture, moved by the accelerometer. The icon wallpapers below replace the background when
 * tapped; setting the lock screen hands the model with the shown background to JME3DLockCore.
 */
public class JME2DActivity extends MVPBaseActivity<JME2DView, JME2DPresenter> implements JME2DView, SensorEventListener {
    private SensorManager sensorManager;
    private ImageView ivBg;
    private CollisionView collisionView;
    private LinearLayout previewList;
    private String bgPath;
    /**
     * Null until a wallpaper in the preview row is tapped; an Integer, so null can mean no choice.
     */
    private Integer wallpaperId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_jme_2d;
    }

    @Override
    protected JME2DPresenter createPresenter() {
        return new JME2DPresenter();
    }

    @Override
    protected void initView() {
        ivBg = findViewById(R.id.ivBg);
        collisionView = findViewById(R.id.collisionView);
        previewList = findViewById(R.id.previewList);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Starts as the launch extra and becomes the local file path after a download, so the lock
        // uses the picture on screen.
        bgPath = getIntent().getStringExtra("bgUrl");
        ImageUtils.load(this, bgPath, ivBg);
        // 60 dp in pixels for this screen's density, e.g. 180 px at density 3.
        int size = ViewUtils.dp2px(this, 60);
        for (Tp3dModelResource resource : JME3DCore.getInstance().getModel3d().getTp3dModelResourceList()) {
            // Only type 3 resources become falling icons; all others are skipped.
            if (resource.getType() == 3) {
                CollisionModelView icon = new CollisionModelView(this);
                ImageUtils.load(this, resource.getUrl(), icon);
                collisionView.addView(icon, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            }
        }
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        // Without a chosen icon wallpaper there is nothing to unlock on the server.
        findViewById(R.id.tvSetLock).setOnClickListener(v -> {
            if (wallpaperId != null) {
                mPresenter.wallpaperLock(wallpaperId);
            } else {
                iconPaperLockSuccess();
            }
        });
        mPresenter.wallPaperPreview("1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so no readings arrive while the screen is
        // hidden. SENSOR_DELAY_UI is a rate suited to UI updates.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The x reading is negated and y doubled before being passed on; a reading of (2, 4.9)
        // becomes (-2, 9.8).
        collisionView.onSensorChanged(-event.values[0], 2 * event.values[1]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void iconPaperShow(List<WallPaperPreviewBean> beans) {
        int size = ViewUtils.dp2px(this, 60);
        int margin = ViewUtils.dp2px(this, 4);
        for (WallPaperPreviewBean bean : beans) {
            ImageView item = new ImageView(this);
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.setContentDescription(bean.getName());
            ImageUtils.load(this, bean.getCover(), item);
            // Each item's listener captures its own bean. The id is stored at tap time, before the
            // download ends, and the loading dialog stays until a download callback dismisses it.
            item.setOnClickListener(v -> {
                wallpaperId = bean.getId();
                showLoadingDialog();
                mPresenter.downloadImage(bean.getCover());
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            previewList.addView(item, params);
        }
    }

    @Override
    public void showDownloadSuccess(int type, File file) {
        // Run on the UI thread because dismissing the dialog and changing the image need the main
        // thread.
        runOnUiThread(() -> {
            dismissLoadingDialog();
            bgPath = file.getAbsolutePath();
            // Decodes the whole file at its full size, with no down-sampling.
            ivBg.setImageBitmap(BitmapFactory.decodeFile(bgPath));
        });
    }

    @Override
    public void showDownloadFailed(int type, String msg) {
        runOnUiThread(() -> {
            dismissLoadingDialog();
            ToastUtils.s(this, msg);
        });
    }

    @Override
    public void iconPaperFailed(int type, String msg) {
        // Only failures of type 1 show a toast; all other types are ignored.
        if (type == 1) {
            ToastUtils.s(this, msg);
        }
    }

    @Override
    public void iconPaperLockSuccess() {
        // Takes the model the icons were built from and replaces its cover with the current bgPath
        // before giving it to the lock core.
        Model3dBean model = JME3DCore.getInstance().getModel3d();
        model.setCover(bgPath);
        JME3DLockCore.sharedCore().setModel3d(model);
        JME3DLockCore.sharedCore().setShowLockerService(true);
        // Opens the success screen with the extra type set to 1.
        ActivityUtil.openActivity(this, SetSuccessfulActivity.class, "type", 1);
    }

    @Override
    public void jme2DIconShowAd(boolean show) {
    }
}
