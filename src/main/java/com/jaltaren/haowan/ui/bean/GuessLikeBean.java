/*
 * Holds the suggestions as three separate lists of Model3dBean; each stays null until set, so
 * readers check before use.
 */
package com.jaltaren.haowan.ui.bean;

import com.hqf.app.common.model.Model3dBean;

import java.util.List;

/**
 * Items suggested after something was set (猜你喜欢), grouped by kind.
 */
public class GuessLikeBean {
    private List<Model3dBean> rollList;
    private List<Model3dBean> fingerList;
    private List<Model3dBean> wallpaperList;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Model3dBean> getRollList() {
        return rollList;
    }

    public void setRollList(List<Model3dBean> rollList) {
        this.rollList = rollList;
    }

    public List<Model3dBean> getFingerList() {
        return fingerList;
    }

    public void setFingerList(List<Model3dBean> fingerList) {
        this.fingerList = fingerList;
    }

    public List<Model3dBean> getWallpaperList() {
        return wallpaperList;
    }

    public void setWallpaperList(List<Model3dBean> wallpaperList) {
        this.wallpaperList = wallpaperList;
    }
}
