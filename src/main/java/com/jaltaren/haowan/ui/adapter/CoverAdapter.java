/*
 * A generic cover-and-name list. The caller passes two functions that read the image address and
 * the caption from any item type, so one adapter serves several kinds of bean.
 */
package com.jaltaren.haowan.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltaren.haowan.R;
import com.xllyll.library.utils.ImageUtils;

import java.util.function.Function;

/**
 * Shows each item as its cover picture over its name (item_cover); the functions read the cover
 * url and the name from an item.
 */
public class CoverAdapter<T> extends BaseImageAdapter<T> {
    private final Function<T, String> cover;
    private final Function<T, String> name;

    public CoverAdapter(Function<T, String> cover, Function<T, String> name) {
        this.cover = cover;
        this.name = name;
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        // Inflated against the parent but not attached, so item_cover's layout params apply and
        // the RecyclerView attaches the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cover, parent, false);
    }

    @Override
    protected void bind(View itemView, T item, int position) {
        // Both functions run on every bind, so they see the item as it is at that time.
        ImageUtils.load(itemView.getContext(), cover.apply(item), itemView.findViewById(R.id.item_cover));
        ((TextView) itemView.findViewById(R.id.item_name)).setText(name.apply(item));
    }
}
