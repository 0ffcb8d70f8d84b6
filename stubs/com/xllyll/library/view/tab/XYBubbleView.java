package com.xllyll.library.view.tab;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.xllyll.library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the xllyll bubble tab view: an {@link XYBubbleViewPager} above a tab bar with one
 * tab (icon over title) per item. The selected tab shows its select icon and follows the pager's
 * page; a tab click selects its page and is reported to the listener with the tab index.
 */
public class XYBubbleView extends LinearLayout {

    /** Told about tab clicks. */
    public interface OnBubbleViewClickListener {
        void onBubbleViewTabBarItemClick(Integer itemId, View v);
    }

    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFF999999;

    private final XYBubbleViewPager viewPager;
    private final LinearLayout tabBar;
    private final List<XYBubbleTabBarItem> items = new ArrayList<>();
    private OnBubbleViewClickListener listener;

    public XYBubbleView(Context context) {
        this(context, null);
    }

    public XYBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new XYBubbleViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dp2px(context, 56)));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public XYBubbleViewPager getViewPager() {
        return viewPager;
    }

    /** Builds one tab per item; the pages themselves come from the pager's adapter. */
    public void setItems(FragmentManager fragmentManager, List<XYBubbleTabBarItem> items) {
        this.items.clear();
        this.items.addAll(items);
        tabBar.removeAllViews();
        int iconSize = ViewUtils.dp2px(getContext(), 24);
        for (int i = 0; i < items.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(getContext()), new LayoutParams(iconSize, iconSize));
            TextView title = new TextView(getContext());
            title.setText(items.get(i).getTitle());
            title.setTextSize(11);
            tab.addView(title);
            final int index = i;
            tab.setOnClickListener(v -> {
                changgeIndex(index);
                if (listener != null) {
                    listener.onBubbleViewTabBarItemClick(index, v);
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showSelected(viewPager.getCurrentItem());
    }

    public void setOnBubbleViewClickListener(OnBubbleViewClickListener listener) {
        this.listener = listener;
    }

    /** Selects the tab and the pager page at index. */
    public void changgeIndex(int index) {
        viewPager.setCurrentItem(index);
        showSelected(index);
    }

    private void showSelected(int position) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabBar.getChildAt(i);
            XYBubbleTabBarItem item = items.get(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            ((ImageView) tab.getChildAt(0)).setImageDrawable(
                    selected && item.getSelectIcon() != null ? item.getSelectIcon() : item.getIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
