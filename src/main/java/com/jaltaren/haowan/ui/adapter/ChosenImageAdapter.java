/*
 * Shared item for pickers of model resources. Each item is a 70 dp square frame whose 3 dp padding
 * lets the background colour show as a ring around a cropped image, with a hidden label on top.
 * bind uses the resource's choose flag for both the selected state and the ring colour. It hides
 * the label every time, so a recycled view never keeps a label a subclass showed.
 */
package com.jaltaren.haowan.ui.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqf.app.common.model.Tp3dModelResource;
import com.xllyll.library.utils.ImageUtils;
import com.xllyll.library.utils.ViewUtils;

/**
 * Square image items of a model's resources; a chosen item is selected and framed in orange.
 * Child 1 of each item is a label that subclasses may show over the image.
 */
public abstract class ChosenImageAdapter extends BaseImageAdapter<Tp3dModelResource> {

    /**
     * Only passes the listener on to setOnItemClickListener.
     */
    public void setMagicFingerOnItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        int size = ViewUtils.dp2px(parent.getContext(), 70);
        // With the frame background orange, this padding is the visible border.
        int frame = ViewUtils.dp2px(parent.getContext(), 3);
        FrameLayout item = new FrameLayout(parent.getContext());
        item.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        item.setPadding(frame, frame, frame, frame);
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView label = new TextView(parent.getContext());
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        // Added second, so it draws above the image and is child 1, which bind and subclasses
        // reach by index.
        item.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return item;
    }

    @Override
    protected void bind(View itemView, Tp3dModelResource item, int position) {
        FrameLayout frame = (FrameLayout) itemView;
        frame.setSelected(item.isChoose());
        // 0xFFFF8C1A is an opaque orange; unchosen items get a transparent background, so no ring
        // shows.
        frame.setBackgroundColor(item.isChoose() ? 0xFFFF8C1A : Color.TRANSPARENT);
        frame.getChildAt(1).setVisibility(View.GONE);
        ImageUtils.load(itemView.getContext(), item.getImage(), (ImageView) frame.getChildAt(0));
    }
}
