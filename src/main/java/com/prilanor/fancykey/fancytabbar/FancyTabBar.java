package com.prilanor.fancykey.fancytabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.prilanor.fancykey.fancytabbar.listener.TabItemSelectedListener;

// SKELETON: to be written (issue 4)
public class FancyTabBar extends LinearLayout {
    public FancyTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TabBarAdapter adapter) {
    }

    public void setPrimaryItemIndex(int index) {
    }

    public void setSelectedIndex(int index) {
    }

    public void setTabItemSelectedListener(TabItemSelectedListener listener) {
    }
}
