package com.hqf.app.jmecore.j2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * TODO(issue 9): a round icon with a bubble image over it.
 */
public class CollisionModelView extends ImageView {

    public CollisionModelView(Context context) {
        super(context);
    }

    public void setTopImageBitmap(Bitmap bitmap) {
    }

    public void setTopImageUrl(String url) {
    }
}
