/*
 * Fills BeanFragment's four view fields by id from the inflated layout, and sets them back to null
 * on unbind. findRequiredViewAsType is given each field name so that its error can name the field
 * when a view is missing or has the wrong type.
 */
package com.jaltaren.haowan.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltaren.haowan.R;

public class BeanFragment_ViewBinding implements Unbinder {
  private BeanFragment target;

  public BeanFragment_ViewBinding(final BeanFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.bean_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.bannerList = Utils.findRequiredViewAsType(source, R.id.bean_banner, "field 'bannerList'", RecyclerView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.bean_empty, "field 'emptyText'", TextView.class);
    target.sections = Utils.findRequiredViewAsType(source, R.id.bean_sections, "field 'sections'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BeanFragment target = this.target;
    // unbind works only once: target is cleared first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references to the views, even while the fragment object
    // stays alive.
    target.refreshLayout = null;
    target.bannerList = null;
    target.emptyText = null;
    target.sections = null;
  }
}
