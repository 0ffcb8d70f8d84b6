/*
 * Binds a ClassificationFragment's view fields to views found under a given root view, sends
 * clicks on eight of those views to the fragment's onViewClicked, and undoes all of it in unbind.
 * The constructor looks up each view by resource id with ButterKnife's required lookups; the
 * quoted description strings name the field or method in the error raised when a view is absent or
 * has the wrong type. Every clickable view is also kept in a field of this class so unbind can
 * detach its listener later. unbind may run only once, because a second call finds target cleared
 * and throws.
 */
package com.jaltaren.haowan.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltaren.haowan.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ClassificationFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; a null value is how unbind tells that the bindings were
   * already cleared.
   */
  private ClassificationFragment target;

  /**
   * Each of these eight fields keeps one clicked view so unbind can remove its listener; the four
   * assigned from the _btn ids have no matching fragment field and exist only for this.
   */
  private View view2131296531;

  private View view2131296533;

  private View view2131296535;

  private View view2131296537;

  private View view2131296529;

  private View view2131296530;

  private View view2131296532;

  private View view2131296534;

  public ClassificationFragment_ViewBinding(final ClassificationFragment target, View source) {
    this.target = target;

    // These three views are only assigned to the fragment; they get no click listener and so need
    // no field here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rightRecyclerView = Utils.findRequiredViewAsType(source, R.id.class_right, "field 'rightRecyclerView'", RecyclerView.class);
    target.leftRecyclerView = Utils.findRequiredViewAsType(source, R.id.class_left, "field 'leftRecyclerView'", RecyclerView.class);
    View view;
    // One lookup serves two uses: the same view is stored in fingerClass and given a click
    // listener, which is why the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.class_finger, "field 'fingerClass' and method 'onViewClicked'");
    target.fingerClass = Utils.castView(view, R.id.class_finger, "field 'fingerClass'", TextView.class);
    view2131296531 = view;
    // Every listener in this constructor calls the same onViewClicked with the clicked view, so
    // the fragment has to tell the eight sources apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fingerLine = Utils.findRequiredViewAsType(source, R.id.finger_line, "field 'fingerLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.class_magic, "field 'magicClass' and method 'onViewClicked'");
    target.magicClass = Utils.castView(view, R.id.class_magic, "field 'magicClass'", TextView.class);
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.magicLine = Utils.findRequiredViewAsType(source, R.id.magic_line, "field 'magicLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.class_wallpaper, "field 'wallpaperClass' and method 'onViewClicked'");
    target.wallpaperClass = Utils.castView(view, R.id.class_wallpaper, "field 'wallpaperClass'", TextView.class);
    view2131296537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wallpaperLine = Utils.findRequiredViewAsType(source, R.id.wallpaper_line, "field 'wallpaperLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.class_head, "field 'headClass' and method 'onViewClicked'");
    target.headClass = Utils.castView(view, R.id.class_head, "field 'headClass'", TextView.class);
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headLine = Utils.findRequiredViewAsType(source, R.id.head_line, "field 'headLine'", TextView.class);
    // A click-only binding: the view is kept here for unbind but never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.class_finger_btn, "method 'onViewClicked'");
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_head_btn, "method 'onViewClicked'");
    view2131296530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_magic_btn, "method 'onViewClicked'");
    view2131296532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_wallpaper_btn, "method 'onViewClicked'");
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassificationFragment target = this.target;
    // Reading into a local and checking it first makes a repeated unbind fail fast instead of
    // clearing fields on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rightRecyclerView = null;
    target.leftRecyclerView = null;
    target.fingerClass = null;
    target.fingerLine = null;
    target.magicClass = null;
    target.magicLine = null;
    target.wallpaperClass = null;
    target.wallpaperLine = null;
    target.headClass = null;
    target.headLine = null;

    // Removing each listener drops the anonymous listener that holds a reference to the fragment,
    // so the views no longer keep it reachable after unbind.
    view2131296531.setOnClickListener(null);
    view2131296531 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    view2131296530.setOnClickListener(null);
    view2131296530 = null;
    view2131296532.setOnClickListener(null);
    view2131296532 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
  }
}
