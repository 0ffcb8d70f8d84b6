/*
 * Fills NewFingerDetailActivity's view fields from a layout and connects eleven clickable views to
 * its handlers. Eight of them call onTabClicked: the views with ids Wallpaper, Element and
 * Special, their wallpaper_layout, element_layout and special_layout containers, and btn_commit
 * and btn_cancel. Three call onViewClicked: tvSetWallpaper, tvSetting and ivBack. Each clickable
 * view is kept in its own private field so that unbind can detach its listener. unbind nulls the
 * activity's fields and may run only once.
 */
package com.jaltaren.haowan.ui.lock;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltaren.haowan.R;

public class NewFingerDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private NewFingerDetailActivity target;

  /**
   * This field and the ten below each hold one clickable view, captured in the constructor so
   * unbind can remove its listener.
   */
  private View view7f0a0025;

  private View view7f0a000b;

  private View view7f0a001f;

  private View view7f0a04e4;

  private View view7f0a0113;

  private View view7f0a0327;

  private View view7f0a008c;

  private View view7f0a008b;

  private View view7f0a047d;

  private View view7f0a047e;

  private View view7f0a01ca;

  public NewFingerDetailActivity_ViewBinding(NewFingerDetailActivity target) {
    // Uses the activity window's decor view as the search root, so binding must happen after the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public NewFingerDetailActivity_ViewBinding(final NewFingerDetailActivity target, View source) {
    this.target = target;

    // Plain lookups fill fields without listeners; any missing id or wrong view type fails here,
    // naming the field, rather than later at first use.
    target.recyclerViewBg = Utils.findRequiredViewAsType(source, R.id.recyclerViewBg, "field 'recyclerViewBg'", RecyclerView.class);
    target.recyclerViewElement = Utils.findRequiredViewAsType(source, R.id.recyclerViewElement, "field 'recyclerViewElement'", RecyclerView.class);
    target.recyclerViewSpecial = Utils.findRequiredViewAsType(source, R.id.recyclerViewSpecial, "field 'recyclerViewSpecial'", RecyclerView.class);
    target.viewSetting = Utils.findRequiredViewAsType(source, R.id.viewSetting, "field 'viewSetting'", ConstraintLayout.class);
    target.flAd = Utils.findRequiredViewAsType(source, R.id.flAd, "field 'flAd'", FrameLayout.class);
    target.tvCenterClick = Utils.findRequiredViewAsType(source, R.id.tvCenterClick, "field 'tvCenterClick'", TextView.class);
    // One local is reused for every clickable view, and each is copied to its own field before the
    // next lookup overwrites it.
    View view;
    // For each tab label, one lookup both fills the activity field and registers the onTabClicked
    // listener; the description names both for error messages.
    view = Utils.findRequiredView(source, R.id.Wallpaper, "field 'wallpaper' and method 'onTabClicked'");
    target.wallpaper = Utils.castView(view, R.id.Wallpaper, "field 'wallpaper'", TextView.class);
    view7f0a0025 = view;
    // Every listener forwards the clicked view itself, so the shared handler must branch on the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Element, "field 'element' and method 'onTabClicked'");
    target.element = Utils.castView(view, R.id.Element, "field 'element'", TextView.class);
    view7f0a000b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Special, "field 'special' and method 'onTabClicked'");
    target.special = Utils.castView(view, R.id.Special, "field 'special'", TextView.class);
    view7f0a001f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // The three line views and the background image are bound without listeners.
    target.Line = Utils.findRequiredViewAsType(source, R.id.wallpaper_line, "field 'Line'", TextView.class);
    target.LineElement = Utils.findRequiredViewAsType(source, R.id.element_line, "field 'LineElement'", TextView.class);
    target.LineSpecial = Utils.findRequiredViewAsType(source, R.id.special_line, "field 'LineSpecial'", TextView.class);
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'bgImageView'", ImageView.class);
    // The containers get a listener but no activity field, so a click on a label or on its
    // container reaches the same handler.
    view = Utils.findRequiredView(source, R.id.wallpaper_layout, "method 'onTabClicked'");
    view7f0a04e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.element_layout, "method 'onTabClicked'");
    view7f0a0113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.special_layout, "method 'onTabClicked'");
    view7f0a0327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // Commit and cancel also route to onTabClicked, not to onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onTabClicked'");
    view7f0a008c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onTabClicked'");
    view7f0a008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // These last three clickable views route to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tvSetWallpaper, "method 'onViewClicked'");
    view7f0a047d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetting, "method 'onViewClicked'");
    view7f0a047e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    view7f0a01ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewFingerDetailActivity target = this.target;
    // A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity with no references to the unbound views.
    target.recyclerViewBg = null;
    target.recyclerViewElement = null;
    target.recyclerViewSpecial = null;
    target.viewSetting = null;
    target.flAd = null;
    target.tvCenterClick = null;
    target.wallpaper = null;
    target.element = null;
    target.special = null;
    target.Line = null;
    target.LineElement = null;
    target.LineSpecial = null;
    target.bgImageView = null;

    // Each anonymous listener captures target, so detaching it removes the view's reference to the
    // activity.
    view7f0a0025.setOnClickListener(null);
    view7f0a0025 = null;
    view7f0a000b.setOnClickListener(null);
    view7f0a000b = null;
    view7f0a001f.setOnClickListener(null);
    view7f0a001f = null;
    view7f0a04e4.setOnClickListener(null);
    view7f0a04e4 = null;
    view7f0a0113.setOnClickListener(null);
    view7f0a0113 = null;
    view7f0a0327.setOnClickListener(null);
    view7f0a0327 = null;
    view7f0a008c.setOnClickListener(null);
    view7f0a008c = null;
    view7f0a008b.setOnClickListener(null);
    view7f0a008b = null;
    view7f0a047d.setOnClickListener(null);
    view7f0a047d = null;
    view7f0a047e.setOnClickListener(null);
    view7f0a047e = null;
    view7f0a01ca.setOnClickListener(null);
    view7f0a01ca = null;
  }
}
