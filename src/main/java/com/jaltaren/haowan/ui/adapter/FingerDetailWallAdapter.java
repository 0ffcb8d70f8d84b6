/*
 * Adds an upload prompt to the shared picker item for the first slot.
 */
package com.jaltaren.haowan.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hqf.app.common.model.Tp3dModelResource;

/**
 * The wallpapers of a model; slot 0 is the upload tile, which shows the picked picture once there
 * is one.
 */
public class FingerDetailWallAdapter extends ChosenImageAdapter {

    @Override
    protected void bind(View itemView, Tp3dModelResource item, int position) {
        super.bind(itemView, item, position);
        // The parent bind has already hidden the label, so it shows only at position 0 with no
        // image; once an image is set, the tile shows just the picture.
        if (position == 0 && item.getImage() == null) {
            TextView label = (TextView) ((FrameLayout) itemView).getChildAt(1);
            label.setText("上传");
            label.setVisibility(View.VISIBLE);
        }
    }
}
