/*
 * Holds the four resource lists of one model, each a list of Tp3dModelResource that the picker
 * adapters can show.
 */
package com.jaltaren.haowan.ui.bean;

import com.hqf.app.common.model.Tp3dModelResource;

import java.util.List;

/**
 * The parts a finger-magic or gravity model offers: wallpapers, elements, effects and pendants.
 */
public class ModelDetailBean {
    private List<Tp3dModelResource> elementList;
    private List<Tp3dModelResource> wallpaperList;
    private List<Tp3dModelResource> dynamicList;
    private List<Tp3dModelResource> pendantList;

    /**
     * Getters return the stored lists, so a change to a resource's choose flag through an adapter
     * is seen here too.
     */
    public List<Tp3dModelResource> getElementList() {
        return elementList;
    }

    public void setElementList(List<Tp3dModelResource> elementList) {
        this.elementList = elementList;
    }

    public List<Tp3dModelResource> getWallpaperList() {
        return wallpaperList;
    }

    public void setWallpaperList(List<Tp3dModelResource> wallpaperList) {
        this.wallpaperList = wallpaperList;
    }

    public List<Tp3dModelResource> getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(List<Tp3dModelResource> dynamicList) {
        this.dynamicList = dynamicList;
    }

    public List<Tp3dModelResource> getPendantList() {
        return pendantList;
    }

    public void setPendantList(List<Tp3dModelResource> pendantList) {
        this.pendantList = pendantList;
    }
}
