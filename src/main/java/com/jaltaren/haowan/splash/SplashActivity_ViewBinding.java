/*
 * Binds SplashActivity's annotated view fields to views found by id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * one takes any root view.
 */
package com.jaltaren.haowan.splash;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltaren.haowan.R;
import com.jaltaren.haowan.widget.EmptyControlVideo;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the id is missing or the view has
    // another type.
    target.clParentView = Utils.findRequiredViewAsType(source, R.id.clParentView, "field 'clParentView'", ConstraintLayout.class);
    target.tvLogoBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'tvLogoBottom'", LinearLayout.class);
    target.tvBtnInto = Utils.findRequiredViewAsType(source, R.id.tvBtnInto, "field 'tvBtnInto'", TextView.class);
    target.flAdContentView = Utils.findRequiredViewAsType(source, R.id.flAdContentView, "field 'flAdContentView'", FrameLayout.class);
    target.flWelcomeVideo = Utils.findRequiredViewAsType(source, R.id.flWelcomeVideo, "field 'flWelcomeVideo'", FrameLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", EmptyControlVideo.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A null target means unbind already ran, so a second call throws; clearing target first makes
    // this check work on repeat calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds its views after unbinding.
    target.clParentView = null;
    target.tvLogoBottom = null;
    target.tvBtnInto = null;
    target.flAdContentView = null;
    target.flWelcomeVideo = null;
    target.videoPlayer = null;
  }
}
