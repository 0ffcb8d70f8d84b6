/*
 * Holds the two values of one ad setting. rate is text, so compare it as a string such as "1", not
 * as the number 1.
 */
package com.jaltaren.haowan.ui.bean;

/**
 * The ad setting of a scene: isHide 1 hides it; rate "0" never, "1" once a day, "2" every time.
 */
public class HomeAdDialogBean {
    private int isHide;
    private String rate;

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
