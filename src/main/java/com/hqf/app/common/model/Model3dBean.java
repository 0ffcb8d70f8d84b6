/*
 * A Serializable bean, so a whole model and its resource list can go through Java serialization in
 * one piece, since Tp3dModelResource is Serializable too. The id is boxed and can stay null.
 * modelType, locked, count and modelTextureCount are primitives that read 0 when a payload leaves
 * them out.
 */
package com.hqf.app.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * One catalogue model: a wallpaper, portrait, finger-magic or gravity item. modelType 2 is a 2D
 * gravity model, 3 a 3D one, 4 a lock-screen model made on the device; count is how many bodies
 * the scene shows, modelTextureCount how many textures its resources hold.
 */
public class Model3dBean implements Serializable {
    private Integer id;
    private String name;
    private String cover;
    private int modelType;
    /**
     * Kept as the int it arrives as; this class gives its values no meaning.
     */
    private int locked;
    private int count;
    private int modelTextureCount;
    /**
     * Holds the model's files in the order given. It is null, not empty, until set, so callers
     * must check before iterating.
     */
    private List<Tp3dModelResource> tp3dModelResourceList;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getModelTextureCount() {
        return modelTextureCount;
    }

    public void setModelTextureCount(int modelTextureCount) {
        this.modelTextureCount = modelTextureCount;
    }

    public List<Tp3dModelResource> getTp3dModelResourceList() {
        return tp3dModelResourceList;
    }

    public void setTp3dModelResourceList(List<Tp3dModelResource> tp3dModelResourceList) {
        this.tp3dModelResourceList = tp3dModelResourceList;
    }
}
