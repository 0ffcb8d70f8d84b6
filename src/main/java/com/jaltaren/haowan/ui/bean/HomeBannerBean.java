/*
 * Holds one banner. id and specialId are Integer, so they can be null. type is an int that
 * defaults to 0, which matches neither type 1 nor type 2.
 */
package com.jaltaren.haowan.ui.bean;

/**
 * A home banner: type 1 opens the special specialId, type 2 the web page url.
 */
public class HomeBannerBean {
    private Integer id;
    private String title;
    private String image;
    /**
     * Decides whether specialId or url is the one a tap should use.
     */
    private int type;
    private Integer specialId;
    private String url;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getSpecialId() {
        return specialId;
    }

    public void setSpecialId(Integer specialId) {
        this.specialId = specialId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
