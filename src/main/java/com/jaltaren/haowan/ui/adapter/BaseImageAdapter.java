/*
 * Base RecyclerView adapter. Subclasses say how to build an item view and how to fill it, and this
 * class owns the list, its count and the click wiring done on each bind.
 */
package com.jaltaren.haowan.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items, each shown by one item view; a tap on an item tells the
 * listener its position. setNewInstance shows the given list itself, so changes made to it show
 * after notifyDataSetChanged.
 */
public abstract class BaseImageAdapter<T> extends RecyclerView.Adapter<BaseImageAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(BaseImageAdapter<?> adapter, View view, int position);
    }

    protected List<T> data = new ArrayList<>();
    private OnItemClickListener listener;

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public void setNewInstance(List<T> list) {
        // A null list becomes an empty one, so getItemCount needs no check. A non-null list is
        // kept as given, not copied.
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; edits to it show only after notifyDataSetChanged.
     */
    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    protected abstract View createItemView(ViewGroup parent);

    protected abstract void bind(View itemView, T item, int position);

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(createItemView(parent));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        bind(holder.itemView, data.get(position), position);
        // The listener field is read at tap time, so a listener set after binding still gets
        // clicks; with none set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(this, v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
