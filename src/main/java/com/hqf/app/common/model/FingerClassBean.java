/*
 * A getter-setter bean for one particle style. The id is a boxed Integer, so it stays null when
 * the payload omits it; name and image are kept as given.
 */
package com.hqf.app.common.model;

/**
 * A particle style: the finger-magic model it opens, its name and picture.
 */
public class FingerClassBean {
    private Integer id;
    private String name;
    private String image;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
