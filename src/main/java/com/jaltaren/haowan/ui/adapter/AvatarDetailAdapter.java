/*
 * Reuses the wallpaper page view and binding, changing only the scaling so the whole portrait fits
 * in the page and is not cropped.
 */
package com.jaltaren.haowan.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page per portrait: its cover, whole, centred in the list.
 */
public class AvatarDetailAdapter extends WallpaperDetailAdapter {

    @Override
    protected View createItemView(ViewGroup parent) {
        // The cast holds because WallpaperDetailAdapter.createItemView returns an ImageView.
        ImageView image = (ImageView) super.createItemView(parent);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return image;
    }
}
