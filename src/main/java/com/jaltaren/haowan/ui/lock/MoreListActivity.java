/*
 * Paging state is shared between the grid's scroll listener and the load callbacks. Reaching the
 * bottom raises loading and advances page; showItems or showFailure lowers it again. Subclasses
 * call setUp first, feed results through showItems and may raise pageCount and override loadPage.
 */
package com.jaltaren.haowan.ui.lock;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hqf.app.common.mvp.BasePresenter;
import com.hqf.app.common.mvp.MVPBaseActivity;
import com.hqf.yqad.OnAdLoadCallBack;
import com.hqf.yqad.csj.CsjBannerNativeAd;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.ui.adapter.CoverAdapter;

import java.util.List;
import java.util.function.Function;

/**
 * Base of the plain list screens the home tab's "更多" entries open: a title, a back control, a
 * grid of covers with names that asks for the next page when scrolled to its end, an empty state
 * and room for the banner ad.
 */
public abstract class MoreListActivity<V, P extends BasePresenter<V>, T> extends MVPBaseActivity<V, P> {
    @BindView(R.id.list_title)
    TextView titleView;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.list_empty)
    TextView emptyView;
    @BindView(R.id.list_ad)
    FrameLayout adView;

    protected CoverAdapter<T> adapter;
    protected int page = 1;
    /**
     * Stays 1 unless a subclass raises it, so the scroll listener never asks for page 2 on unpaged
     * lists.
     */
    protected int pageCount = 1;
    /**
     * True from the scroll that requests a page until that page's result or failure comes back; it
     * blocks duplicate requests while scroll events keep firing at the bottom.
     */
    private boolean loading;
    private CsjBannerNativeAd bannerAd;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_more_list;
    }

    @OnClick(R.id.list_back)
    public void onBackClicked(View view) {
        finish();
    }

    protected void setUp(String title, Function<T, String> cover, Function<T, String> name) {
        titleView.setText(title);
        adapter = new CoverAdapter<>(cover, name);
        // The tapped item is looked up by its position in the adapter's current data.
        adapter.setOnItemClickListener((a, view, position) -> onItemClick(adapter.getData().get(position)));
        listView.setLayoutManager(new GridLayoutManager(this, 3));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false only at the bottom. Example: on page 1 of 3 at
                // the bottom, loading is set and page 2 is requested; later scroll events are
                // ignored until that page lands.
                if (!loading && page < pageCount && !recyclerView.canScrollVertically(1)) {
                    loading = true;
                    loadPage(++page);
                }
            }
        });
    }

    protected abstract void onItemClick(T item);

    /** Asks for a further page; only paged lists have one. */
    protected void loadPage(int page) {
    }

    /** Adds a page of items (page 1 replaces the list); the empty state shows when none are left. */
    protected void showItems(List<T> items) {
        loading = false;
        if (page == 1) {
            adapter.getData().clear();
        }
        if (items != null) {
            adapter.getData().addAll(items);
        }
        // A null page still refreshes the list and updates the empty state, with nothing added.
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** A failed page can be asked for again; an empty list shows the empty state. */
    protected void showFailure() {
        if (loading) {
            loading = false;
            // Undoes the scroll listener's increment. Example: if page 2 fails, page returns to 1
            // and the next scroll to the bottom asks for page 2 again; a failure on the first page
            // leaves page unchanged.
            page--;
        }
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** Shows the banner ad stand-in above the list when the scene's ad is on. */
    protected void showAd(boolean show) {
        // The null check loads the ad only once per screen, even if a later page reports the ad as
        // on again.
        if (show && bannerAd == null) {
            adView.setVisibility(View.VISIBLE);
            bannerAd = new CsjBannerNativeAd(this, adView);
            bannerAd.executeCallback(new OnAdLoadCallBack() {
                @Override
                public void onLoadSuccess() {
                }

                @Override
                public void onLoadFailed() {
                    // Hides the container so a failed ad leaves no gap above the list.
                    adView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.onClearAd();
        }
        super.onDestroy();
    }
}
