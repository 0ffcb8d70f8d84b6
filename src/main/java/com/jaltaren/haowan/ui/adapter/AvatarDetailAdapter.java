package com.jaltaren.haowan.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hqf.app.common.model.Model3dBean;

/**
 * TODO(issue 6): full-page image items.
 */
public class AvatarDetailAdapter extends BaseImageAdapter<Model3dBean> {

    @Override
    protected View createItemView(ViewGroup parent) {
        return new ImageView(parent.getContext());
    }

    @Override
    protected void bind(View itemView, Model3dBean item, int position) {
    }
}
