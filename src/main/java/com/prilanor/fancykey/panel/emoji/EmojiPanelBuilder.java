package com.prilanor.fancykey.panel.emoji;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

// SKELETON: to be written (issue 4)
public class EmojiPanelBuilder {
    private final Context context;

    public EmojiPanelBuilder(Context context) {
        this.context = context;
    }

    public ViewGroup build() {
        return new LinearLayout(context);
    }
}
