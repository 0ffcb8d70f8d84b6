/*
 * Launch screen that decides whether to show a splash ad before moving on to MainActivity.
 * initView posts checkPermission after 300 ms, which asks the presenter for the global ad config;
 * adGlobalConfig stores the toggle and either requests the ad config or leaves, and
 * splashAdDialogShow either shows the ad container and waits for the ad callback or leaves. The
 * login callbacks and the Into button also end in nextPage, whose isRefreshInto flag makes sure
 * MainActivity is started only once.
 */
package com.jaltaren.haowan.splash;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.presenter.SplashPresenter;
import com.jaltaren.haowan.mvp.view.SplashView;
import com.jaltaren.haowan.ui.bean.LoginBean;
import com.jaltaren.haowan.ui.main.MainActivity;
import com.jaltaren.haowan.widget.EmptyControlVideo;
import com.hqf.app.common.core.HQFCore;
import com.hqf.app.common.mvp.MVPBaseActivity;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.yqad.OnAdLoadCallBack;
import com.hqf.yqad.common.GlobalConstance;
import com.hqf.yqad.csj.CsjSplashAd;
import com.smarx.notchlib.NotchScreenManager;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends MVPBaseActivity<SplashView, SplashPresenter> implements  SplashView {
    @BindView(R.id.clParentView)
    ConstraintLayout clParentView;
    @BindView(R.id.llBottom)
    LinearLayout tvLogoBottom;
    @BindView(R.id.flAdContentView)
    FrameLayout flAdContentView;
    @BindView(R.id.tvBtnInto)
    TextView tvBtnInto;
    @BindView(R.id.flWelcomeVideo)
    FrameLayout flWelcomeVideo;
    @BindView(R.id.videoPlayer)
    EmptyControlVideo videoPlayer;

    private CsjSplashAd csjSplashAd;
    @Override
    protected void layoutBeforeOperation() {
        // Must run before the content view is set, because requestWindowFeature throws once
        // content exists; the flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        //全面屏幕
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        //检查这个activity是不是正常启动的
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //已有任务被带到前台时，不需要再次显示启动页
            finish();
            // Returning here skips the rest of setup, so no ad or presenter request starts for an
            // activity that is already finishing.
            return;
        }
        // Both stored flags are reset to 0 on every launch that gets past the brought-to-front
        // check.
        SPHelper.getInstance().put("weight_lock",0);
        SPHelper.getInstance().put("finger_magic",0);
        // Created synchronously before the delayed config request is posted, so splashAdDialogShow
        // later finds it non-null.
        csjSplashAd=new CsjSplashAd(this,flAdContentView);
        try {
            // Defers the ad config request by 300 ms on the main thread; an exception from posting
            // is only logged, leaving the Into button as the way forward.
            new Handler(Looper.getMainLooper()).postDelayed(this::checkPermission, 300);
        }catch (Exception ex){
            Log.e("shit","initView: "+ex.getMessage());
        }
        tvBtnInto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPage();
            }
        });
    }
    /**
     * Set by the first nextPage call and never reset, so later calls from the ad, login or button
     * paths are ignored.
     */
    private boolean isRefreshInto=false;
    private void nextPage(){
        if(isRefreshInto){
            return;
        }
        isRefreshInto=true;
        // MainActivity starts 300 ms after the first call, and finish removes the splash from the
        // back stack.
        new Handler(getMainLooper()).postDelayed(()->{
            Log.e("shit", "nextPage: " );
            MainActivity.forward(this);
            finish();
        },300);
    }
    /**
     * No permission is requested here; this goes straight to permissionGranted.
     */
    private void checkPermission(){
            permissionGranted();
    }

    public  void permissionGranted() {
        // Starts the config chain; the presenter answers through adGlobalConfig.
        mPresenter.loadGlobalAdConfig(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void splashAdDialogShow(boolean hasAd) {
        // True shows the ad container and leaves once the ad reports either success or failure;
        // false leaves at once.
        if(hasAd) {
            showAd(1);
            if(csjSplashAd!=null){
                csjSplashAd.executeCallback(new OnAdLoadCallBack() {
                    @Override
                    public void onLoadSuccess() {
                        nextPage();
                    }

                    @Override
                    public void onLoadFailed() {
                        nextPage();
                    }
                });
            }
        }else {
            nextPage();
        }
    }


    /**
     * 1：显示广告区域，2：不改变，其他：全部隐藏
     */
    private void showAd(int mode) {
        // Only mode 1 is used in this class: it shows the ad frame and bottom logo and hides the
        // welcome video.
        if(mode==1){
            flAdContentView.setVisibility(View.VISIBLE);
            tvLogoBottom.setVisibility(View.VISIBLE);
            flWelcomeVideo.setVisibility(View.GONE);
        }
        else if(mode!=2){
            flWelcomeVideo.setVisibility(View.GONE);
            flAdContentView.setVisibility(View.GONE);
            tvLogoBottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    public void onLoginSuccess(LoginBean loginBean) {
        // Records the user id in the shared core and signs the profile in with the analytics
        // agent, turning the id into a string by concatenation, before leaving.
        HQFCore.sharedCore().setUserId(loginBean.getUser().getId());
        MobclickAgent.onProfileSignIn(loginBean.getUser().getId()+"");
        nextPage();
    }

    @Override
    public void onLoginFailed(String msg) {
        nextPage();
    }

    @Override
    public void adGlobalConfig(boolean isUse) {
        // Stored in the shared GlobalConstance field before branching; true waits for the
        // presenter's ad config follow-up, false leaves the splash.
        GlobalConstance.adToggle=isUse;
        if(isUse){
            mPresenter.loadAdConfig();
        }else {
            nextPage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check skips the call when the bound video view is absent.
        if(videoPlayer!=null) {
            videoPlayer.onVideoPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(videoPlayer!=null) {
            videoPlayer.onVideoResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        if(videoPlayer!=null) {
            // Clears the player's callback before super.onDestroy so the player stops calling back
            // into this activity.
            videoPlayer.setVideoAllCallBack(null);
        }
        super.onDestroy();
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

}
