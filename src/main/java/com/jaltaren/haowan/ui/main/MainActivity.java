/*
 * Hosts the app's main screen: a bubble tab bar drives a pager of three fragments that cannot be
 * swiped, and a side drawer can open only while the first page is shown. While the
 * "app_first_into" flag reads true, startup shows an agreement tip dialog, then asks for
 * phone-state and storage permissions and logs in only when all are granted; otherwise it logs in
 * at once. Login sends channel and device identifiers to the server and stores the returned token
 * and user id through SPHelper. The instance is published through a static field so other code can
 * call changeIndex or reach the fragments. The login subscription is collected in
 * mCompositeSubscription and cancelled in onDestroy.
 */
package com.jaltaren.haowan.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jaltaren.haowan.R;
import com.jaltaren.haowan.ui.bean.LoginBean;
import com.jaltaren.haowan.ui.finger.DynamicMagicPreference;
import com.jaltaren.haowan.ui.service.ApisInterface;
import com.jaltaren.haowan.util.OaidHelper;
import com.jaltaren.haowan.widget.dialog.DialogAgreement;
import com.jaltaren.haowan.widget.dialog.DialogAgreementTip;
import com.hqf.app.common.core.HQFCore;
import com.hqf.app.common.model.http.HttpResponseModel;
import com.hqf.app.common.net.RetrofitManager;
import com.hqf.app.common.net.calllback.DefaultHttpSubscriber;
import com.hqf.app.common.net.calllback.RequestCallBack;
import com.hqf.app.common.net.util.TransformUtils;
import com.hqf.app.common.utils.AppUtils;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.SystemUtil;
import com.hqf.app.common.utils.permissions.XXPermissions;
import com.luck.picture.lib.tools.ToastUtils;
import com.smarx.notchlib.NotchScreenManager;
import com.umeng.analytics.MobclickAgent;
import com.xllyll.library.activity.XYActivity;
import com.xllyll.library.utils.StatusBarUtil;
import com.xllyll.library.view.tab.XYBubbleTabBarItem;
import com.xllyll.library.view.tab.XYBubbleTabBarViewPagerAdapter;
import com.xllyll.library.view.tab.XYBubbleView;
import com.xllyll.library.view.tab.XYBubbleViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class MainActivity extends XYActivity implements XYBubbleView.OnBubbleViewClickListener {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.container)
    XYBubbleView contentView;

    private XYBubbleViewPager vpMainContainer;
    private MenuItem menuItem;

    public BeanFragment beanFragment;
    public ClassificationFragment classificationFragment;
    public MineFragment mineFragment;

    /**
     * Assigned in initView through setInstance, so getInstance returns null before the first
     * initView has run.
     */
    public static MainActivity mainActivity;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static MainActivity getInstance() {
        return mainActivity;
    }

    public static MainActivity setInstance(MainActivity mainActivity) {
        MainActivity.mainActivity = mainActivity;
        return MainActivity.mainActivity;
    }


    //定义CompositeSubscription
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_color), 1);
        StatusBarUtil.setLightMode(MainActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing cancels a login request still in flight, so its callback does not run
        // after the activity is gone.
        mCompositeSubscription.unsubscribe();
    }

    @Override
    protected void initView() {
        // The pager comes from the bubble view and must be fetched before setupViewPager and the
        // listeners below use it.
        vpMainContainer = contentView.getViewPager();
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        List<XYBubbleTabBarItem> items = new ArrayList<>();
        XYBubbleTabBarItem item = new XYBubbleTabBarItem();
        item.setTitle("首页");
        item.setIcon(getResources().getDrawable(R.mipmap.ic_hqf_tab_01_n));
        item.setSelectIcon(getResources().getDrawable(R.mipmap.ic_hqf_tab_01_s));
        items.add(item);

        XYBubbleTabBarItem item2 = new XYBubbleTabBarItem();
        item2.setTitle("分类");
        item2.setIcon(getResources().getDrawable(R.mipmap.ic_hqf_tab_03_n));
        item2.setSelectIcon(getResources().getDrawable(R.mipmap.ic_hqf_tab_03_s));
        items.add(item2);

        XYBubbleTabBarItem item3 = new XYBubbleTabBarItem();
        item3.setTitle("我的");
        item3.setIcon(getResources().getDrawable(R.mipmap.ic_hqf_tab_02_n));
        item3.setSelectIcon(getResources().getDrawable(R.mipmap.ic_hqf_tab_02_s));
        items.add(item3);
        // The tab order matches the order fragments are added in setupViewPager: index 0 (首页) is
        // beanFragment, 1 (分类) classificationFragment, 2 (我的) mineFragment, because a tab click
        // passes its itemId straight to setCurrentItem.
        contentView.setItems(this.getSupportFragmentManager(), items);
        contentView.setOnBubbleViewClickListener(this);

        // Together with the touch listener that returns true, this leaves tab clicks and
        // setCurrentItem as the only ways to change pages.
        vpMainContainer.setNoScroll(true);
        setupViewPager(vpMainContainer);
        vpMainContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 0 lets the drawer be opened; on any other page it is locked closed,
                // which also closes it if open.
                if (position == 0)
                    // 主界面 可以滑动出来
                    MainActivity.this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                else
                    MainActivity.this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                if (menuItem != null) {
                    menuItem.setChecked(false);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setInstance(this);
        // Consuming every touch on the pager keeps finger drags from moving it.
        vpMainContainer.setOnTouchListener((view, motionEvent) -> true);

        // While "app_first_into" reads true, login waits for the tip dialog and the permission
        // result. The dialog clears the flag when agreed to, so later launches log in directly.
        if (SPHelper.getInstance().getTrueBoolean("app_first_into")) {
            showAgreementTipDialog();
        } else {
            login(this);
        }

        // Runs on every initView, on both the first-launch and the direct-login paths.
        requestIgnoreBatteryOptimizations();
    }


    public void requestIgnoreBatteryOptimizations() {
        try {
            // The try catches failures such as no activity handling this settings intent; the
            // error is printed and startup continues.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        // A transparent scrim leaves the content behind an open drawer undimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
    }


    @Override
    public void onBubbleViewTabBarItemClick(Integer itemId, View v) {
        contentView.getViewPager().setCurrentItem(itemId);
    }

    private void setupViewPager(ViewPager viewPager) {
        XYBubbleTabBarViewPagerAdapter adapter = new XYBubbleTabBarViewPagerAdapter(getSupportFragmentManager());

        classificationFragment = new ClassificationFragment();
        beanFragment = new BeanFragment();
        mineFragment = new MineFragment();
        adapter.addFragment(beanFragment);
        adapter.addFragment(classificationFragment);
        adapter.addFragment(mineFragment);

        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every fragment created and retained, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    public void changeIndex(int index) {
        // Always moves the tab bar to index 1, the classification tab, and passes index on to that
        // fragment; initView must have run first or classificationFragment is still null.
        contentView.changgeIndex(1);
        classificationFragment.changeIndex(index);
    }

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeats from a held key. Presses at 10000 ms and 11500
        // ms differ by 1500, not over 2000, so the second one finishes; a press at 13000 ms after
        // one at 10000 ms differs by 3000 and shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawers();
                }
                ToastUtils.s(this, "再按一次返回桌面");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key in both branches, so the default back handling
            // never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void showAgreementTipDialog() {
        DialogAgreementTip dialogTip = new DialogAgreementTip(this);
        // The flag is cleared only on agreeing. Choosing type == 0 ends the process, and the
        // next launch shows this dialog again.
        dialogTip.setOnDialogConfirmListener((v, type, mDialog) -> {
            if (type == 0) {
                System.exit(0);
            } else {
                SPHelper.getInstance().put("app_first_into", false);
                // Permissions are asked only after agreement, and the flag is already cleared by
                // then.
                checkPermission();
            }
        });
        dialogTip.show();
    }

    private void checkPermission() {
        // Both permissions must be granted for login to run. If any is refused only a log line is
        // written, so this launch has no login, while the next launch logs in directly because the
        // flag is already false.
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .request((permissions, all) -> {
                    if (all) {
                        permissionGranted();
                    } else {
                        Log.e("shit", "checkPermission: ");
                    }
                });
    }

    private void permissionGranted() {
        login(this);
    }

    private void showAgreementDialog() {
        // Unlike the tip dialog, declining here only finishes the activity, and agreeing clears
        // the flag without asking for permissions or logging in.
        DialogAgreement dialog = new DialogAgreement(this);
        dialog.setOnDialogConfirmListener((v, type, mDialog) -> {
            if (type == 0) {
                finish();
            } else {
                SPHelper.getInstance().put("app_first_into", false);
            }
        });
        dialog.show();
    }

    @Override
    public void clearWallpaper() throws IOException {
        super.clearWallpaper();
        // Depends on DynamicMagicPreference.instance being set when the wallpaper is cleared.
        DynamicMagicPreference.instance.finish();
    }


    private void onLoginSuccess(LoginBean loginBean) {
        // With no user, neither the core user id nor the analytics sign-in is set; the caller has
        // already stored the token.
        if (loginBean.getUser() == null) {
            return;
        }
        HQFCore.sharedCore().setUserId(loginBean.getUser().getId());
        MobclickAgent.onProfileSignIn(loginBean.getUser().getId() + "");
    }


    /**
     * 使用手机设备唯一识别号登录
     */
    private void login(Context context) {
        // Both channel values read the "CHANNEL_VALUE" meta-data through two helpers; appending ""
        // turns each result into a string, and a null becomes the text "null".
        Map<String, Object> params = new HashMap<>();
        params.put("channel", AppUtils.getMetaData(context, "CHANNEL_VALUE") + "");
        params.put("channelNumber", AppUtils.getMetaDataNumber(context, "CHANNEL_VALUE") + "");
        Log.e("shit", "login: " + OaidHelper.getDeviceId(context));
        // The same device id is sent as both deviceNumber and imei.
        params.put("deviceNumber", OaidHelper.getDeviceId(context));
        params.put("imei", OaidHelper.getDeviceId(context));
        params.put("phoneModel", SystemUtil.getSystemModel());
        // Adding the subscription to the composite ties its lifetime to the activity through
        // onDestroy.
        mCompositeSubscription.add(RetrofitManager.getInstance().getApiService(ApisInterface.class)
                .login(params)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<>(new RequestCallBack<HttpResponseModel<LoginBean>>() {
                    @Override
                    public void onSuccess(HttpResponseModel<LoginBean> data) throws IOException {
                        LoginBean loginBean = data.getData();
                        // A response with no data stores nothing, so a token from an earlier login
                        // stays in place.
                        if (loginBean != null) {
                            SPHelper.getInstance().put("app_token_new", loginBean.getToken());
                            if (loginBean.getUser() != null) {
                                SPHelper.getInstance().put("app_user_id_new", loginBean.getUser().getId());
                            }
                            onLoginSuccess(loginBean);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errorMessage) {

                    }
                })));
    }
}
