/*
 * Wires NewRollIconActivity to its layout: nineteen views are stored in the activity's fields, and
 * sixteen clickable views send their clicks to one of two handlers. The tabs, their row layouts,
 * the element sub-tabs and the commit and cancel buttons all call onTabClicked, which receives the
 * clicked view and must tell them apart by it. The wallpaper, lock-screen, back and setting
 * controls call onViewClicked. unbind nulls every field and detaches every listener, and may run
 * only once.
 */
package com.jaltaren.haowan.ui.lock;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hqf.app.jmecore.j2d.CollisionView;
import com.jaltaren.haowan.R;

public class NewRollIconActivity_ViewBinding implements Unbinder {
  private NewRollIconActivity target;

  /**
   * One reference per clicked view, kept only so unbind can remove its listener; each anonymous
   * listener holds the activity.
   */
  private View specialClickView;
  private View wallpaperClickView;
  private View elementClickView;
  private View pendantClickView;
  private View specialLayoutClickView;
  private View wallpaperLayoutClickView;
  private View elementLayoutClickView;
  private View pendantLayoutClickView;
  private View btnCommitClickView;
  private View btnCancelClickView;
  private View elementIconClickView;
  private View elementDefaultClickView;
  private View tvSetWallpaperClickView;
  private View tvSetLockClickView;
  private View ivBackClickView;
  private View tvSettingClickView;

