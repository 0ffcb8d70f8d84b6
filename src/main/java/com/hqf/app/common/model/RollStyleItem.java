/*
 * A getter-setter bean. id is a boxed Integer that stays null when the payload has none, so code
 * opening the linked model must check it before unboxing.
 */
package com.hqf.app.common.model;

/**
 * A gravity icon style: the gravity model it opens, its name and cover.
 */
public class RollStyleItem {
    private Integer id;
    private String name;
    private String cover;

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
}
