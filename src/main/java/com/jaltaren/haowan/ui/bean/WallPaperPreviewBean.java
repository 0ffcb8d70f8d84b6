/*
 * Plain mutable record of an id, a name and a cover; the id is boxed, so it is null until set, and
 * nothing is validated.
 */
package com.jaltaren.haowan.ui.bean;

/**
 * An icon wallpaper offered as a background in the 2D gravity preview.
 */
public class WallPaperPreviewBean {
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
