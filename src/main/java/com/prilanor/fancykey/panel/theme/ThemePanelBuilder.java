package com.prilanor.fancykey.panel.theme;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

// SKELETON: to be written (issue 4)
public class ThemePanelBuilder {
    private final Context context;

    public ThemePanelBuilder(Context context) {
        this.context = context;
    }

    public ViewGroup build() {
        return new LinearLayout(context);
    }
}
