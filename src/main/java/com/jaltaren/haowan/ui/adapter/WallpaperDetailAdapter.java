/*
 * Full-page wallpaper list: each item is an ImageView that matches its parent in both directions,
 * cropped to fill, and bound to the model's cover.
 */
package com.jaltaren.haowan.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hqf.app.common.model.Model3dBean;
import com.xllyll.library.utils.ImageUtils;

/**
 * One page per wallpaper: its cover filling the whole list.
 */
public class WallpaperDetailAdapter extends BaseImageAdapter<Model3dBean> {

    @Override
    protected View createItemView(ViewGroup parent) {
        ImageView image = new ImageView(parent.getContext());
        // Matching the parent on both axes gives one wallpaper per list-sized page;
        // AvatarDetailAdapter keeps this size and changes only the scaling.
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    @Override
    protected void bind(View itemView, Model3dBean item, int position) {
        ImageUtils.load(itemView.getContext(), item.getCover(), (ImageView) itemView);
    }
}
