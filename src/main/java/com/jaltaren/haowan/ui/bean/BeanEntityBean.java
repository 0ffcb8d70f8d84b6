/*
 * Holds the home response as five separate lists that stay null until set, so a reader checks each
 * section before using it.
 */
package com.jaltaren.haowan.ui.bean;

import com.hqf.app.common.model.Model3dBean;

import java.util.List;

/**
 * The home page sections: specials, gravity, finger-magic, wallpaper and portrait items.
 */
public class BeanEntityBean {
    /**
     * The only list typed as SpecialBean; the other four hold Model3dBean.
     */
    private List<SpecialBean> specialList;
    private List<Model3dBean> rollList;
    private List<Model3dBean> fingerList;
    private List<Model3dBean> wallpaperList;
    private List<Model3dBean> portraitList;

    /**
     * Getters return the stored list itself, not a copy, and null when it was never set.
     */
    public List<SpecialBean> getSpecialList() {
        return specialList;
    }

    public void setSpecialList(List<SpecialBean> specialList) {
        this.specialList = specialList;
    }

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

    public List<Model3dBean> getPortraitList() {
        return portraitList;
    }

    public void setPortraitList(List<Model3dBean> portraitList) {
        this.portraitList = portraitList;
    }
}
