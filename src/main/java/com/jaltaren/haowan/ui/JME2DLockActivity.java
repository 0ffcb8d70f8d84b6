/*
 * Shows a full-screen view over the keyguard in which app icons and images bounce inside a
 * CollisionView that tilts with the accelerometer, above a cover picture and a clock. initView
 * reads the model from JME3DLockCore and pads its resource list to ten entries. Entries whose URL
 * is "app_" plus an installed package name become that app's icon, and every entry without "app_"
 * becomes an image loaded from the web or a file. Each item is a CollisionModelView that may carry
 * a shared overlay bitmap. The sensor listener follows onResume and onPause, the clock timer runs
 * from initView until onDestroy, and swipe-back can close the screen.
 */
package com.jaltaren.haowan.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.haowan.R;
import com.jaltaren.haowan.jme3d.swipbackhelper.SwipeBackHelper;
import com.jaltaren.haowan.jme3d.swipbackhelper.SwipeListener;
import com.hqf.app.common.model.AppInfo;
import com.hqf.app.common.model.Tp3dModelResource;
import com.hqf.app.common.utils.AppUtils;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.jmecore.j2d.CollisionModelView;
import com.hqf.app.jmecore.j2d.CollisionView;
import com.hqf.app.jmecore.j3d.JME3DLockCore;
import com.smarx.notchlib.NotchScreenManager;
import com.xllyll.library.activity.XYActivity;
import com.xllyll.library.utils.ViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class JME2DLockActivity extends XYActivity implements SensorEventListener{
    public static final String EXTRA_DATA_KEY = "iconData";
    private SensorManager sensorManager;
    private CollisionView collisionView;
    private Sensor defaultSensor;
    /**
     * Static flag that onDestroy resets to false before the base teardown runs.
     */
    public static boolean isHave;
    private ImageView ivBg;

    /**
     * Clock labels that the timer task rewrites twice a second.
     */
    private TextView tvTime, tvDate;

    /**
     * Created by startTime and released by stopTime; a non-null task means the clock is running.
     */
    private Timer timer;
    private TimerTask task;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_jme_2d_lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate has set the layout; lets content draw into the notch area.
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        SwipeBackHelper.onCreate(this);
        initSwipe();
    }

    @Override
    protected void layoutBeforeOperation() {
        super.layoutBeforeOperation();
        // Requested before the layout is set, so the window opens full screen with no status bar
        // space reserved.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        // Lets the window show over the keyguard.
        setLockerWindow(getWindow());
        collisionView = findViewById(R.id.collisionView);
        ivBg = findViewById(R.id.ivBg);
        tvTime = findViewById(R.id.tv_time);
        tvDate = findViewById(R.id.tv_date);


        // Registered here for the first draw, again in onResume, and dropped in onPause, so tilt
        // only reaches the collision view while the screen is in the foreground.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_UI);

        // One params object is passed to every addView call, so every floating item gets the same
        // 60x60 dp box centered in the collision view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewUtils.dp2px(this,60),ViewUtils.dp2px(this,60)
        );
        layoutParams.gravity = Gravity.CENTER;

        List<Tp3dModelResource> tp3dModelResourceList = JME3DLockCore.getInstance().getModel3d().getTp3dModelResourceList();
        List<String> netList = new ArrayList<>();

        // The cover is a file path decoded at full size (sample size 1); a null or empty path
        // leaves ivBg as the layout set it.
        String cover = JME3DLockCore.getInstance().getModel3d().getCover();
        if(cover!=null && cover.length()!=0){
            Bitmap bitmap =BitmapFactory.decodeFile(cover,getBitmapOption(1));
            ivBg.setImageBitmap(bitmap);
        }

        // With a null or empty resource list, no floating items are added and only the clock is
        // started.
        if (tp3dModelResourceList != null && tp3dModelResourceList.size() > 0) {
            for (int i = 0; i < tp3dModelResourceList.size(); i++) {
                Tp3dModelResource tp3dModelResource = tp3dModelResourceList.get(i);
                if (tp3dModelResource.getType() == 3) {
                    netList.add(tp3dModelResource.getUrl());
                }
            }


            List<AppInfo> installedApps = AppUtils.getAppList(getApplicationContext(),false);
            List<AppInfo> matchedApps = new ArrayList<>();
            List<String> imageUrls = new ArrayList<>();

            if(tp3dModelResourceList.size()!=0){
                // Pads a short list up to ten entries by cycling through it. index starts at the
                // size and rises once per copy, and both loops stop at ten. With 3 entries, 7
                // copies are made (A,B,C,A,B,C,A), giving 10; with 1 entry the outer loop runs
                // nine times. The copies are appended to the list the model returned.
                if(tp3dModelResourceList.size() < 10){
                    List<Tp3dModelResource> newlist = new ArrayList<>();
                    int index = tp3dModelResourceList.size();
                    for(int i = 0;i<100;i++){
                        for(int j=0;j < tp3dModelResourceList.size();j++){
                            index++;
                            newlist.add(tp3dModelResourceList.get(j));
                            if(index == 10){
                                break;
                            }
                        }
                        if(index == 10){
                            break;
                        }
                    }
                    tp3dModelResourceList.addAll(newlist);
                }
            }

            //匹配app应用列表
            if(tp3dModelResourceList!= null && tp3dModelResourceList.size()>0){
                // Each resource is matched against installed apps by comparing "app_" plus the
                // package name with its URL, and the first hit is kept. Padded duplicates
                // therefore produce repeated icons, and resources with no installed match are
                // dropped.
                for(int i = 0;i < tp3dModelResourceList.size();i++){
                    for(int j = 0;j<installedApps.size();j++){
                        if(("app_"+installedApps.get(j).pkgName).equals(tp3dModelResourceList.get(i).getUrl())){
                            matchedApps.add(installedApps.get(j));
                            break;
                        }
                    }
                }
                //匹配网络图片
                for(int i = 0; i < tp3dModelResourceList.size();i++){
                    if(!tp3dModelResourceList.get(i).getUrl().contains("app_")){
                        imageUrls.add(tp3dModelResourceList.get(i).getUrl());
                    }
                }
            }

            // The overlay is decoded from a path stored in preferences; if the decode gives null,
            // items are shown without an overlay.
            Bitmap bitmap = BitmapFactory.decodeFile(SPHelper.getInstance().getString("ICON_ROLL_PAOPAO_SURE"), getBitmapOption(1));

            // App icons come from the installed-app list, so they appear as soon as the views are
            // added, unlike the image items below.
            for (int i = 0; i < matchedApps.size(); i++) {
                CollisionModelView collisionModelView = new CollisionModelView(getApplicationContext());
                collisionModelView.setImageDrawable(matchedApps.get(i).appIcon);
                if(bitmap!=null){
                    collisionModelView.setTopImageBitmap(bitmap);
                }

                collisionView.addView(collisionModelView,layoutParams);
            }

            for (int i = 0; i < imageUrls.size(); i++) {
                CollisionModelView collisionModelView = new CollisionModelView(getApplicationContext());
                // This loads on a background thread and sets the image on the UI thread. A failed
                // load gives a null drawable, and the item is still added.
                String url = imageUrls.get(i);
                new Thread(() -> {
                    Drawable drawable = loadImageFromNetwork(url);
                    runOnUiThread(() -> collisionModelView.setImageDrawable(drawable));
                }).start();
                if(bitmap!=null){
                    collisionModelView.setTopImageBitmap(bitmap);
                }

                collisionView.addView(collisionModelView,layoutParams);
            }

            Log.e("shit", "loadCollisionModelView: 设置成功");
        }
        startTime();
    }

    /**
     * Decode options shared by both bitmap decodes: sample size 1 keeps full resolution, and
     * ARGB_4444 uses two bytes per pixel. A garbage collection is requested before each decode.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize){
        System.gc();
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inPurgeable=true;
        options.inSampleSize=inSampleSize;
        options.inPreferredConfig=Bitmap.Config.ARGB_4444;
        return options;
    }


    /**
     * Adds a translucent status bar on API levels above 18, then sets the show-when-locked and
     * dismiss-keyguard flags.
     */
    private void setLockerWindow(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            lp.flags = (lp.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        window.setAttributes(lp);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }


    /**
     * The listener methods are empty, so closing when a drag passes 80% of the width is left
     * entirely to the helper.
     */
    private void initSwipe() {
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)//是否实现滑动返回
                .setSwipeEdge(200)//设置滑动有效距离，意味着要从边缘多少距离滑动才有效
                .setSwipeEdgePercent(0.5f)//设置滑动有效距离，意味着可以从屏幕一半的位置滑动
                .setSwipeSensitivity(0.5f)//对横向滑动手势的敏感程度。0为迟钝 1为敏感
                .setScrimColor(Color.TRANSPARENT)//底层阴影颜色
                .setClosePercent(0.8f)//触发关闭Activity百分比
                .setSwipeRelateEnable(false)//是否与下一级activity联动(微信效果)
                .setSwipeRelateOffset(500)//activity联动时的偏移量(微信效果)
                .setDisallowInterceptTouchEvent(true)//不抢占事件（事件将先由子View处理再由滑动关闭处理）
                .addListener(new SwipeListener() {
                    @Override
                    public void onScroll(float percent, int px) {//滑动的百分比与距离
                    }

                    @Override
                    public void onEdgeTouch() {//当开始滑动
                    }

                    @Override
                    public void onScrollToClose() {//当滑动关闭
                    }
                });
    }

    /**
     * Any running clock is stopped first, so a repeat call never leaves two timers running. The
     * task fires at once and then every 500 ms. "hh" gives a 12-hour hour, so 14:05 reads "02:05".
     * Both texts are posted to the UI thread because the task runs on the Timer's own thread.
     */
    private void startTime() {
        stopTime();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Date nowTime = new Date(System.currentTimeMillis());
                SimpleDateFormat sdTime = new SimpleDateFormat("hh:mm");
                SimpleDateFormat sdDate = new SimpleDateFormat("EEEE MM月dd日");
                String time = sdTime.format(nowTime);
                String date = sdDate.format(nowTime);

                runOnUiThread(() -> tvTime.setText(time));
                runOnUiThread(() -> tvDate.setText(date));
            }
        };
        timer.schedule(task, 0, 500);
    }

    /**
     * Cancels both the task and its timer thread; a call with no running clock does nothing.
     */
    private void stopTime() {
        if (task != null) {
            task.cancel();
            timer.cancel();
            task = null;
            timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings tilt input back after onPause removed it.
        sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor events while the screen is not in front.
        sensorManager.unregisterListener(this);
    }

    /**
     * Only accelerometer events are used. x is negated and y is doubled before being passed on, so
     * readings (1.5, 4.9) become (-1.5, 9.8).
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            collisionView.onSensorChanged(-event.values[0],2*event.values[1]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Starts the screen with the cached intent from getIntent, so a non-activity context works as
     * well.
     */
    public static void startActivity(Context context) {
        context.startActivity(JME2DLockActivity.getIntent(context));
    }

    public static Intent cachedIntent;

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // Returns true when at least one activity resolves the intent.
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    /**
     * The first Intent built is kept in the static field and returned on every later call. Its
     * NEW_TASK flag allows a start from a non-activity context; EXCLUDE_FROM_RECENTS keeps it out
     * of recents.
     */
    private static Intent getIntent(Context context) {
        if (cachedIntent != null) {
            return cachedIntent;
        }
        Intent intent = new Intent();
        intent.setClass(context, JME2DLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        if(JME2DLockActivity.cachedIntent == null){
            cachedIntent = intent;
        }
        return intent;
    }


    @Override
    protected void onDestroy() {
        // The static flag is reset first. The clock and swipe helper are released after the base
        // teardown.
        isHave = false;
        super.onDestroy();
        stopTime();
        SwipeBackHelper.onDestroy(this);
    }

    private static Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {
            if (imageUrl.contains("http://") || imageUrl.contains("https://")) {
                try (InputStream stream = new URL(imageUrl).openStream()) {
                    drawable = Drawable.createFromStream(stream, "image.jpg");
                }
            } else {
                drawable = Drawable.createFromPath(imageUrl);
            }
        } catch (IOException e) {
            Log.d("test", e.getMessage());
        }

        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }

        return drawable;
    }

}
