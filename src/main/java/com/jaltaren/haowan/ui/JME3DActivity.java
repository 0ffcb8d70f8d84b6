/*
 * Hosts a 3D JMEGame scene that the accelerometer tilts, with a clock overlay and a button that
 * sets the current model as the lock screen. The first tap goes through analytics and a permission
 * dialog, and the overlay-permission check comes next. After that, a reward-video ad is shown, and
 * when the ad loads, the model is copied into JME3DLockCore and the locker service is turned on
 * before the success screen opens. Tilt input starts through a two-second timer and onResume, and
 * stops in onPause. The clock runs from gameViewFinishLoad until onDestroy, which also destroys
 * the game.
 */
package com.jaltaren.haowan.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.view.DialogADView;
import com.jaltaren.haowan.mvp.view.DialogSetPowerView;
import com.jaltaren.haowan.ui.lock.SetSuccessfulActivity;
import com.jaltaren.haowan.ui.main.MainActivity;
import com.jaltaren.haowan.util.ActivityUtil;
import com.jaltaren.haowan.widget.dialog.DialogAdRemind;
import com.jaltaren.haowan.widget.dialog.DialogAppLock;
import com.jaltaren.haowan.widget.dialog.DialogIamgeTip;
import com.jaltaren.haowan.widget.dialog.DialogSetPower;
import com.jaltaren.haowan.widget.dialog.DialogSuccess;
import com.hqf.app.common.core.HQFCore;
import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.net.BuryPointService;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.WindowPermissionCheck;
import com.hqf.app.common.view.dialog.DialogWindowPermission;
import com.hqf.app.jmecore.j3d.JME3DBaseActivity;
import com.hqf.app.jmecore.j3d.JME3DCore;
import com.hqf.app.jmecore.j3d.JME3DLockCore;
import com.hqf.app.jmecore.j3d.JMEGame;
import com.hqf.yqad.OnAdLoadRewardCallBack;
import com.hqf.yqad.csj.CsjRewardVideoAd;
import com.luck.picture.lib.tools.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;

public class JME3DActivity extends JME3DBaseActivity implements SensorEventListener, DialogADView, DialogSetPowerView {
    private SensorManager sensorManager;


    private Sensor defaultSensor;
    private JMEGame game;


    private TextView tvTime, tvDate,tvSetLock;
    private ImageView ivBack;

    private Timer timer;
    private TimerTask task;
    private int magicModelId = 0;
    /**
     * Countdown whose finish registers the accelerometer listener; onPause cancels it.
     */
    private CountDownTimer sensorTimer;


