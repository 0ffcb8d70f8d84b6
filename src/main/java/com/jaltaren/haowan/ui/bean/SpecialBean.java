/*
 * Plain mutable record of a special that can go into an Intent or Bundle extra as Serializable;
 * each getter returns what its setter was last given.
 */
package com.jaltaren.haowan.ui.bean;

import java.io.Serializable;

/**
 * A special (专题): a themed collection with its cover and introduction.
 */
public class SpecialBean implements Serializable {
    /**
     * Integer rather than int, so a missing id reads as null; unboxing that null into an int would
     * throw.
     */
    private Integer id;
    private String name;
    private String cover;
    private String introduce;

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

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
