/*
 * Supplies a two-page ViewPager strip whose second page is the menu, inflated once in the
 * constructor; getMenuView and getTabBar both reach into that same view.
 */
package com.prilanor.fancykey.panel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.prilanor.fancykey.fancytabbar.FancyTabBar;

/**
 * The pages of the menu strip: page 1 is the menu (tab bar and down button), page 0 an empty
 * page the menu can be swiped away to.
 */
public class TabPagerAdapter extends PagerAdapter {
    private final View menuView;

    public TabPagerAdapter(Context context) {
        menuView = LayoutInflater.from(context).inflate(R.layout.keyboard_menu, null);
    }

    public View getMenuView() {
        return menuView;
    }

    public FancyTabBar getTabBar() {
        return (FancyTabBar) menuView.findViewById(R.id.tab_bar);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The menu view is reused, while page 0 gets a new blank view each time it is created.
        View view = position == 1 ? menuView : new View(container.getContext());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the page lets the menu view be added again later, since a view may have only
        // one parent.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so the check is plain identity.
        return view == object;
    }
}