  public NewRollIconActivity_ViewBinding(NewRollIconActivity target) {
    // The single-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NewRollIconActivity_ViewBinding(final NewRollIconActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. A layout change that drops one of these ids therefore fails when the screen opens, not
    // later through a null field.
    target.viewSetting = Utils.findRequiredViewAsType(source, R.id.viewSetting, "field 'viewSetting'", ConstraintLayout.class);
    target.recyclerViewBg = Utils.findRequiredViewAsType(source, R.id.recyclerViewBg, "field 'recyclerViewBg'", RecyclerView.class);
    // The Element tab is both a field and a click source: the view is found once, cast to TextView
    // for the field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.Element, "field 'elementView' and method 'onTabClicked'");
    target.elementView = Utils.castView(view, R.id.Element, "field 'elementView'", TextView.class);
    elementClickView = view;
    // Routes to onTabClicked with the clicked view; DebouncingOnClickListener drops another click
    // posted before this one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // The three underline views are fields only, with no listener; LineSpecial is looked up
    // further down.
    target.LineWallpaper = Utils.findRequiredViewAsType(source, R.id.wallpaper_line, "field 'LineWallpaper'", TextView.class);
    target.LineElement = Utils.findRequiredViewAsType(source, R.id.element_line, "field 'LineElement'", TextView.class);
    target.LinePendant = Utils.findRequiredViewAsType(source, R.id.Pendant_line, "field 'LinePendant'", TextView.class);
    // bgImageView, moreElement and the element and pendant lists are looked up without listeners.
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'bgImageView'", ImageView.class);
    target.moreElement = Utils.findRequiredViewAsType(source, R.id.more_element, "field 'moreElement'", LinearLayout.class);
    target.recyclerViewElement = Utils.findRequiredViewAsType(source, R.id.recyclerViewElement, "field 'recyclerViewElement'", RecyclerView.class);
    target.recyclerViewPendant = Utils.findRequiredViewAsType(source, R.id.recyclerViewPendant, "field 'recyclerViewPendant'", RecyclerView.class);
    target.LineSpecial = Utils.findRequiredViewAsType(source, R.id.special_line, "field 'LineSpecial'", TextView.class);
    target.recyclerViewSpecial = Utils.findRequiredViewAsType(source, R.id.recyclerViewSpecial, "field 'recyclerViewSpecial'", RecyclerView.class);
    // The Wallpaper tab follows the same find, cast, keep and listen steps as Element.
    view = Utils.findRequiredView(source, R.id.Wallpaper, "field 'wallpaper' and method 'onTabClicked'");
    target.wallpaper = Utils.castView(view, R.id.Wallpaper, "field 'wallpaper'", TextView.class);
    wallpaperClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // The Special tab is bound the same way and also reports to onTabClicked.
    view = Utils.findRequiredView(source, R.id.Special, "field 'special' and method 'onTabClicked'");
    target.special = Utils.castView(view, R.id.Special, "field 'special'", TextView.class);
    specialClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // flAd is a plain container field; nothing here fills it.
    target.flAd = Utils.findRequiredViewAsType(source, R.id.flAd, "field 'flAd'", FrameLayout.class);
    // element_icon and element_default are further onTabClicked sources with fields of their own,
    // so the handler sees them alongside the four main tabs.
    view = Utils.findRequiredView(source, R.id.element_icon, "field 'elementIcon' and method 'onTabClicked'");
    target.elementIcon = Utils.castView(view, R.id.element_icon, "field 'elementIcon'", TextView.class);
    elementIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.element_default, "field 'elementDef' and method 'onTabClicked'");
    target.elementDef = Utils.castView(view, R.id.element_default, "field 'elementDef'", TextView.class);
    elementDefaultClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // collisionView is typed as CollisionView; a different view class under this id makes the
    // lookup throw.
    target.collisionView = Utils.findRequiredViewAsType(source, R.id.collision_view, "field 'collisionView'", CollisionView.class);
    view = Utils.findRequiredView(source, R.id.Pendant, "field 'pendant' and method 'onTabClicked'");
    target.pendant = Utils.castView(view, R.id.Pendant, "field 'pendant'", TextView.class);
    pendantClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // The four row layouts have no field, so findRequiredView is used without a cast. Each click
    // reaches onTabClicked with the layout itself as the view, not the tab text inside it.
    view = Utils.findRequiredView(source, R.id.special_layout, "method 'onTabClicked'");
    specialLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallpaper_layout, "method 'onTabClicked'");
    wallpaperLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.element_layout, "method 'onTabClicked'");
    elementLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pendant_layout, "method 'onTabClicked'");
    pendantLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // Commit and cancel also go to onTabClicked, so that handler, not a separate one, must act on
    // them.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onTabClicked'");
    btnCommitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onTabClicked'");
    btnCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // From here on, the four controls have no field and report to onViewClicked instead.
    view = Utils.findRequiredView(source, R.id.tvSetWallpaper, "method 'onViewClicked'");
    tvSetWallpaperClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvSetLock reports to the same handler as tvSetWallpaper, so onViewClicked must check which
    // one was pressed.
    view = Utils.findRequiredView(source, R.id.tvSetLock, "method 'onViewClicked'");
    tvSetLockClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back arrow is not bound to finish here; leaving the screen depends on what onViewClicked
    // does with ivBack.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvSetting is found only so its listener can be attached.
    view = Utils.findRequiredView(source, R.id.tvSetting, "method 'onViewClicked'");
    tvSettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewRollIconActivity target = this.target;
    // A second call finds target null and throws IllegalStateException without touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object is still reachable.
    target.viewSetting = null;
    target.recyclerViewBg = null;
    target.elementView = null;
    target.LineWallpaper = null;
    target.LineElement = null;
    target.LinePendant = null;
    target.bgImageView = null;
    target.moreElement = null;
    target.recyclerViewElement = null;
    target.recyclerViewPendant = null;
    target.LineSpecial = null;
    target.recyclerViewSpecial = null;
    target.wallpaper = null;
    target.special = null;
    target.flAd = null;
    target.elementIcon = null;
    target.elementDef = null;
    target.collisionView = null;
    target.pendant = null;

    // Each listener is removed before its reference is dropped; a listener left on a view would
    // keep the activity reachable through that view.
    specialClickView.setOnClickListener(null);
    specialClickView = null;
    wallpaperClickView.setOnClickListener(null);
    wallpaperClickView = null;
    elementClickView.setOnClickListener(null);
    elementClickView = null;
    pendantClickView.setOnClickListener(null);
    pendantClickView = null;
    specialLayoutClickView.setOnClickListener(null);
    specialLayoutClickView = null;
    wallpaperLayoutClickView.setOnClickListener(null);
    wallpaperLayoutClickView = null;
    elementLayoutClickView.setOnClickListener(null);
    elementLayoutClickView = null;
    pendantLayoutClickView.setOnClickListener(null);
    pendantLayoutClickView = null;
    btnCommitClickView.setOnClickListener(null);
    btnCommitClickView = null;
    btnCancelClickView.setOnClickListener(null);
    btnCancelClickView = null;
    elementIconClickView.setOnClickListener(null);
    elementIconClickView = null;
    elementDefaultClickView.setOnClickListener(null);
    elementDefaultClickView = null;
    tvSetWallpaperClickView.setOnClickListener(null);
    tvSetWallpaperClickView = null;
    tvSetLockClickView.setOnClickListener(null);
    tvSetLockClickView = null;
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    tvSettingClickView.setOnClickListener(null);
    tvSettingClickView = null;
  }
}
