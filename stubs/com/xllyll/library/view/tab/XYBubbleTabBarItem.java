package com.xllyll.library.view.tab;

import android.graphics.drawable.Drawable;

/** Stand-in for the xllyll tab item: the title and icons of one tab of an {@link XYBubbleView}. */
public class XYBubbleTabBarItem {

    private String title;
    private Drawable icon;
    private Drawable selectIcon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getSelectIcon() {
        return selectIcon;
    }

    public void setSelectIcon(Drawable selectIcon) {
        this.selectIcon = selectIcon;
    }
}
