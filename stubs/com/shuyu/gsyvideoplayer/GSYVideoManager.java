package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager: knows the players that are playing and releases
 * them all at once.
 */
public class GSYVideoManager {
    /**
     * Players are held weakly; GSYVideoManager instead holds one shared media player for all
     * videos.
     */
    private static final Set<StandardGSYVideoPlayer> LIVE =
            Collections.newSetFromMap(new WeakHashMap<StandardGSYVideoPlayer, Boolean>());

    private GSYVideoManager() {
    }

    /** Called by a player when it starts playing or is released. */
    public static synchronized void setLive(StandardGSYVideoPlayer player, boolean live) {
        if (live) {
            LIVE.add(player);
        } else {
            LIVE.remove(player);
        }
    }

    /** Stops and releases every live player. */
    public static void releaseAllVideos() {
        ArrayList<StandardGSYVideoPlayer> players;
        synchronized (GSYVideoManager.class) {
            players = new ArrayList<>(LIVE);
        }
        for (StandardGSYVideoPlayer player : players) {
            player.release();
        }
    }
}
