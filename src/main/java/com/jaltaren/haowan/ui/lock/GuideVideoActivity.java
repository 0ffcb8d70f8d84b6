/*
 * Plays the video whose URL arrives in the "url" Intent extra, using a StandardGSYVideoPlayer with
 * its title and back button hidden. Playback follows the activity lifecycle: it pauses in onPause,
 * resumes in onResume, and all players are released in onDestroy. Leaving through the close icon
 * or the back key clears the player's callbacks first.
 */
package com.jaltaren.haowan.ui.lock;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.presenter.GuideVideoPresenter;
import com.jaltaren.haowan.mvp.view.GuideVideoView;
import com.hqf.app.common.mvp.MVPBaseActivity;
import com.hqf.app.common.utils.StringUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GuideVideoActivity extends MVPBaseActivity<GuideVideoView, GuideVideoPresenter> implements GuideVideoView {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.video)
    StandardGSYVideoPlayer videoPlayer;
    /**
     * getStringExtra returns null when "url" is absent, which replaces this empty default; init
     * then skips playback.
     */
    public String videoUrl = "";

    @Override
    protected void initView() {
        videoUrl = getIntent().getStringExtra("url");
        init();

    }

    private void init() {
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Playback is set up and started only for a non-empty URL; otherwise the player stays
        // idle.
        if (StringUtils.isNotEmpty(videoUrl)) {
            videoPlayer.setUp(videoUrl, false, "清晰");
            videoPlayer.startPlayLogic();
        }

    }

    @Override
    protected GuideVideoPresenter createPresenter() {
        return new GuideVideoPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Clearing the callbacks before finishing stops the player from reporting events to the
        // closing activity.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_guide_video;
    }
}
