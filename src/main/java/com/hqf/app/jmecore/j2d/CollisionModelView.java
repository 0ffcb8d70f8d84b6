/*
 * An ImageView clipped to the largest circle that fits its bounds; the main image is
 * centre-cropped and an optional second bitmap is set as the view's foreground, so the clip covers
 * both.
 */
package com.hqf.app.jmecore.j2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A round icon of the collision world; the bubble image (its foreground) is drawn over it, inside
 * the same circle.
 */
public class CollisionModelView extends ImageView {
    private final Path circle = new Path();

    public CollisionModelView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setTopImageBitmap(Bitmap bitmap) {
        // Passing null clears the foreground.
        setForeground(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * Shows the picture file at path as the bubble.
     */
    public void setTopImageUrl(String path) {
        // decodeFile returns null for a missing or unreadable file, which clears the bubble.
        setTopImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    public void draw(Canvas canvas) {
        circle.reset();
        // The radius is half the shorter side: a 200 by 120 view gets a circle of radius 60
        // centred at (100, 60).
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        super.draw(canvas);
        canvas.restore();
    }
}
