package com.jaltaren.haowan.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hqf.app.common.model.Tp3dModelResource;

/**
 * TODO(issue 8/9): image items marked when chosen.
 */
public class FingerDetailSpecialAdapter extends BaseImageAdapter<Tp3dModelResource> {

    public void setMagicFingerOnItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return new ImageView(parent.getContext());
    }

    @Override
    protected void bind(View itemView, Tp3dModelResource item, int position) {
    }
}
