/*
 * Shows a vertically paged list of wallpapers passed in through the launching Intent. From it the
 * user can apply the current one as desktop wallpaper or lock screen, or save its image to
 * storage. initView reads the list, the starting index and an optional title from the Intent,
 * builds the RecyclerView with a PagerSnapHelper and jumps to the start index. The scroll listener
 * then keeps curIndex in step with the page on screen. Each action button reads the wallpaper at
 * curIndex and asks the presenter to download an image, tagged with a type (0 for lock screen, 1
 * for wallpaper) and that index. showDownloadSuccess applies the file only while the index still
 * equals curIndex, so a download that finishes after the user paged away is ignored.
 */
package com.jaltaren.haowan.ui.lock;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltaren.haowan.CenterRecyclerView;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.presenter.WallpaperDetailPresenter;
import com.jaltaren.haowan.mvp.view.WallpaperDetailView;
import com.jaltaren.haowan.ui.adapter.WallpaperDetailAdapter;
import com.jaltaren.haowan.ui.main.MainActivity;
import com.jaltaren.haowan.util.DownloadSaveImg;
import com.jaltaren.haowan.util.WallpaperUtils;
import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.mvp.MVPBaseActivity;
import com.hqf.app.common.net.BuryPointService;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.WindowPermissionCheck;
import com.hqf.app.common.utils.permissions.XXPermissions;
import com.hqf.app.common.view.dialog.DialogWindowPermission;
import com.hqf.app.jmecore.j3d.JME3DLockCore;
import com.luck.picture.lib.tools.ToastUtils;
import com.smarx.notchlib.NotchScreenManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class WallpaperDetailsActivity extends MVPBaseActivity<WallpaperDetailView, WallpaperDetailPresenter> implements WallpaperDetailView {

    @BindView(R.id.special_title)
    TextView specialTitle;
    @BindView(R.id.special_text)
    TextView specialText;
    @BindView(R.id.img_index)
    TextView imageIndex;
    @BindView(R.id.page)
    LinearLayout page;

    /**
     * Fed with the same wallpapers list that curIndex indexes into, so adapter positions and list
     * indexes match.
     */
    WallpaperDetailAdapter wallpaperDetailAdepter;
    @BindView(R.id.wallpaper_img)
    CenterRecyclerView wallpaperList;

    PagerSnapHelper snapHelper;
    LinearLayoutManager layoutManager;


    public String url;

    /**
     * Every button handler calls wallpapers.get(curIndex), so this list must be non-null and
     * curIndex must stay within its bounds.
     */
    public ArrayList<Model3dBean> wallpapers;
    /**
     * Starts from the Intent and is updated by the scroll listener once scrolling settles. It is
     * passed to the presenter and compared against the index echoed back on success.
     */
    private int curIndex = 0;
    private boolean isStart = false;

    /**
     * Non-null only when a title extra was passed; the scroll listener checks it before updating
     * the page counter.
     */
    String mTitle = null;

    @Override
    protected void initView() {
        //友盟埋点
        MobclickAgent.onEvent(MainActivity.getInstance(), "visit_details_wallpaper", "");
        url = getIntent().getStringExtra("wallpaper_choose");
        // Unchecked cast of the serialized extra; a missing extra leaves the list null.
        wallpapers = (ArrayList<Model3dBean>) getIntent().getSerializableExtra("wallpaper");
        // Defaults to 0 when the launcher sent no index.
        curIndex = getIntent().getIntExtra("wallpaper_choose_index", 0);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        String titleTxt = getIntent().getStringExtra("special_title");
        String panelTxt = getIntent().getStringExtra("special_text");
        mTitle = titleTxt;

        // Without a title, the header, text and page counter are hidden with INVISIBLE, which
        // still keeps their layout space.
        if (titleTxt == null) {
            specialTitle.setVisibility(View.INVISIBLE);
            specialText.setVisibility(View.INVISIBLE);
            page.setVisibility(View.INVISIBLE);
        } else {
            specialTitle.setText(titleTxt);
            specialText.setText(panelTxt);
            // The counter is 1-based: curIndex 2 of 5 wallpapers shows "3/5".
            imageIndex.setText((curIndex + 1) + "/" + wallpapers.size());

        }

        layoutManager = new LinearLayoutManager(this);
        wallpaperList.setLayoutManager(layoutManager);
        //设置滑动
        snapHelper = new PagerSnapHelper();
        // The snap helper makes each fling settle on a single item, giving one wallpaper per page.
        snapHelper.attachToRecyclerView(wallpaperList);

        wallpaperDetailAdepter = new WallpaperDetailAdapter();
        wallpaperList.setAdapter(wallpaperDetailAdepter);
        wallpaperDetailAdepter.setNewInstance(wallpapers);
        // Before the first layout pass, the manager reports no visible positions (-1), so for any
        // start index of 0 or more MoveToPosition takes its scrollToPosition branch.
        MoveToPosition(layoutManager, wallpaperList, curIndex);
    }

    @Override
    protected void initListener() {
        super.initListener();
        wallpaperList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Acts only when scrolling has stopped, so curIndex changes at most once per
                // gesture rather than on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapHelper.findSnapView(layoutManager);
                    int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // A negative position means no item is fully on screen, so the index is left
                    // as it was.
                    if (position < 0) {
                        return;
                    }
                    // Settling back on the same page sends no analytics event and leaves the
                    // counter unchanged.
                    if (curIndex == findFirstVisibleItemPosition) return;

                    // curIndex takes the first partly visible position; the fully visible position
                    // above only decides whether to proceed.
                    curIndex = findFirstVisibleItemPosition;
                    MobclickAgent.onEvent(MainActivity.getInstance(), "ratio_switch_return_details_wallpaper");

                    // 如果有标题
                    if (mTitle != null && imageIndex != null)
                        imageIndex.setText((curIndex + 1) + "/" + wallpapers.size());
                    Log.d("---------", "curindex = : " + curIndex + "findFirstVisible" + findFirstVisibleItemPosition
                            + "findFirstCompletelyVisibleItemPosition" + layoutManager.findFirstCompletelyVisibleItemPosition());

                    wallpaperList.smoothToCenter(findFirstVisibleItemPosition);// 使滑动后的item居中
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Single handler for the four bound buttons. Every branch indexes wallpapers with curIndex, so
     * the list must not be empty.
     */
    @OnClick({R.id.return_top, R.id.choose_wallpaper, R.id.choose_screen, R.id.choose_down})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_top:
                MobclickAgent.onEvent(MainActivity.getInstance(), "click_return_details_wallpaper", wallpapers.get(curIndex).getId() + "");
                finish();
                break;
            case R.id.choose_wallpaper://设置壁纸点击数
                BuryPointService.getInstance().uploadMineBuryPoint("Set_Wallpaper_Click", "【设置壁纸点击数】",
                        "SetWallpaper" + wallpapers.get(curIndex).getId(), "壁纸详情_壁纸_" + wallpapers.get(curIndex).getId(), this.context);
                // With no cover there is nothing to download. The tracking event above has already
                // been sent by this point.
                if (wallpapers.get(curIndex).getCover() == null) return;

                MobclickAgent.onEvent(MainActivity.getInstance(), "use_desktop_wallpaper", wallpapers.get(curIndex).getId() + "");
                showLoadingDialog();
                // Wallpapers with 3D model resources use the image of their first resource; plain
                // ones use the cover. Type 1 routes the result to the desktop-wallpaper branch of
                // showDownloadSuccess.
                if (wallpapers.get(curIndex).getTp3dModelResourceList() == null || wallpapers.get(curIndex).getTp3dModelResourceList().size() == 0) {
                    mPresenter.downloadImage(wallpapers.get(curIndex).getCover(), 1, curIndex);
                } else {
                    mPresenter.downloadImage(wallpapers.get(curIndex).getTp3dModelResourceList().get(0).getImage(), 1, curIndex);
                }
                break;
            case R.id.choose_screen://使用锁屏
                MobclickAgent.onEvent(MainActivity.getInstance(), "use_lock_wallpaper", wallpapers.get(curIndex).getId() + "");
                BuryPointService.getInstance().uploadMineBuryPoint("Set_The_Locks_Screen_Click", "【设置锁屏点击数】",
                        "SetLockScreen" + wallpapers.get(curIndex).getId(), "壁纸详情_锁屏_" + wallpapers.get(curIndex).getId(), this.context);
                // On the first lock-screen tap, the permission explanation dialog is shown instead
                // of proceeding. Confirming stores the flag, so later taps skip the dialog, and
                // then opens the window-permission request. The user has to tap again afterwards.
                if (!SPHelper.getInstance().getFalseBoolean("tipWeight3D_permission")) {
                    DialogWindowPermission dialogWindowPermission = new DialogWindowPermission(this);
                    dialogWindowPermission.setOnDialogConfirmListener(new DialogWindowPermission.OnDialogConfirmListener() {
                        @Override
                        public void onDialogConfirm(View mView, Dialog dialog) {
                            SPHelper.getInstance().put("tipWeight3D_permission", true);
                            WindowPermissionCheck.applyWindowPermission(WallpaperDetailsActivity.this);
                        }
                    });
                    dialogWindowPermission.show();
                    return;

                }
                // Without the window permission, the click ends with no message.
                if (!WindowPermissionCheck.checkPermission(this)) {
                    return;
                }

                if (wallpapers.get(curIndex).getCover() == null) return;
                showLoadingDialog();
                // The lock screen uses the cover even for 3D items, with type 0.
                mPresenter.downloadImage(wallpapers.get(curIndex).getCover(), 0, curIndex);
                break;
            case R.id.choose_down://下载当前壁纸图片
                // The callback reads curIndex when the permission result arrives, not at click
                // time, so it saves whatever page is current then.
                XXPermissions.with(this).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).request((permissions, all) -> {
                    if (all) {
                        MobclickAgent.onEvent(MainActivity.getInstance(), "download_wallpaper", wallpapers.get(curIndex).getId() + "");
                        if (wallpapers.get(curIndex).getTp3dModelResourceList() == null || wallpapers.get(curIndex).getTp3dModelResourceList().size() == 0) {

                            DownloadSaveImg.donwloadImg(this, wallpapers.get(curIndex).getCover());
                        } else {
                            DownloadSaveImg.donwloadImg(this, wallpapers.get(curIndex).getTp3dModelResourceList().get(0).getImage());
                        }
                    } else {
                        ToastUtils.s(this, "请开启文件读取权限");
                    }


                });

                break;
        }
    }

    /**
     * 显示设置成功弹窗提醒
     */
    private void showLockSuccessDialog(int type) {
        // Passes the type as an extra: showDownloadSuccess sends 1 after setting the lock screen
        // and 2 after setting the desktop wallpaper.
        Intent intent = new Intent(context, SetSuccessfulActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected WallpaperDetailPresenter createPresenter() {
        return new WallpaperDetailPresenter();
    }

    /**
     * Brings item n on screen. If n is at or before the first visible item, or past the last,
     * scrollToPosition handles it. If n is already visible, the list scrolls by its child's top
     * offset to line it up with the top. Example: with first=3, last=5 and n=4, child 1's top is
     * scrolled away.
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }


    @Override
    public void showDownloadFail(Integer type, String msg, Integer index) {

    }

    @Override
    public void showDownloadSuccess(Integer type, File file, Integer index) {
        // Runs on the UI thread because it dismisses the dialog and starts an activity. The
        // loading dialog is closed for either type, even when nothing is applied.
        runOnUiThread(() -> {
            dismissLoadingDialog();
            // index is the curIndex captured at click time. If the user has paged since, neither
            // branch runs and the file is not applied.
            if (type == 0 && index == curIndex) {
                // Stores the path, gives the lock core a model with this file as cover, count 20
                // and model type 4, enables its locker service, then sets the system lock
                // wallpaper.
                SPHelper.getInstance().put("ICON_ROLL_IMG_SURE", file.getAbsolutePath());
                Model3dBean model3dBean = new Model3dBean();
                model3dBean.setCover(file.getAbsolutePath());
                model3dBean.setCount(20);
                model3dBean.setModelType(4);
                JME3DLockCore.sharedCore().setModel3d(model3dBean);
                JME3DLockCore.sharedCore().setShowLockerService(true);
                WallpaperUtils.SetLockWallPaper(this, file.getAbsolutePath());
                BuryPointService.getInstance().uploadMineBuryPoint("Set_The_Lock_Screen_Success", "【设置锁屏成功数】",
                        "SetLockScreenSuccess" + wallpapers.get(curIndex).getId(), "壁纸详情_锁屏_" + wallpapers.get(curIndex).getId(), this.context);
                showLockSuccessDialog(1);
            } else if (type == 1 && index == curIndex) {
                // Applies the file as desktop wallpaper through WallpaperUtils, passing 0 and the
                // file path.
                WallpaperUtils.getInstance().changePaper(this, 0, file.getAbsolutePath());
                BuryPointService.getInstance().uploadMineBuryPoint("Set_The_Wallpaper_Success", "【设置壁纸成功数】",
                        "SetWallpaperSuccess" + wallpapers.get(curIndex).getId(), "壁纸详情_壁纸_" + wallpapers.get(curIndex).getId(), this.context);

                showLockSuccessDialog(2);
            }

        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wallpaper_details;
    }

}
