package com.prilanor.fancykey.view;

import android.content.Context;
import android.view.View;

// SKELETON: to be written (issue 5)
public class NumberRowKeyboardView extends View {
    private final NumberRowHandler handler = new NumberRowHandler(this);
    private boolean destroyed;

    public NumberRowKeyboardView(Context context) {
        super(context);
    }

    boolean isDestroyed() {
        return destroyed;
    }
}
