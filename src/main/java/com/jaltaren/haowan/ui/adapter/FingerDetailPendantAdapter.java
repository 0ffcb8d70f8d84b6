/*
 * Pendant picker that builds a plain 60 dp square ImageView per resource; its 3 dp padding leaves
 * a ring where the background colour shows.
 */
package com.jaltaren.haowan.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hqf.app.common.model.Tp3dModelResource;
import com.xllyll.library.utils.ImageUtils;
import com.xllyll.library.utils.ViewUtils;

/**
 * The gravity screen's pendants (bubbles): one picture each, framed in orange when chosen.
 */
public class FingerDetailPendantAdapter extends BaseImageAdapter<Tp3dModelResource> {

    /**
     * Only passes the listener on to setOnItemClickListener.
     */
    public void setMagicFingerOnItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        ImageView view = new ImageView(parent.getContext());
        int size = ViewUtils.dp2px(parent.getContext(), 60);
        int pad = ViewUtils.dp2px(parent.getContext(), 3);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setPadding(pad, pad, pad, pad);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @Override
    protected void bind(View itemView, Tp3dModelResource item, int position) {
        // The colour is set on every bind, so a recycled view that showed a chosen item turns
        // transparent when bound to an unchosen one.
        itemView.setBackgroundColor(item.isChoose() ? Color.parseColor("#FF8C1A") : Color.TRANSPARENT);
        ImageUtils.load(itemView.getContext(), item.getImage(), (ImageView) itemView);
    }
}
