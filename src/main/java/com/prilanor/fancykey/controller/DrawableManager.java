package com.prilanor.fancykey.controller;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

// SKELETON: to be written (issue 4)
public enum DrawableManager {
    INSTANCE;

    public Drawable create(String name) {
        return new ColorDrawable(0xFF888888);
    }

    public Drawable createStateListDrawable(String selectedName, String normalName) {
        return create(normalName);
    }

    public void createForImageView(ImageView view, String selectedName, String normalName) {
        view.setImageDrawable(createStateListDrawable(selectedName, normalName));
    }

    public Drawable createUniqNinePatch(String name) {
        return create(name);
    }

    public void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
