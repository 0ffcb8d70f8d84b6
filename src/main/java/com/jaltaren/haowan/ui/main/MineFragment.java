/*
 * Drives a profile-style tab that loads the user's avatar and name, launches guide videos, turns
 * off the wallpaper or the lock screen, opens web pages and runs the app update flow. Clicks enter
 * through onViewClicked, which either acts directly or asks MinePresenter for data. The presenter
 * answers through the MineView callbacks below, and DialogStopWallpaper answers through the
 * DialogStopView ones. The update flow shares one DialogVersion and the preProgress counter:
 * versionUpdate opens the dialog, confirming starts a download, and the showDownload callbacks
 * switch to the UI thread to update, install or close it.
 */
package com.jaltaren.haowan.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.presenter.MinePresenter;
import com.jaltaren.haowan.mvp.view.DialogStopView;
import com.jaltaren.haowan.mvp.view.MineView;
import com.jaltaren.haowan.ui.BrowserActivity;
import com.jaltaren.haowan.ui.VersionInfoActivity;
import com.jaltaren.haowan.ui.bean.LoginBean;
import com.jaltaren.haowan.ui.bean.VersionBean;
import com.jaltaren.haowan.ui.lock.GuideVideoActivity;
import com.jaltaren.haowan.util.ActivityUtil;
import com.jaltaren.haowan.util.OaidHelper;
import com.jaltaren.haowan.widget.dialog.DialogStopWallpaper;
import com.jaltaren.haowan.widget.dialog.DialogVersion;
import com.jaltaren.haowan.widget.finger.FingerUtils;
import com.google.android.exoplayer2.util.Log;
import com.hqf.app.common.mvp.MVPBaseFragment;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.WindowPermissionCheck;
import com.hqf.app.common.utils.file.FileUtils;
import com.hqf.app.jmecore.j3d.JME3DLockCore;
import com.luck.picture.lib.tools.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.xllyll.library.utils.ImageUtils;

import java.io.File;
import java.util.List;

