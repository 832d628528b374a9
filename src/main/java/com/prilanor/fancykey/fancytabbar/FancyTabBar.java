/*
 * Builds one ImageView tab per adapter icon and handles their clicks itself. A click selects the
 * tab by its child index and then reports that index to the listener. setSelectedIndex does the
 * same marking without the report, for code that changes the tab itself. The children must be the
 * adapter's tabs only, since child index and tab index are treated as the same number.
 */
package com.prilanor.fancykey.fancytabbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilanor.fancykey.fancytabbar.listener.TabItemSelectedListener;

/**
 * A row of icon tabs, its children in tab order. The selected tab shows its icon's selected
 * state over the indicator.
 */
public class FancyTabBar extends LinearLayout implements View.OnClickListener {
    private TabBarAdapter adapter;
    private TabItemSelectedListener listener;

    public FancyTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the tabs with one equally wide tab for each of the adapter's icons. */
    public void setAdapter(TabBarAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (Drawable drawable : adapter.getTabDrawables()) {
            ImageView tab = new ImageView(getContext());
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            tab.setImageDrawable(drawable);
            tab.setOnClickListener(this);
            // A width of 0 with weight 1 splits the bar's width evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setPrimaryItemIndex(int index) {
        setSelectedIndex(index);
    }

    /** Marks the tab selected without telling the listener. */
    public void setSelectedIndex(int index) {
        // The indicator is taken off every tab before it is set on one, as a drawable serves one
        // view at a time.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
            getChildAt(i).setBackground(null);
        }
        // The index must be one of the tabs; for any other index getChildAt returns null.
        getChildAt(index).setBackground(adapter.getIndicator());
    }

    public void setTabItemSelectedListener(TabItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View tab) {
        // A click made by LRKeyboardController through performClick arrives here too, so it also
        // notifies the listener.
        int index = indexOfChild(tab);
        setSelectedIndex(index);
        if (listener != null) {
            listener.onTabItemSelected(index);
        }
    }
}