    /**
     * appClass names the game class before the base onCreate runs; onCreate then casts the base's
     * app to JMEGame.
     */
    public JME3DActivity(){
        appClass = JMEGame.class.getCanonicalName();
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        //获取Sensor
        defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        game = (JMEGame) this.app;
        // The model id comes from the "id" extra and defaults to 0. It labels every analytics
        // point this screen uploads.
        int modeid = getIntent().getIntExtra("id",0);
        magicModelId = modeid;
        BuryPointService.getInstance().uploadMineBuryPoint("Finger_Exposure",
                "【指间魔法曝光数】","Finger_Exposure"+modeid,"指尖魔法_曝光"+modeid,this);
        //2秒后才注册传感器; onPause cancels it, and onResume registers the listener itself
        sensorTimer = new CountDownTimer(2000, 1000) {
            //每秒回调
            @Override
            public void onTick(long millisUntilFinished) {
                System.out.println("还剩" + (millisUntilFinished / 1000) +"秒");
            }
            //结束计时
            @Override
            public void onFinish() {
                sensorManager.registerListener(JME3DActivity.this, defaultSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }.start();
        // The weight tip image is shown once per install, because the preference flag is set as
        // soon as the dialog opens.
        if(!SPHelper.getInstance().getFalseBoolean("tipWeight3D")){
            DialogIamgeTip tipDialog = new DialogIamgeTip(this);
            tipDialog.setImageTip(2);
            tipDialog.show();
            SPHelper.getInstance().put("tipWeight3D", true);
        }
    }

    /**
     * The clock views and buttons are looked up only after the game view has loaded. startTime is
     * called here, and before this point the timer has no labels to write to.
     */
    @Override
    public void gameViewFinishLoad() {
        super.gameViewFinishLoad();
        tvTime = findViewById(R.id.tv_time);
        tvDate = findViewById(R.id.tv_date);
        startTime();
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSetLock = findViewById(R.id.tvSetLock);
        tvSetLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuryPointService.getInstance().uploadMineBuryPoint("Set_The_Locks_Screen_Click",
                        "【设置锁屏点击数】","SetLockScreen"+magicModelId,"魔幻重力_3D_锁屏_"+magicModelId,JME3DActivity.this);
                doSetLockService();
            }
        });

    }

    /**
     * The clock is restarted cleanly and ticks every 500 ms, starting at once. Both labels are
     * updated in one UI-thread post, so time and date change together.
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

                runOnUiThread(() -> {
                    tvTime.setText(time);
                    tvDate.setText(date);
                });
            }
        };
        timer.schedule(task, 0, 500);
    }

    /**
     * Does nothing when no clock is running; otherwise it stops both the task and the timer
     * thread.
     */
    private void stopTime() {
        if (task != null) {
            task.cancel();
            timer.cancel();
            task = null;
            timer = null;
        }
    }

    /**
     * Checked in order: until the permission-intro flag is set, the power dialog is shown; on
     * Android 6.0+ without overlay permission, it is shown again. Only then is the ad reminder
     * opened with tag 1, and that tag reaches onClicked.
     */
    private void doSetLockService(){
        MobclickAgent.onEvent(MainActivity.getInstance(), "click_use_lock_gravity3d", "");
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", HQFCore.sharedCore().getUserId());
        MobclickAgent.onEventObject(this, "set_lock_3d",map);
        if (!SPHelper.getInstance().getFalseBoolean("tipWeight3D_permission")) {
            DialogSetPower dialogSetPower = new DialogSetPower(this,this);
            dialogSetPower.show();
            return;
        }
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)){
            DialogSetPower dialogSetPower = new DialogSetPower(this,this);
            dialogSetPower.show();
            return;
        }

        DialogAdRemind dialogAdRemind = new DialogAdRemind(this,this);
        dialogAdRemind.setTag(1);
        dialogAdRemind.show();
    }

    /**
     * Success dialog whose confirm shows the app-lock dialog only the first time, tracked by its
     * own preference flag.
     */
    private void showLockSuccessDialog(){
        DialogSuccess dialogSuccess = new DialogSuccess(this);
        dialogSuccess.setOnDialogConfirmListener(new DialogSuccess.OnDialogConfirmListener() {
            @Override
            public void onDialogConfirm(View view, Dialog dialog) {
                if (!SPHelper.getInstance().getFalseBoolean("tipWeightAppLock3D")) {
                    DialogAppLock dialogAppLock = new DialogAppLock(JME3DActivity.this);
                    dialogAppLock.show();
                    SPHelper.getInstance().put("tipWeightAppLock3D", true);
                }
            }
        });
        dialogSuccess.show();
    }


    @Override
    public int setLayoutResId() {
        return R.layout.activity_jme_3d;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling the countdown stops a pending delayed registration from adding the listener
        // after the screen has paused.
        sensorTimer.cancel();
        sensorManager.unregisterListener(this);
    }

    /**
     * Accelerometer x, y and z are passed to the game as raw values. app is cast again on each
     * event because it may still be null at first. Gyroscope events are only logged.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (app != null) {
                this.game = (JMEGame) this.app;
                game.onSensorChanged(x, y, z);
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            Log.d("TYPE_GYROSCOPE:", "x:" + event.values[0] + "y:" + event.values[1] + "z:" + event.values[2]);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }














    /**
     * The clock stops and the game is destroyed and released after the base teardown. The null
     * check keeps a second call from destroying it twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTime();
        if (game != null) {
            game.destroy();
            game = null;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /*
     * 处理并记录未捕获异常报告

     */
    @Override
    public void handleError(final String errorMsg, final Throwable t){
        String stackTrace = "";
        if (t != null) {
            StringWriter buf = new StringWriter(100);
            t.printStackTrace(new PrintWriter(buf));
            stackTrace = buf.toString();
        }
        String completeMsg = (errorMsg == null ? "Uncaught Exception"
                : errorMsg) + "\n" + stackTrace;
        logger.log(Level.SEVERE, completeMsg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ToastUtils.s(JME3DActivity.this,"噢噢～加载失败了哟");
                finish();
            }
        });
    }


    @Override
    public boolean onKeyUp(final int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private CsjRewardVideoAd csjRewardVideoAd;

    /**
     * Any earlier ad is destroyed before a new one is made, so repeated taps keep only one ad
     * object. The lock is set in onLoadSuccess, and the reward and failure callbacks do nothing.
     */
    @Override
    public void onClicked(DialogAdRemind dialog, Integer tag) {
        if (csjRewardVideoAd != null) {
            csjRewardVideoAd.onDestroy();
            csjRewardVideoAd = null;
        }
        csjRewardVideoAd = new CsjRewardVideoAd(JME3DActivity.this, 0);
        csjRewardVideoAd.executeCallback(new OnAdLoadRewardCallBack() {
            @Override
            public void onLoadRewardCallBack() {
            }

            @Override
            public void onLoadSuccess() {
                MobclickAgent.onEvent(MainActivity.getInstance(), "use_lock_gravity3d", "");
                // The model shown here becomes the lock-screen model, and the locker service flag
                // is turned on before the success screen opens.
                Model3dBean model3d = JME3DCore.getInstance().getModel3d();
                JME3DLockCore.sharedCore().setModel3d(model3d);
                JME3DLockCore.sharedCore().setShowLockerService(true);
                showLockSuccessDialog(1);
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    /**
     * Records the success event for this model id, then opens SetSuccessfulActivity with the given
     * type as the "type" extra.
     */
    private void showLockSuccessDialog(int type) {
        BuryPointService.getInstance().uploadMineBuryPoint("Set_The_Lock_Screen_Success",
                "【设置锁屏成功数】","SetLockScreenSuccess"+magicModelId,"3d重力_锁屏_"+magicModelId,this);
        ActivityUtil.openActivity(this, SetSuccessfulActivity.class, "type", type);
    }


    /**
     * The first time, this explains the permission, marks the intro flag as seen, and requests
     * overlay permission. Later calls do nothing visible.
     */
    @Override
    public void onClickedSet(DialogSetPower dialog, Integer tag) {
        if (!SPHelper.getInstance().getFalseBoolean("tipWeight3D_permission")) {
            DialogWindowPermission dialogWindowPermission = new DialogWindowPermission(this);
            dialogWindowPermission.setOnDialogConfirmListener(new DialogWindowPermission.OnDialogConfirmListener() {
                @Override
                public void onDialogConfirm(View view, Dialog dialog){
                    SPHelper.getInstance().put("tipWeight3D_permission", true);
                    WindowPermissionCheck.applyWindowPermission(JME3DActivity.this);
                }
            });
            dialogWindowPermission.show();
            return;
        }else{
            if (!WindowPermissionCheck.checkPermission(this)) {

            }
        }


    }

    /**
     * Dismissing the ad reminder leaves everything unchanged.
     */
    @Override
    public void onChanel(DialogAdRemind dialog, Integer tag) {

    }

    /**
     * Dismissing the power dialog leaves everything unchanged.
     */
    @Override
    public void onChanelSet(DialogSetPower dialog, Integer tag) {

    }
}
