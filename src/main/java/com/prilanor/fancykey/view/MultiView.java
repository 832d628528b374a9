package com.prilanor.fancykey.view;

import android.widget.LinearLayout;

// SKELETON: to be written (issues 5, 9)
public class MultiView extends LinearLayout {
    public MultiView(MainActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
    }
}
