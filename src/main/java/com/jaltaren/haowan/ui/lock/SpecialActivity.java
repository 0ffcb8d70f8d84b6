/*
 * Shows the detail page of one topic and starts previews of its models. initView reads the topic
 * id from the launching intent and asks the presenter for details. obtainDetailSuccess stores the
 * returned bean and fills fixed slots for roll, finger, wallpaper, portrait and related-topic
 * entries, hiding slots that have no entry. onTabClicked maps a tapped view to a list index and
 * opens a detail screen for that entry; a roll entry whose model type is not 2 instead goes, after
 * a storage permission is granted, to downloadAnnPreview. The download callbacks count arrivals
 * against the expected file count and, once all have arrived, open the 3D or 2D preview; the bean,
 * selectModel3d, the two counters and bgUrl are the state these methods share.
 */
package com.jaltaren.haowan.ui.lock;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.presenter.SpecialPresenter;
import com.jaltaren.haowan.mvp.view.SpecialView;
import com.jaltaren.haowan.ui.JME2DActivity;
import com.jaltaren.haowan.ui.JME3DActivity;
import com.jaltaren.haowan.ui.bean.BeanEntityBean;
import com.jaltaren.haowan.ui.bean.SpecialBean;
import com.jaltaren.haowan.ui.bean.SpecialDetailBean;
import com.jaltaren.haowan.ui.main.MainActivity;
import com.jaltaren.haowan.util.ActivityUtil;
import com.hqf.app.common.core.HQFCore;
import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.model.Tp3dModelResource;
import com.hqf.app.common.mvp.MVPBaseActivity;
import com.hqf.app.common.utils.permissions.XXPermissions;
import com.hqf.app.jmecore.j3d.JME3DCore;
import com.hqf.yqad.csj.CsjInteractionExpressAd;
import com.hqf.yqad.csj.CsjRewardVideoAd;
import com.luck.picture.lib.tools.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.xllyll.library.utils.ImageUtils;
import com.xllyll.library.view.image.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the view side of SpecialPresenter: createPresenter supplies the presenter,
 * getLayoutResId names the layout, and each annotated field is bound to the view with the matching
 * resource id.
 */
public class SpecialActivity extends MVPBaseActivity<SpecialView, SpecialPresenter> implements SpecialView {
    @BindView(R.id.return_top)
    ImageView close;
    @BindView(R.id.special_img)
    ImageView specialImg;
    @BindView(R.id.special_title)
    TextView specialTitle;
    @BindView(R.id.special_text)
    TextView specialText;
    @BindView(R.id.special_magic)
    RoundedImageView magicImg;
    @BindView(R.id.special_magic_text)
    TextView magicText;
    @BindView(R.id.special_finger)
    RoundedImageView fingerImg;
    @BindView(R.id.special_finger1)
    RoundedImageView fingerImg1;
    @BindView(R.id.special_finger2)
    RoundedImageView fingerImg2;
    @BindView(R.id.special_finger3)
    RoundedImageView fingerImg3;
    @BindView(R.id.special_finger_text)
    TextView fingerText;
    @BindView(R.id.special_finger_text1)
    TextView fingerText1;
    @BindView(R.id.special_finger_text2)
    TextView fingerText2;
    @BindView(R.id.special_finger_text3)
    TextView fingerText3;
    @BindView(R.id.special_magic1)
    RoundedImageView magicImg1;
    @BindView(R.id.special_magic_text1)
    TextView magicText1;
    @BindView(R.id.special_magic2)
    RoundedImageView magicImg2;
    @BindView(R.id.special_magic_text2)
    TextView magicText2;
    @BindView(R.id.special_wallpaper)
    ImageView wallpaperImg;
    @BindView(R.id.special_wallpaper1)
    ImageView wallpaperImg1;
    @BindView(R.id.special_wallpaper2)
    ImageView wallpaperImg2;
    @BindView(R.id.special_head)
    RoundedImageView headImg;
    @BindView(R.id.special_head1)
    RoundedImageView headImg1;
    @BindView(R.id.special_head2)
    RoundedImageView headImg2;
    @BindView(R.id.special_head3)
    RoundedImageView headImg3;
    @BindView(R.id.special_list)
    LinearLayout special;
    @BindView(R.id.special_list1)
    LinearLayout special1;
    @BindView(R.id.special_guess_img)
    ImageView SpecialGuessImg;
    @BindView(R.id.special_guess_title)
    TextView SpecialGuessTitle;
    @BindView(R.id.special_guess_text)
    TextView SpecialGuessText;
    @BindView(R.id.special_guess_img1)
    ImageView SpecialGuessImg1;
    @BindView(R.id.special_guess_title1)
    TextView SpecialGuessTitle1;
    @BindView(R.id.special_guess_text1)
    TextView SpecialGuessText1;
    /**
     * Set only in obtainDetailSuccess. Every click branch in onTabClicked reads it, so click
     * handling relies on the detail request having succeeded first.
     */
    private SpecialDetailBean specialDetailBean;
    /**
     * Cover of the wallpaper tapped most recently, sent as the "wallpaper_choose" extra.
     */
    public String wallpaperPath;
    /**
     * Cover of the portrait tapped most recently, sent as the "head_choose" extra.
     */
    public String headPath;
    /**
     * Index of the roll entry chosen for preview, copied from magicNum just before selectModel3d
     * is read.
     */
    private int curPos = 0;
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Roll entry whose files are being downloaded. showDownloadSuccess hands it to the 3D core and
     * picks the preview screen by its model type.
     */
    private Model3dBean selectModel3d;
    /**
     * Id of the model whose downloads were started last, sent as the "id" extra to the 3D preview.
     */
    private int magicModelId = 0;