public class MineFragment extends MVPBaseFragment<MineView, MinePresenter> implements MineView, DialogStopView {


    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.video_finger)
    ImageView fingerVideo;//指尖魔法

    @BindView(R.id.video_finger_begin)
    ImageView fingerVideoBegin;   //指尖魔法

    @BindView(R.id.video_roll)
    ImageView rollVideo;//魔幻重力


    @BindView(R.id.video_roll_begin)
    ImageView rollVideoBegin;//魔幻重力
    @BindView(R.id.stop_wallpaper)
    TextView stopWallpaper;
    @BindView(R.id.update)
    TextView update;
    @BindView(R.id.privacy)
    TextView privacy;
    @BindView(R.id.user)
    TextView userPrivacy;

    /**
     * Created lazily on the first showVersionDialog call and reused for every later version check
     * and download callback; the download callbacks do nothing while it is still null.
     */
    private DialogVersion dialogVersion;
    /**
     * The two video constants are both the type sent to loadVideoInfo and the tag checked in
     * loadVideoInfoComplate.
     */
    private static final String VIDEO_TYPE_ROLL_ICON = "魔幻重力";
    private static final String VIDEO_TYPE_FINGER = "指尖魔法";
    /**
     * Device id from OaidHelper, used as the key for loadMineData.
     */
    private String deviceNumber;
    /**
     * Last progress value seen by showDownloadLoading, used to ignore values that do not rise.
     */
    private int preProgress = 0;
    public String rollUrl = "https://media.example/banner/%E9%AD%94%E5%B9%BB%E9%87%8D%E5%8A%9B.mp4?Expires=1621663101&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE";
    public String fingerUrl = "https://media.example/banner/%E6%8C%87%E5%B0%96%E9%AD%94%E6%B3%95.mp4?Expires=1621663083&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE";

    @Override
    public void initView(Bundle savedInstanceState) {
        // The device id is fetched once per view creation and sent straight to the presenter,
        // whose answer arrives in obtainMineSuccess or obtainMineError.
        deviceNumber = OaidHelper.getDeviceId(getContext());
        Log.d("MineFragment", deviceNumber);
        mPresenter.loadMineData(deviceNumber);

    }


    @OnClick({R.id.video_finger, R.id.video_roll, R.id.stop_wallpaper, R.id.privacy, R.id.video_roll_begin, R.id.video_finger_begin,
            R.id.stop_screen, R.id.disappear, R.id.update, R.id.qq, R.id.user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.video_roll:
            // The preview image and its start button lead to the same request.
            case R.id.video_roll_begin:

                // The loading dialog stays up until loadVideoInfoComplate or onFailed dismisses
                // it.
                showLoadingDialog();
                mPresenter.loadVideoInfo(VIDEO_TYPE_ROLL_ICON);
                break;
            case R.id.video_finger:
            case R.id.video_finger_begin:

                showLoadingDialog();
                mPresenter.loadVideoInfo(VIDEO_TYPE_FINGER);
                break;
            case R.id.stop_wallpaper:
                //停用壁纸
                DialogStopWallpaper dialogStopWallpaper = new DialogStopWallpaper(getContext(), this);
                dialogStopWallpaper.setTag(1);
                dialogStopWallpaper.setContentText("停用壁纸");
                dialogStopWallpaper.setTitle("停用壁纸");
                dialogStopWallpaper.show();
                break;
            case R.id.privacy:
                //隐私政策
                BrowserActivity.forward(getContext(), "https://links.example/wallpaper/privacy.html");
                break;

            case R.id.user:
                //用户协议
                BrowserActivity.forward(getContext(), "https://links.example/wallpaper/terms.html");

                break;
            case R.id.stop_screen:
                //停用锁屏
                DialogStopWallpaper dialogStopScreen = new DialogStopWallpaper(getContext(), this);
                dialogStopScreen.setTag(2);
                dialogStopScreen.setContentText("停用锁屏");
                dialogStopScreen.setTitle("停用锁频");
                dialogStopScreen.show();

                break;

            case R.id.disappear:
                // Records the flag in shared preferences, then asks for the overlay window
                // permission through the MainActivity instance, so that activity must already
                // exist.
                SPHelper.getInstance().put("tipWeight3D_permission", true);
                WindowPermissionCheck.applyWindowPermission(MainActivity.getInstance());
                break;

            case R.id.update:
                //检测更新
                mPresenter.updateVersion(false);
                break;

            case R.id.qq:
                BrowserActivity.forward(getContext(), "http://files.example/files/html/group.html");
                break;

        }

    }

    @Override
    public void onChanel(DialogStopWallpaper dialogStopWallpaper) {

    }

    /**
     * Runs when the user confirms a stop dialog; the tag set in onViewClicked picks the branch,
     * and any other tag does nothing.
     */
    @Override
    public void onClicked(DialogStopWallpaper dialogStopWallpaper) {
        // Tag 1 logs an analytics event, writes 0 to the switch_roll_icon preference and clears
        // the video background; tag 2 logs its own event and turns the lock screen service off.
        if (dialogStopWallpaper.getTag() == 1) {
            MobclickAgent.onEvent(MainActivity.getInstance(), "ratio_ok_cancel_fingertip");
            //关闭开关
            SPHelper.getInstance().put("switch_roll_icon", 0);
            //移除视频背景
            FingerUtils.clearDefaultBg(getContext());
        } else if (dialogStopWallpaper.getTag() == 2) {
            MobclickAgent.onEvent(MainActivity.getInstance(), "ratio_ok_cancel_gravity");
            //停止锁屏
            JME3DLockCore.sharedCore().setShowLockerService(false);
        }

    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter();
    }


    @Override
    public void obtainMineSuccess(LoginBean.UserDTO data) {
        // A null user leaves the views as they are; otherwise the head image loads with the
        // circular placeholder resource passed in.
        if (data != null) {
            ImageUtils.load(getContext(), data.getPortrait(), headImg, R.mipmap.img_placeholder_head_circle);
            userName.setText(data.getUserName());
        }

    }

    @Override
    public void obtainMineError(String err) {

    }

    @Override
    public void loadVideoInfoComplate(boolean success, List<String> banner, String tag) {
        // Dismissed first so the loading dialog closes on every outcome, including failures.
        dismissLoadingDialog();
        if (success) {
            Intent intent = new Intent();
            intent.setClass(getContext(), GuideVideoActivity.class);
            // Each type reads a fixed slot of the banner list: the finger video uses index 0 and
            // the roll video index 1, so the roll video needs at least two entries. For example, a
            // list with one URL opens the finger video but shows the data error toast for the roll
            // video.
            if (tag == VIDEO_TYPE_FINGER) {
                //指尖魔法
                if (banner.size() > 0) {
                    intent.putExtra("url", banner.get(0));
                    ActivityUtil.openActivity(getActivity(), intent);
                } else {
                    ToastUtils.s(getContext(), "数据异常");
                }

            } else if (tag == VIDEO_TYPE_ROLL_ICON) {
                //魔幻重力
                if (banner.size() > 1) {
                    intent.putExtra("url", banner.get(1));
                    ActivityUtil.openActivity(getActivity(), intent);
                } else {
                    ToastUtils.s(getContext(), "数据异常");
                }
            } else {
                // Reached when the tag matches neither constant.
                ToastUtils.s(getContext(), "类型错误");
            }


        } else {
            ToastUtils.s(getContext(), "数据异常");
        }


    }

    @Override
    public void versionUpdate(VersionBean data) {
        if (requireActivity() == null || !(requireActivity() instanceof MainActivity)) {
            return;

        }
        // An isUpdate of 2 means no update and only shows a toast; any other value opens the
        // dialog, where 1 makes it a forced update. For example, 0 gives an optional update dialog
        // and 1 a forced one.
        if (data.getIsUpdate() != 2) {
            showVersionDialog(data, false);
        } else {
            ToastUtils.s(getContext(), "您已是最新版本");
        }
    }

    /**
     * With updateStatus false the dialog shows the version text, so data must not be null; with
     * true it switches to the downloading view, and data may be null, as showDownloadLoading
     * passes it.
     */
    private void showVersionDialog(VersionBean data, boolean updateStatus) {
        if (dialogVersion == null) {
            dialogVersion = new DialogVersion(requireActivity());
        }
        // The force flag changes only when data is given, so progress calls keep the value set by
        // the first call.
        if (data != null) dialogVersion.setForceUpdate(data.getIsUpdate() == 1);//是否强制升级
        //设置对话框样式,true为下载中
        dialogVersion.setUi(updateStatus);
        if (updateStatus) {
            dialogVersion.setTitle("版本更新中，请稍后…");
        } else {
            dialogVersion.setAppVersion(data.getVersion());
            dialogVersion.setVersionContent(data.getUpdateContent());
        }
        // The listener is set again on every call and captures this call's data; confirm type 1
        // starts downloading data's update path and switches the dialog to the downloading view.
        dialogVersion.setOnDialogConfirmListener((dialog, type, view) -> {
            if (type == 1) {
                mPresenter.downloadFile(data.getUpdatePath());
                dialogVersion.setUi(true);
            }
        });

        // showDownloadLoading calls this on every progress tick, so the check keeps show from
        // running again on a dialog that is already open.
        if (!dialogVersion.isShowing()) {
            //避免重复显示
            dialogVersion.show();
        }
    }

    @Override
    public void versionUpdatePush(boolean data) {
        // True opens the version info screen; false only shows a toast.
        if(data){
            VersionInfoActivity.forward(getActivity());
        } else {
            ToastUtils.s(getContext(), "您已经是最新版本");
        }
    }

    @Override
    public void onFailed(int type, String msg) {
        // Also closes the loading dialog opened for a video request, whichever request failed.
        dismissLoadingDialog();
        ToastUtils.s(getContext(), msg);
    }

    //下载成功后安装并关闭对话框
    @Override
    public void showDownloadSuccess(File file) {
        // Runs on the UI thread because the presenter may report from a download thread, and the
        // dialog and install calls need the main thread.
        requireActivity().runOnUiThread(() -> {
            if (file != null) {
                // The file is handed back to the presenter before the install starts; a null file
                // only closes the dialog.
                mPresenter.setDownloadFile(file);
                FileUtils.installApk(file);
                if (dialogVersion != null) dialogVersion.dismiss();
            } else {
                if (dialogVersion != null) {
                    dialogVersion.dismiss();
                }
            }
        });
    }

    //显示下载进度
    @Override
    public void showDownloadLoading(long progress) {
        requireActivity().runOnUiThread(() -> {
            if (dialogVersion != null) {
                // Keeps the dialog in downloading mode and shown on every tick; nothing happens if
                // the dialog was never created.
                showVersionDialog(null, true);
                // The long is cast to int, so the progress value is expected to fit in int range.
                int pg = (int) progress;
                //只在进度增加时更新
                if (preProgress < pg) dialogVersion.setUpdateProgress(pg);
                preProgress = pg;
            }
        });
    }

    //下载失败时取消下载并关闭对话框
    @Override
    public void showDownloadError(String message) {
        requireActivity().runOnUiThread(() -> {
            if (dialogVersion != null) {
                // Cancels the download in the presenter before closing; if no dialog exists yet,
                // the error is ignored.
                mPresenter.cancelDownLoad();
                dialogVersion.dismiss();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }


}
