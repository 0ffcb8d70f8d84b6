/*
 * Displays a paged, snapping list of avatar items passed in the launching Intent, tracks which
 * item is settled on, and lets the user close the screen or download the current item's image.
 * initView reads the Intent extras, fills the header texts and jumps the list to the starting
 * index. The idle-scroll listener from initListener then keeps curIndex and the "n/total" label in
 * step as the user swipes. The click handler reads avatars.get(curIndex) for analytics and to pick
 * the image URL, so curIndex is the state that both paths share. The DialogSetPowerView callback
 * shows a window-permission prompt the first time it runs.
 */
package com.jaltaren.haowan.ui.lock;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltaren.haowan.CenterRecyclerView;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.presenter.AvatarDetailPresenter;
import com.jaltaren.haowan.mvp.view.AvatarDetailView;
import com.jaltaren.haowan.mvp.view.DialogSetPowerView;
import com.jaltaren.haowan.ui.adapter.AvatarDetailAdapter;
import com.jaltaren.haowan.ui.main.MainActivity;
import com.jaltaren.haowan.util.DownloadSaveImg;
import com.jaltaren.haowan.widget.dialog.DialogSetPower;
import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.mvp.MVPBaseActivity;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.WindowPermissionCheck;
import com.hqf.app.common.utils.permissions.XXPermissions;
import com.hqf.app.common.view.dialog.DialogWindowPermission;
import com.luck.picture.lib.tools.ToastUtils;
import com.smarx.notchlib.NotchScreenManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AvatarDetailsActivity extends MVPBaseActivity<AvatarDetailView, AvatarDetailPresenter> implements AvatarDetailView, DialogSetPowerView {

    /**
     * Copy of the "special_title" extra; while null, the three header texts stay blank and the
     * position label is never updated during scrolling.
     */
    String mTitle;
    public String imgPath;
    public ArrayList<Model3dBean> avatars;
    @BindView(R.id.special_text)
    TextView specialText;

    @BindView(R.id.special_title)
    TextView specialTitle;
    @BindView(R.id.img_index)
    TextView imgIndex;
    @BindView(R.id.head_pic)
    CenterRecyclerView headImgList;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.down_img)
    TextView DownloadImg;
    public boolean slide = true;
    /**
     * Index of the item the list has settled on; it changes only in the idle-scroll callback.
     */
    private int curIndex = 0;
    public Bitmap bitmap = null;
    PagerSnapHelper snapHelper;
    LinearLayoutManager layoutManager;
    AvatarDetailAdapter avatarDetailAdapter;

    @Override
    protected void initView() {
        MobclickAgent.onEvent(MainActivity.getInstance(), "visit_details_headportrait", "");
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        imgPath = getIntent().getStringExtra("head_choose");
        // The list must be present, since its size and its elements are read below, in the scroll
        // listener and in the click handler.
        avatars = (ArrayList<Model3dBean>) getIntent().getSerializableExtra("head");
        // Defaults to 0. The value must be a valid index into avatars, because the click
        // handlers read avatars.get(curIndex).
        curIndex = getIntent().getIntExtra("head_choose_index", 0);
        String title = getIntent().getStringExtra("special_title");
        String text = getIntent().getStringExtra("special_text");
        mTitle = title;
        // Without a title extra, the header and position label are cleared; otherwise the label
        // shows a 1-based position, e.g. curIndex 2 of 5 items gives "3/5".
        if (mTitle == null) {
            specialText.setText("");
            specialTitle.setText("");
            imgIndex.setText("");
        } else {
            specialText.setText(text);
            specialTitle.setText(title);
            imgIndex.setText((curIndex + 1) + "/" + avatars.size());
        }

        layoutManager = new LinearLayoutManager(this);
        headImgList.setLayoutManager(layoutManager);
        avatarDetailAdapter = new AvatarDetailAdapter();
        headImgList.setAdapter(avatarDetailAdapter);
        // PagerSnapHelper makes each fling settle on a single item, so once scrolling stops the
        // first visible item is the one on screen.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(headImgList);
        // The data is set before scrollToPosition so that the target position exists in the
        // adapter.
        avatarDetailAdapter.setNewInstance(avatars);
        headImgList.getLayoutManager().scrollToPosition(curIndex);

    }

    @Override
    protected void initListener() {
        super.initListener();
        headImgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Reacts only once scrolling has stopped, so curIndex changes at most once per
                // swipe rather than on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapHelper.findSnapView(layoutManager);
                    int position = layoutManager.findFirstVisibleItemPosition();
                    // A negative result means no item is fully on screen, so the update is skipped
                    // until a later idle state finds one fully visible.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() < 0) {

                    } else {
                        // The check stops the analytics event and the re-centring from repeating
                        // when a swipe ends on the item already selected.
                        if (curIndex != position) {
                            curIndex = position;
                            MobclickAgent.onEvent(MainActivity.getInstance(), "ratio_switch_return_details_headportrait");
                            if (mTitle != null) {
                                if (imgIndex != null) {
                                    imgIndex.setText((curIndex + 1) + "/" + avatars.size());
                                }
                            }
                            if (headImgList != null) {
                                headImgList.smoothToCenter(position);
                            }

                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        avatarDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
    }

    /**
     * Close reports the current item's id and finishes. Download first requests
     * MANAGE_EXTERNAL_STORAGE and saves an image only when every requested permission is granted;
     * otherwise it shows a toast.
     */
    @OnClick({R.id.close, R.id.down_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                MobclickAgent.onEvent(MainActivity.getInstance(), "click_return_details_headportrait", "" + avatars.get(curIndex).getId());
                finish();
                break;
            case R.id.down_img:
                XXPermissions.with(this)
                        .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                        .request((permissions, all) -> {
                            if (all) {
                                MobclickAgent.onEvent(MainActivity.getInstance(), "download_headportrait", "" + avatars.get(curIndex).getId());
                                // Picks the image source: with no 3D model resource list (null or
                                // empty) the item's cover is downloaded; otherwise the image of
                                // the first resource entry is used.
                                if (avatars.get(curIndex).getTp3dModelResourceList() == null || avatars.get(curIndex).getTp3dModelResourceList().size() == 0) {
                                    DownloadSaveImg.donwloadImg(this, avatars.get(curIndex).getCover());
                                } else {
                                    DownloadSaveImg.donwloadImg(this, avatars.get(curIndex).getTp3dModelResourceList().get(0).getImage());
                                }
                            } else {
                                ToastUtils.s(this, "请开启文件读取权限");
                            }
                        });
                break;
        }
    }

    @Override
    protected AvatarDetailPresenter createPresenter() {
        return new AvatarDetailPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_avatar_details;
    }


    @Override
    public void onChanelSet(DialogSetPower dialog, Integer tag) {

    }

    @Override
    public void onClickedSet(DialogSetPower dialog, Integer tag) {
        // While the stored flag is false, an explanatory dialog is shown instead of going straight
        // to the permission check.
        if (!SPHelper.getInstance().getFalseBoolean("tipWeight3D_permission")) {
            DialogWindowPermission dialogWindowPermission = new DialogWindowPermission(this);
            dialogWindowPermission.setOnDialogConfirmListener(new DialogWindowPermission.OnDialogConfirmListener() {
                @Override
                public void onDialogConfirm(View view, Dialog dialog) {
                    // The flag is saved before the system request, so the dialog will not reappear
                    // even if the user then declines the window permission.
                    SPHelper.getInstance().put("tipWeight3D_permission", true);
                    WindowPermissionCheck.applyWindowPermission(AvatarDetailsActivity.this);
                }
            });
            dialogWindowPermission.show();
        } else {
            if (!WindowPermissionCheck.checkPermission(this)) {
            }
        }
    }
}