    /**
     * Number of non-empty URLs whose download results are awaited. Set in downloadAnnPreview and
     * reset to 0 when all have arrived.
     */
    private int fileCount = 0;
    /**
     * Successful downloads counted so far for the current model. It is compared with fileCount
     * after each success.
     */
    private int arrivedCount = 0;

    private CsjRewardVideoAd csjRewardVideoAd;
    private CsjInteractionExpressAd csjInteractionExpressAd;
    /**
     * Absolute path of the type-2 file of the current model, or empty when it has none. It goes to
     * either preview screen as the "bgUrl" extra.
     */
    private String bgUrl = "";
    /**
     * Slot index of the last tapped roll view, 0 to 2.
     */
    public int magicNum = 0;
    /**
     * Slot index of the last tapped finger view, 0 to 3.
     */
    public int fingerNum = 0;
    /**
     * Holds the topic id from the intent for the detail request and the analytics event. The roll
     * preview branch later overwrites it with the selected model id.
     */
    public Integer id=0;
    @Override
    protected void initView() {
        // Falls back to 0 when the launching intent has no "special_choose" extra.
        id = getIntent().getIntExtra("special_choose", 0);
        // The dialog stays up until obtainDetailSuccess dismisses it.
        showLoadingDialog();
        mPresenter.specialDetailObtain(id);
    }
    @OnClick({R.id.special_finger, R.id.special_finger1, R.id.special_finger2, R.id.special_finger3, R.id.special_magic, R.id.special_magic1, R.id.special_magic2,
            R.id.special_head, R.id.special_head1, R.id.special_head2, R.id.special_head3, R.id.special_wallpaper, R.id.special_wallpaper1, R.id.special_wallpaper2,
            R.id.special_list, R.id.special_list1
            , R.id.return_top})
    public void onTabClicked(View v) {
        // Filled by whichever branch opens a screen. It stays null for the back button and for
        // taps whose index has no entry.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.return_top:
                finish();
                break;
            case R.id.special_finger:
            case R.id.special_finger1:
            case R.id.special_finger2:
            case R.id.special_finger3:
                // The tapped view id picks the list index: special_finger gives 0, special_finger1
                // gives 1, and so on up to special_finger3 giving 3.
                if (v.getId() == R.id.special_finger) {
                    fingerNum = 0;
                } else if (v.getId() == R.id.special_finger1) {
                    fingerNum = 1;
                } else if (v.getId() == R.id.special_finger2) {
                    fingerNum = 2;
                } else if (v.getId() == R.id.special_finger3) {
                    fingerNum = 3;
                }

                // The size check guards the index. For example, with two finger entries, tapping
                // slot 2 finds 2 > 2 false and opens nothing.
                if (null != specialDetailBean.getFingerList() && specialDetailBean.getFingerList().size() > fingerNum) {
                    intent = new Intent();
                    intent.setClass(context, NewFingerDetailActivity.class);
                    // Only the entry id is passed. The finger detail screen gets nothing else from
                    // this one.
                    intent.putExtra("id", specialDetailBean.getFingerList().get(fingerNum).getId());
                    ActivityUtil.openActivity(this, intent);
                }
                break;
            case R.id.special_magic:
            case R.id.special_magic1:
            case R.id.special_magic2:
                if (v.getId() == R.id.special_magic) {
                    magicNum = 0;
                } else if (v.getId() == R.id.special_magic1) {
                    magicNum = 1;
                } else if (v.getId() == R.id.special_magic2) {
                    magicNum = 2;
                }

                // Same bound check as for fingers: with one roll entry, taps on magic1 or magic2
                // do nothing.
                if (null != specialDetailBean.getRollList() && specialDetailBean.getRollList().size() > magicNum) {
                    // ignore repeated clicks within MIN_CLICK_DELAY_TIME
                    long curTime = System.currentTimeMillis();
                    // Example: roll taps at 5000 ms and 5600 ms differ by 600, which is below
                    // 1000, so the second is ignored. Because lastClickTime starts at 0, the first
                    // tap always passes.
                    if ((curTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                        lastClickTime = curTime;
                        // The lambda runs when the permission result comes back and reads magicNum
                        // then, not at tap time. The all flag chooses between continuing and
                        // showing a toast.
                        XXPermissions.with(this).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).request((permissions, all) -> {
                            if (all) {
                                Map<String, Object> map = new HashMap<>();
                                // The analytics event carries the current user id and is sent
                                // before either path below.
                                map.put("user_id", HQFCore.sharedCore().getUserId());
                                MobclickAgent.onEventObject(this, "check_weight", map);
                                // Model type 2 opens a separate detail screen with just the entry
                                // id. Any other type downloads the entry's files and opens a
                                // preview.
                                if (specialDetailBean.getRollList().get(magicNum).getModelType() == 2) {
                                    Intent dynicDetailIntent = new Intent();
                                    dynicDetailIntent.setClass(context, NewRollIconActivity.class);
                                    dynicDetailIntent.putExtra("id", specialDetailBean.getRollList().get(magicNum).getId());
                                    ActivityUtil.openActivity(this, dynicDetailIntent);
                                } else {
                                    curPos = magicNum;
                                    if (null != specialDetailBean.getRollList()) {
                                        selectModel3d = specialDetailBean.getRollList().get(curPos);
                                        // Overwrites the topic id held in id with the chosen
                                        // model's id.
                                        id = selectModel3d.getId();
                                        boolean isSelected = selectModel3d.getLocked() == 0;
                                        lockAndPreview(specialDetailBean, isSelected, magicNum);

                                    }
                                }

                            } else {
                                ToastUtils.s(this, "\u8bf7\u5f00\u542f\u6587\u4ef6\u8bfb\u53d6\u6743\u9650");
                            }
                        });

                    }
                }
                break;
            case R.id.special_head:
            case R.id.special_head1:
            case R.id.special_head2:
            case R.id.special_head3:
                // Portrait slots map the same way: special_head gives 0 through special_head3
                // giving 3, bounded by the portrait list size.
                int headNum = 0;
                if (v.getId() == R.id.special_head) {
                    headNum = 0;
                } else if (v.getId() == R.id.special_head1) {
                    headNum = 1;
                } else if (v.getId() == R.id.special_head2) {
                    headNum = 2;
                } else if (v.getId() == R.id.special_head3) {
                    headNum = 3;
                }
                if (null != specialDetailBean.getPortraitList() && specialDetailBean.getPortraitList().size() > headNum) {
                    intent = new Intent();
                    intent.setClass(context, AvatarDetailsActivity.class);
                    headPath = specialDetailBean.getPortraitList().get(headNum).getCover();
                    List<Model3dBean> HeadBeanList = specialDetailBean.getPortraitList();
                    // Copying into an ArrayList makes the static type Serializable, so putExtra
                    // uses its Serializable overload. The receiving screen gets the whole list,
                    // the chosen index and the chosen cover.
                    ArrayList<Model3dBean> headListBean = new ArrayList<>();
                    headListBean.addAll(HeadBeanList);
                    // The topic's introduction and name go along so the receiving screen can show
                    // them with the chosen item.
                    intent.putExtra("special_text", specialDetailBean.getSpecial().getIntroduce());
                    intent.putExtra("special_title", specialDetailBean.getSpecial().getName());
                    intent.putExtra("head_choose_index", headNum);
                    intent.putExtra("head", headListBean);
                    intent.putExtra("head_choose", headPath);
                    ActivityUtil.openActivity(this, intent);
                }
                break;
            case R.id.special_wallpaper:
            case R.id.special_wallpaper1:
            case R.id.special_wallpaper2:
                // Wallpaper slots 0 to 2 map like the others and are bounded by the wallpaper list
                // size.
                int wallpagerPosition = 0;
                if (v.getId() == R.id.special_wallpaper) {
                    wallpagerPosition = 0;
                } else if (v.getId() == R.id.special_wallpaper1) {
                    wallpagerPosition = 1;
                } else if (v.getId() == R.id.special_wallpaper2) {
                    wallpagerPosition = 2;
                }
                if (null != specialDetailBean.getWallpaperList() && specialDetailBean.getWallpaperList().size() > wallpagerPosition) {
                    intent = new Intent();
                    intent.setClass(context, WallpaperDetailsActivity.class);
                    wallpaperPath = specialDetailBean.getWallpaperList().get(wallpagerPosition).getCover();
                    List<Model3dBean> wallpaperBeanList = specialDetailBean.getWallpaperList();
                    // Copied into an ArrayList for the same Serializable putExtra overload as the
                    // portrait list.
                    ArrayList<Model3dBean> wallpaperListm = new ArrayList<>();
                    wallpaperListm.addAll(wallpaperBeanList);
                    intent.putExtra("special_text", specialDetailBean.getSpecial().getIntroduce());
                    intent.putExtra("special_title", specialDetailBean.getSpecial().getName());
                    intent.putExtra("wallpaper_choose_index", wallpagerPosition);
                    intent.putExtra("wallpaper", wallpaperListm);
                    intent.putExtra("wallpaper_choose", wallpaperPath);
                    ActivityUtil.openActivity(this, intent);
                }
                break;
            case R.id.special_list:
            case R.id.special_list1:
                // Related-topic rows: special_list gives 0 and special_list1 gives 1.
                int num = 0;
                if (v.getId() == R.id.special_list) {
                    num = 0;
                } else if (v.getId() == R.id.special_list1) {
                    num = 1;
                }
                if (null != specialDetailBean.getSpecialList() && specialDetailBean.getSpecialList().size() > num) {
                    intent = new Intent();
                    // Opens another instance of this same activity. The chosen topic id goes under
                    // "special_choose", which initView reads.
                    intent.setClass(this, SpecialActivity.class);
                    intent.putExtra("special_choose", specialDetailBean.getSpecialList().get(num).getId());
                    ActivityUtil.openActivity(this, intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected SpecialPresenter createPresenter() {
        // A new presenter is created for each activity instance.
        return new SpecialPresenter();
    }

    @Override
    public void showDownloadSuccess(int type, File file) {
        // Counter changes and view work are posted to the main thread. This keeps arrivedCount updates
        // in order with each other and with the reset in downloadAnnPreview.
        runOnUiThread(() -> {
            // A type-2 file supplies the background path. bgUrl is cleared when a model's
            // downloads start, so only that model's file goes to either preview screen.
            if (type == 2) {
                bgUrl = file.getAbsolutePath();
            }
            // open the preview once every requested file has arrived
            arrivedCount++;
            // Example: three non-empty URLs set fileCount to 3. The first two successes only
            // count, and the third opens the preview and resets both counters to 0.
            if (arrivedCount == fileCount) {
                dismissLoadingDialog();
                arrivedCount = 0;
                fileCount = 0;
                if (null != selectModel3d) {
                    // The selected model is set on the shared 3D core before either preview screen
                    // is started.
                    JME3DCore.sharedCore().setModel3d(selectModel3d);
                    // Model type 3 opens the 3D screen with the model id and background path. Any
                    // other type opens the 2D screen with the background path only.
                    if (selectModel3d.getModelType() == 3) {
                        Intent intent = new Intent();
                        intent.setClass(context, JME3DActivity.class);
                        intent.putExtra("id", magicModelId);
                        intent.putExtra("bgUrl", bgUrl);
                        ActivityUtil.openActivity(this, intent);
                    } else {

                        Intent intent = new Intent();
                        intent.setClass(context, JME2DActivity.class);
                        intent.putExtra("bgUrl", bgUrl);
                        ActivityUtil.openActivity(this, intent);

                    }
                }
            }
        });
    }

    @Override
    public void showDownloadFailed(int type, String msg) {
        // The loading dialog is closed, but arrivedCount and fileCount keep their values. The next
        // downloadAnnPreview call resets them.
        runOnUiThread(() -> {
            // The toast text is fixed and does not use msg or type.
            ToastUtils.s(this, "\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u6d4b\u7f51\u7edc\u540e\u518d\u8bd5");
            dismissLoadingDialog();
        });
    }

    @Override
    public void obtainDetailSuccess(SpecialDetailBean data) {
        // Sends an analytics event with the topic id as a string, using MainActivity's instance as
        // the context.
        MobclickAgent.onEvent(MainActivity.getInstance(), "visit_details_topic", id + "");
        dismissLoadingDialog();

        this.specialDetailBean = data;
        // Without a topic header, the cover, introduction and title views keep their layout
        // contents.
        if (null != data.getSpecial()) {
            ImageUtils.load(context, data.getSpecial().getCover(), specialImg);
            specialText.setText(data.getSpecial().getIntroduce());
            specialTitle.setText(data.getSpecial().getName());

        }
        // Roll slots: the first min(size, 3) entries fill slots in order, and the rest of the
        // three slots are hidden. For example, size 2 fills slots 0 and 1 and hides slot 2.
        // Entries past the third are not shown.
        if (data.getRollList() != null && data.getRollList().size() != 0) {
            if (data.getRollList().size() == 1) {
                ImageUtils.load(context, data.getRollList().get(0).getCover(), magicImg);
                magicText.setText(data.getRollList().get(0).getName());
                // INVISIBLE keeps the hidden slots' layout space, unlike the GONE used for
                // wallpapers and portraits.
                magicText1.setVisibility(View.INVISIBLE);
                magicImg1.setVisibility(View.INVISIBLE);
                magicText2.setVisibility(View.INVISIBLE);
                magicImg2.setVisibility(View.INVISIBLE);
            }
            if (data.getRollList().size() == 2) {
                ImageUtils.load(context, data.getRollList().get(0).getCover(), magicImg);
                magicText.setText(data.getRollList().get(0).getName());
                ImageUtils.load(context, data.getRollList().get(1).getCover(), magicImg1);
                magicText1.setText(data.getRollList().get(1).getName());
                magicText2.setVisibility(View.INVISIBLE);
                magicImg2.setVisibility(View.INVISIBLE);
            }
            if (data.getRollList().size() >= 3) {
                ImageUtils.load(context, data.getRollList().get(0).getCover(), magicImg);
                magicText.setText(data.getRollList().get(0).getName());
                ImageUtils.load(context, data.getRollList().get(1).getCover(), magicImg1);
                magicText1.setText(data.getRollList().get(1).getName());
                ImageUtils.load(context, data.getRollList().get(2).getCover(), magicImg2);
                magicText2.setText(data.getRollList().get(2).getName());
            }

        } else {
            // An empty or null roll list hides all three slots. Taps on them then fail the size
            // check in onTabClicked.
            magicText.setVisibility(View.INVISIBLE);
            magicImg.setVisibility(View.INVISIBLE);
            magicText1.setVisibility(View.INVISIBLE);
            magicImg1.setVisibility(View.INVISIBLE);
            magicText2.setVisibility(View.INVISIBLE);
            magicImg2.setVisibility(View.INVISIBLE);
        }
        // Finger slots follow the same pattern with four slots. For example, size 3 fills slots 0
        // to 2 and hides slot 3.
        if (data.getFingerList() != null && data.getFingerList().size() != 0) {
            if (data.getFingerList().size() == 1) {
                ImageUtils.load(context, data.getFingerList().get(0).getCover(), fingerImg);
                fingerText.setText(data.getFingerList().get(0).getName());
                fingerText1.setVisibility(View.INVISIBLE);
                fingerImg1.setVisibility(View.INVISIBLE);
                fingerText2.setVisibility(View.INVISIBLE);
                fingerImg2.setVisibility(View.INVISIBLE);
                fingerText3.setVisibility(View.INVISIBLE);
                fingerImg3.setVisibility(View.INVISIBLE);
            }
            if (data.getFingerList().size() == 2) {
                ImageUtils.load(context, data.getFingerList().get(0).getCover(), fingerImg);
                fingerText.setText(data.getFingerList().get(0).getName());
                ImageUtils.load(context, data.getFingerList().get(1).getCover(), fingerImg1);
                fingerText1.setText(data.getFingerList().get(1).getName());
                fingerText2.setVisibility(View.INVISIBLE);
                fingerImg2.setVisibility(View.INVISIBLE);
                fingerText3.setVisibility(View.INVISIBLE);
                fingerImg3.setVisibility(View.INVISIBLE);
            }
            if (data.getFingerList().size() == 3) {
                ImageUtils.load(context, data.getFingerList().get(0).getCover(), fingerImg);
                fingerText.setText(data.getFingerList().get(0).getName());
                ImageUtils.load(context, data.getFingerList().get(1).getCover(), fingerImg1);
                fingerText1.setText(data.getFingerList().get(1).getName());
                ImageUtils.load(context, data.getFingerList().get(2).getCover(), fingerImg2);
                fingerText2.setText(data.getFingerList().get(2).getName());
                fingerText3.setVisibility(View.INVISIBLE);
                fingerImg3.setVisibility(View.INVISIBLE);
            }
            // Only the first four finger entries are shown. Any further entries are ignored.
            if (data.getFingerList().size() >= 4) {
                ImageUtils.load(context, data.getFingerList().get(0).getCover(), fingerImg);
                fingerText.setText(data.getFingerList().get(0).getName());
                ImageUtils.load(context, data.getFingerList().get(1).getCover(), fingerImg1);
                fingerText1.setText(data.getFingerList().get(1).getName());
                ImageUtils.load(context, data.getFingerList().get(2).getCover(), fingerImg2);
                fingerText2.setText(data.getFingerList().get(2).getName());
                ImageUtils.load(context, data.getFingerList().get(3).getCover(), fingerImg3);
                fingerText3.setText(data.getFingerList().get(3).getName());
            }

        } else {
            fingerText.setVisibility(View.INVISIBLE);
            fingerImg.setVisibility(View.INVISIBLE);
            fingerText1.setVisibility(View.INVISIBLE);
            fingerImg1.setVisibility(View.INVISIBLE);
            fingerText2.setVisibility(View.INVISIBLE);
            fingerImg2.setVisibility(View.INVISIBLE);
            fingerText3.setVisibility(View.INVISIBLE);
            fingerImg3.setVisibility(View.INVISIBLE);
        }
        if (data.getWallpaperList() != null && data.getWallpaperList().size() != 0) {
            // Debug log of the wallpaper count.
            Log.d("SpecialActivity", "\u957f\u5ea6" + data.getWallpaperList().size());
            // Wallpaper slots use GONE, so hidden slots give up their space.
            if (data.getWallpaperList().size() == 1) {
                ImageUtils.load(context, data.getWallpaperList().get(0).getCover(), wallpaperImg);
                wallpaperImg1.setVisibility(View.GONE);
                wallpaperImg2.setVisibility(View.GONE);
            }
            if (data.getWallpaperList().size() == 2) {
                ImageUtils.load(context, data.getWallpaperList().get(0).getCover(), wallpaperImg);
                ImageUtils.load(context, data.getWallpaperList().get(1).getCover(), wallpaperImg1);
                wallpaperImg2.setVisibility(View.GONE);
            }
            if (data.getWallpaperList().size() >= 3) {
                ImageUtils.load(context, data.getWallpaperList().get(0).getCover(), wallpaperImg);
                ImageUtils.load(context, data.getWallpaperList().get(1).getCover(), wallpaperImg1);
                ImageUtils.load(context, data.getWallpaperList().get(2).getCover(), wallpaperImg2);
                // Only the three-or-more case sets visibility to VISIBLE explicitly. The smaller
                // cases leave the used slots as the layout defines them.
                wallpaperImg.setVisibility(View.VISIBLE);
                wallpaperImg1.setVisibility(View.VISIBLE);
                wallpaperImg2.setVisibility(View.VISIBLE);
            }
        } else {
            wallpaperImg.setVisibility(View.GONE);
            wallpaperImg1.setVisibility(View.GONE);
            wallpaperImg2.setVisibility(View.GONE);
        }
        // Portrait slots: up to four covers in order, with unused slots set to GONE.
        if (data.getPortraitList() != null && data.getPortraitList().size() != 0) {
            if (data.getPortraitList().size() == 1) {
                ImageUtils.load(context, data.getPortraitList().get(0).getCover(), headImg);
                headImg1.setVisibility(View.GONE);
                headImg2.setVisibility(View.GONE);
                headImg3.setVisibility(View.GONE);
            }
            if (data.getPortraitList().size() == 2) {
                ImageUtils.load(context, data.getPortraitList().get(0).getCover(), headImg);
                ImageUtils.load(context, data.getPortraitList().get(1).getCover(), headImg1);
                headImg2.setVisibility(View.GONE);
                headImg3.setVisibility(View.GONE);
            }
            if (data.getPortraitList().size() == 3) {
                ImageUtils.load(context, data.getPortraitList().get(0).getCover(), headImg);
                ImageUtils.load(context, data.getPortraitList().get(1).getCover(), headImg1);
                ImageUtils.load(context, data.getPortraitList().get(2).getCover(), headImg2);
                headImg3.setVisibility(View.GONE);
            }
            if (data.getPortraitList().size() >= 4) {
                ImageUtils.load(context, data.getPortraitList().get(0).getCover(), headImg);
                ImageUtils.load(context, data.getPortraitList().get(1).getCover(), headImg1);
                ImageUtils.load(context, data.getPortraitList().get(2).getCover(), headImg2);
                ImageUtils.load(context, data.getPortraitList().get(3).getCover(), headImg3);
            }
        } else {
            // With no portraits, all four slots are removed from the layout.
            headImg.setVisibility(View.GONE);
            headImg1.setVisibility(View.GONE);
            headImg2.setVisibility(View.GONE);
            headImg3.setVisibility(View.GONE);
        }
        // Two or more entries fill both slots from the first two, and a single entry hides the
        // second slot.
        if (data.getSpecialList() != null && data.getSpecialList().size() != 0) {
            if (data.getSpecialList().size() == 1) {
                SpecialGuessTitle.setText(data.getSpecialList().get(0).getName());
                ImageUtils.load(context, data.getSpecialList().get(0).getCover(), SpecialGuessImg);
                SpecialGuessText.setText(data.getSpecialList().get(0).getIntroduce());
                SpecialGuessText1.setVisibility(View.GONE);
                SpecialGuessImg1.setVisibility(View.GONE);
                SpecialGuessTitle1.setVisibility(View.GONE);
            } else {
                ImageUtils.load(context, data.getSpecialList().get(0).getCover(), SpecialGuessImg);
                ImageUtils.load(context, data.getSpecialList().get(1).getCover(), SpecialGuessImg1);
                SpecialGuessTitle.setText(data.getSpecialList().get(0).getName());
                SpecialGuessTitle1.setText(data.getSpecialList().get(1).getName());
                SpecialGuessText.setText(data.getSpecialList().get(0).getIntroduce());
                SpecialGuessText1.setText(data.getSpecialList().get(1).getIntroduce());
            }

        } else {
            // With no related topics, both rows' image, title and text views are removed.
            SpecialGuessText.setVisibility(View.GONE);
            SpecialGuessImg.setVisibility(View.GONE);
            SpecialGuessTitle.setVisibility(View.GONE);
            SpecialGuessText1.setVisibility(View.GONE);
            SpecialGuessImg1.setVisibility(View.GONE);
            SpecialGuessTitle1.setVisibility(View.GONE);
        }
    }

    @Override
    public void obtainDetailFail(String errorMsg) {

    }

    /**
     * Forwards to downloadAnnPreview with the same entry index. isSelected plays no part in the
     * download.
     */
    private void lockAndPreview(SpecialDetailBean intentSpecialDetailBean, boolean isSelected, int itemPos) {
        downloadAnnPreview(intentSpecialDetailBean, itemPos);
    }

    /**
     * Starts the downloads for the roll item at itemPos and records how many files to wait for.
     * fileCount is the list size, less each entry whose URL is empty and is skipped below.
     */
    public void downloadAnnPreview(SpecialDetailBean intentSpecialDetailBean, int itemPos) {
        // itemPos must be a valid index into the roll list. The click handler checks the list size
        // before this point.
        Model3dBean rollModel = intentSpecialDetailBean.getRollList().get(itemPos);
        List<Tp3dModelResource> urls = rollModel.getTp3dModelResourceList();
        if (null != urls && urls.size() > 0) {
            // The dialog is dismissed by showDownloadSuccess when every file has arrived, or by
            // showDownloadFailed.
            showLoadingDialog();
            // Resetting arrivedCount here drops any count left over from an earlier model whose
            // downloads did not all succeed.
            arrivedCount = 0;
            // Example: four resources, one with an empty URL, give fileCount 4 minus 1, which is
            // 3.
            fileCount = urls.size();
            for (Tp3dModelResource url : urls) {
                if (TextUtils.isEmpty(url.getUrl())) {
                    fileCount--;
                }
            }
            bgUrl = "";
            int modelId = rollModel.getId();
            // Stored for showDownloadSuccess, which passes it as the 3D preview's "id" extra.
            magicModelId = modelId;
            // The model's texture count decides below whether type-3 entries are fetched with a
            // running index.
            int textureCount = rollModel.getModelTextureCount();
            int textureIndex = 0;
            for (int s = 0; s < urls.size(); s++) {
                int type = urls.get(s).getType();
                String downUrl = urls.get(s).getUrl();
                if (!TextUtils.isEmpty(downUrl)) {
                    // With more than one texture, type-3 entries also get a running index.
                    // Example: three type-3 URLs and textureCount 2 give the calls plain(url0),
                    // indexed(0, url0), indexed(1, url1), indexed(2, url2). With textureCount 0 or
                    // 1, every entry gets a single plain call.
                    if (textureCount > 1) {
                        // several textures: the first one is also fetched without an index
                        if (type == 3) {
                            if (textureIndex == 0) {
                                mPresenter.downloadFile(modelId, type, downUrl);
                            }
                            mPresenter.downloadFile(modelId, textureIndex, type, downUrl);
                            textureIndex++;
                        } else {
                            mPresenter.downloadFile(modelId, type, downUrl);
                        }
                    } else {
                        // With zero or one texture, each non-empty URL is requested once, by model
                        // id and type.
                        mPresenter.downloadFile(modelId, type, downUrl);
                    }
                }
            }
        } else {
            // Nothing is downloaded and no dialog is shown when the entry has no resources.
            ToastUtils.s(context, "\u6682\u65e0\u6587\u4ef6\u4e0b\u8f7d");
        }
    }

    @Override
    public int getLayoutResId() {
        // Layout inflated for this screen and bound to the annotated fields.
        return R.layout.activity_special;
    }

    @Override
    public void loadBeanListSuccess(BeanEntityBean data) {

    }

    @Override
    public void loadBeanListFail(String errorMsg) {

    }

    /**
     * Minimum gap in milliseconds between two accepted roll taps, measured with
     * System.currentTimeMillis.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so it is shared by every instance of this activity. A roll tap on a newly opened
     * topic screen within a second of one on another screen is ignored too.
     */
    private static long lastClickTime;
}
