/*
 * Fills MoreListActivity's title, grid, empty text and ad container from the view tree and routes
 * the back control's clicks to onBackClicked. unbind reverses both steps, so neither side keeps
 * the other.
 */
package com.jaltaren.haowan.ui.lock;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltaren.haowan.R;

public class MoreListActivity_ViewBinding implements Unbinder {
  private MoreListActivity target;

  /**
   * Kept only so unbind can detach the back listener, which holds a reference to the activity.
   */
  private View listBackClickView;

  public MoreListActivity_ViewBinding(MoreListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreListActivity_ViewBinding(final MoreListActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'titleView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.list_empty, "field 'emptyView'", TextView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.list_ad, "field 'adView'", FrameLayout.class);
    // The back control has no field; it is looked up only so the click listener can be attached.
    view = Utils.findRequiredView(source, R.id.list_back, "method 'onBackClicked'");
    listBackClickView = view;
    // DebouncingOnClickListener ignores another click posted before the first one has been
    // handled, so a double tap calls onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MoreListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.listView = null;
    target.emptyView = null;
    target.adView = null;

    listBackClickView.setOnClickListener(null);
    listBackClickView = null;
  }
}
