/*
 * Groups one special with four lists of Model3dBean items, one per kind, and a list of further
 * SpecialBean records. Unlike SpecialBean, this class does not implement Serializable.
 */
package com.jaltaren.haowan.ui.bean;

import com.hqf.app.common.model.Model3dBean;

import java.util.List;

/**
 * One special and the items it collects, plus related specials.
 */
public class SpecialDetailBean {
    private SpecialBean special;
    /**
     * Each list stays null until it is set, and the getters return the field as is, so readers
     * must check for null before iterating.
     */
    private List<Model3dBean> rollList;
    private List<Model3dBean> fingerList;
    private List<Model3dBean> wallpaperList;
    private List<Model3dBean> portraitList;
    /**
     * Related specials reuse SpecialBean, so each one can be passed on by itself as a Serializable
     * extra.
     */
    private List<SpecialBean> specialList;

    public SpecialBean getSpecial() {
        return special;
    }

    public void setSpecial(SpecialBean special) {
        this.special = special;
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

    public List<SpecialBean> getSpecialList() {
        return specialList;
    }

    public void setSpecialList(List<SpecialBean> specialList) {
        this.specialList = specialList;
    }
}
