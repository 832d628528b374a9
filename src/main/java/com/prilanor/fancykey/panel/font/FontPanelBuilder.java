package com.prilanor.fancykey.panel.font;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

// SKELETON: to be written (issue 4)
public class FontPanelBuilder {
    private final Context context;

    public FontPanelBuilder(Context context) {
        this.context = context;
    }

    public ViewGroup build() {
        return new LinearLayout(context);
    }
}
