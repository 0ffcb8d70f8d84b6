/*
 * Connects WallpaperDetailsActivity to its layout. The constructor looks up five views by id and
 * stores them in the activity's fields. It then gives each of four buttons a debouncing click
 * listener that forwards to onViewClicked. unbind undoes this by clearing the fields and removing
 * the listeners, and it can succeed only once.
 */
package com.jaltaren.haowan.ui.lock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltaren.haowan.CenterRecyclerView;
import com.jaltaren.haowan.R;

public class WallpaperDetailsActivity_ViewBinding implements Unbinder {
    private WallpaperDetailsActivity target;

    private View view7f0a02d5;

    private View view7f0a00b4;

    private View view7f0a00b3;

    private View view7f0a00b2;

    @UiThread
    public WallpaperDetailsActivity_ViewBinding(WallpaperDetailsActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WallpaperDetailsActivity_ViewBinding(final WallpaperDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // string names the field in that error.
        target.specialTitle = Utils.findRequiredViewAsType(source, R.id.special_title, "field 'specialTitle'", TextView.class);
        target.specialText = Utils.findRequiredViewAsType(source, R.id.special_text, "field 'specialText'", TextView.class);
        target.imageIndex = Utils.findRequiredViewAsType(source, R.id.img_index, "field 'imageIndex'", TextView.class);
        target.page = Utils.findRequiredViewAsType(source, R.id.page, "field 'page'", LinearLayout.class);
        target.wallpaperList = Utils.findRequiredViewAsType(source, R.id.wallpaper_img, "field 'wallpaperList'", CenterRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.return_top, "method 'onViewClicked'");
        // view7f0a02d5 and the three similar fields keep each clicked view so that unbind can
        // remove its listener.
        view7f0a02d5 = view;
        // The debouncing listener suppresses rapid repeat clicks before forwarding, which keeps a
        // double tap from starting two actions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_wallpaper, "method 'onViewClicked'");
        view7f0a00b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_screen, "method 'onViewClicked'");
        view7f0a00b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_down, "method 'onViewClicked'");
        view7f0a00b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WallpaperDetailsActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.specialTitle = null;
        target.specialText = null;
        target.imageIndex = null;
        target.page = null;
        target.wallpaperList = null;

        // Removing the listeners drops their captured reference to the activity.
        view7f0a02d5.setOnClickListener(null);
        view7f0a02d5 = null;
        view7f0a00b4.setOnClickListener(null);
        view7f0a00b4 = null;
        view7f0a00b3.setOnClickListener(null);
        view7f0a00b3 = null;
        view7f0a00b2.setOnClickListener(null);
        view7f0a00b2 = null;
    }
}
