package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer on android.widget.VideoView: plays one url
 * under a title bar with a back button. Nothing is cached.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final TextView titleTextView;
    private final ImageView backButton;
    private String url;
    private String title;
    private VideoAllCallBack callBack;
    private boolean resumeOnVideoResume;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        int bar = Math.round(48 * getResources().getDisplayMetrics().density);
        // Only a VideoView, a back button and a title are built, with no start button, seek bar or
        // fullscreen control, unlike StandardGSYVideoPlayer.
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        addView(backButton, new LayoutParams(bar, bar, Gravity.TOP | Gravity.START));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, bar, Gravity.TOP);
        titleParams.setMarginStart(bar);
        addView(titleTextView, titleParams);
        videoView.setOnPreparedListener(mp -> {
            if (callBack != null) {
                callBack.onPrepared(url, title, this);
            }
        });
        videoView.setOnCompletionListener(mp -> {
            GSYVideoManager.setLive(this, false);
            if (callBack != null) {
                callBack.onAutoComplete(url, title, this);
            }
        });
    }

    /** Sets the url and title to play; false when the url is empty. cacheWithPlay is ignored. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
        return true;
    }

    /** Starts playing the url given to setUp. */
    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        resumeOnVideoResume = false;
        // Other live players keep playing, unlike GSYVideoPlayer, where one shared media player
        // means starting a video stops the one before.
        GSYVideoManager.setLive(this, true);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    /** Pauses playback; onVideoResume goes on only if it was playing. */
    public void onVideoPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            resumeOnVideoResume = true;
        }
    }

    public void onVideoResume() {
        if (resumeOnVideoResume) {
            resumeOnVideoResume = false;
            videoView.start();
        }
    }

    /** null clears the callback. */
    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    /** Stops playback and frees the player. */
    public void release() {
        resumeOnVideoResume = false;
        videoView.stopPlayback();
        GSYVideoManager.setLive(this, false);
    }
}
