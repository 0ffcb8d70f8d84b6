/*
 * An id-and-name pair for one column; id is an Integer, so it is null until set.
 */
package com.jaltaren.haowan.ui.bean;

/**
 * A column of a category (the left list of the classification tab).
 */
public class LeftBean {
    private Integer id;
    private String name;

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
}
