/*
 * Connects MineFragment to its inflated layout: the constructor looks up each view by id, stores
 * typed references in the fragment's fields and gives eleven clickable views a debouncing listener
 * that forwards to onViewClicked. Views with no field still get listeners, and the click views are
 * kept here so unbind can reach them. unbind reverses all of this once: it clears the fragment's
 * fields, removes every listener and drops its own references, and a second call throws.
 */
package com.jaltaren.haowan.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltaren.haowan.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private MineFragment target;

  /**
   * Each view given a click listener is kept here so unbind can remove that listener even after
   * the fragment's fields are cleared.
   */
  private View fingerVideoClickView;
  private View fingerVideoBeginClickView;
  private View rollVideoClickView;
  private View rollVideoBeginClickView;
  private View stopWallpaperClickView;
  private View updateClickView;
  private View privacyClickView;
  private View userPrivacyClickView;
  private View disappearClickView;
  private View stopScreenClickView;
  private View qqClickView;

  /**
   * source is the root of the inflated layout; every lookup is required, so a layout missing any
   * of these ids fails here rather than on a later click.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // One lookup serves both the field and the listener; castView checks that the view is an
    // ImageView, and the description text names the field and the method for error messages.
    View view = Utils.findRequiredView(source, R.id.video_finger, "field 'fingerVideo' and method 'onViewClicked'");
    target.fingerVideo = Utils.castView(view, R.id.video_finger, "field 'fingerVideo'", ImageView.class);
    fingerVideoClickView = view;
    // The debouncing listener drops a repeat click that arrives before the main thread has
    // re-enabled clicks, so a fast double tap reaches onViewClicked once; the block is shared by
    // all debouncing listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.video_finger_begin, "field 'fingerVideoBegin' and method 'onViewClicked'");
    target.fingerVideoBegin = Utils.castView(view, R.id.video_finger_begin, "field 'fingerVideoBegin'", ImageView.class);
    fingerVideoBeginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.video_roll, "field 'rollVideo' and method 'onViewClicked'");
    target.rollVideo = Utils.castView(view, R.id.video_roll, "field 'rollVideo'", ImageView.class);
    rollVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.video_roll_begin, "field 'rollVideoBegin' and method 'onViewClicked'");
    target.rollVideoBegin = Utils.castView(view, R.id.video_roll_begin, "field 'rollVideoBegin'", ImageView.class);
    rollVideoBeginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.stop_wallpaper, "field 'stopWallpaper' and method 'onViewClicked'");
    target.stopWallpaper = Utils.castView(view, R.id.stop_wallpaper, "field 'stopWallpaper'", TextView.class);
    stopWallpaperClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.update, "field 'update' and method 'onViewClicked'");
    target.update = Utils.castView(view, R.id.update, "field 'update'", TextView.class);
    updateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.privacy, "field 'privacy' and method 'onViewClicked'");
    target.privacy = Utils.castView(view, R.id.privacy, "field 'privacy'", TextView.class);
    privacyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.user, "field 'userPrivacy' and method 'onViewClicked'");
    target.userPrivacy = Utils.castView(view, R.id.user, "field 'userPrivacy'", TextView.class);
    userPrivacyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // These three ids have click handling but no field, so only the listener and the click view
    // are kept.
    view = Utils.findRequiredView(source, R.id.disappear, "method 'onViewClicked'");
    disappearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.stop_screen, "method 'onViewClicked'");
    stopScreenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.qq, "method 'onViewClicked'");
    qqClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the rest of the teardown.
    MineFragment target = this.target;
    // Bindings can be cleared only once; calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view without holding on to the old views.
    target.headImg = null;
    target.userName = null;
    target.fingerVideo = null;
    target.fingerVideoBegin = null;
    target.rollVideo = null;
    target.rollVideoBegin = null;
    target.stopWallpaper = null;
    target.update = null;
    target.privacy = null;
    target.userPrivacy = null;

    // Each listener captured target, so removing the listeners drops their reference to the
    // fragment; the click views are cleared as well.
    fingerVideoClickView.setOnClickListener(null);
    fingerVideoClickView = null;
    fingerVideoBeginClickView.setOnClickListener(null);
    fingerVideoBeginClickView = null;
    rollVideoClickView.setOnClickListener(null);
    rollVideoClickView = null;
    rollVideoBeginClickView.setOnClickListener(null);
    rollVideoBeginClickView = null;
    stopWallpaperClickView.setOnClickListener(null);
    stopWallpaperClickView = null;
    updateClickView.setOnClickListener(null);
    updateClickView = null;
    privacyClickView.setOnClickListener(null);
    privacyClickView = null;
    userPrivacyClickView.setOnClickListener(null);
    userPrivacyClickView = null;
    disappearClickView.setOnClickListener(null);
    disappearClickView = null;
    stopScreenClickView.setOnClickListener(null);
    stopScreenClickView = null;
    qqClickView.setOnClickListener(null);
    qqClickView = null;
  }
}
