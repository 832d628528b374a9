/*
 * Holds the tab icons and the selection indicator that FancyTabBar reads. The list is kept as
 * given, so later changes to it show up on the next setAdapter.
 */
package com.prilanor.fancykey.fancytabbar;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * The icons of a tab bar, one a tab in tab order, and the indicator under the selected tab.
 */
public class TabBarAdapter {
    private final List<Drawable> tabDrawables;
    private final Drawable indicator;

    public TabBarAdapter(List<Drawable> tabDrawables, Drawable indicator) {
        this.tabDrawables = tabDrawables;
        this.indicator = indicator;
    }

    public List<Drawable> getTabDrawables() {
        return tabDrawables;
    }

    public Drawable getIndicator() {
        return indicator;
    }
}
