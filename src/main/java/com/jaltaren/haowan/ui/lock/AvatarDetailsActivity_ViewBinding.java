/*
 * Fills AvatarDetailsActivity's annotated view fields from a layout and routes clicks on the close
 * and download views to onViewClicked. Those two clicked views are also kept in private fields so
 * that unbind can detach their listeners. unbind clears everything and may run only once per
 * binding.
 */
package com.jaltaren.haowan.ui.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltaren.haowan.CenterRecyclerView;
import com.jaltaren.haowan.R;

public class AvatarDetailsActivity_ViewBinding implements Unbinder {
  private AvatarDetailsActivity target;

  private View view7f0a00ca;

  private View view7f0a0100;

  public AvatarDetailsActivity_ViewBinding(AvatarDetailsActivity target) {
    // Binds against the activity window's decor view, so it must run after the content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  public AvatarDetailsActivity_ViewBinding(final AvatarDetailsActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing or the view has another type;
    // the string names the field in that error.
    target.specialText = Utils.findRequiredViewAsType(source, R.id.special_text, "field 'specialText'", TextView.class);
    target.specialTitle = Utils.findRequiredViewAsType(source, R.id.special_title, "field 'specialTitle'", TextView.class);
    target.imgIndex = Utils.findRequiredViewAsType(source, R.id.img_index, "field 'imgIndex'", TextView.class);
    target.headImgList = Utils.findRequiredViewAsType(source, R.id.head_pic, "field 'headImgList'", CenterRecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    view7f0a00ca = view;
    // The debouncing listener filters out rapid repeat clicks before doClick forwards the view to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_img, "field 'DownloadImg' and method 'onViewClicked'");
    target.DownloadImg = Utils.castView(view, R.id.down_img, "field 'DownloadImg'", TextView.class);
    view7f0a0100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AvatarDetailsActivity target = this.target;
    // target is nulled below, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.specialText = null;
    target.specialTitle = null;
    target.imgIndex = null;
    target.headImgList = null;
    target.close = null;
    target.DownloadImg = null;

    // Removing the listeners drops their captured reference to the activity.
    view7f0a00ca.setOnClickListener(null);
    view7f0a00ca = null;
    view7f0a0100.setOnClickListener(null);
    view7f0a0100 = null;
  }
}
