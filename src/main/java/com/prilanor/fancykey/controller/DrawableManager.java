/*
 * Turns PNG files into drawables for the theme's views. create resolves a bare name in the
 * extracted theme folder and hands the file to createFromFile, which decodes it. The state-list
 * methods combine two such images so that a view switches between them by its state.
 */
package com.prilanor.fancykey.controller;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Makes drawables from the images of the extracted theme folder, named without ".png".
 */
public enum DrawableManager {
    INSTANCE;

    /** The theme image of that name, or null when the theme has none. */
    public Drawable create(String name) {
        // For example "key_bg" becomes key_bg.png inside EffectStorage.getThemePath(); until the
        // images are extracted there, the result is null.
        return createFromFile(new File(EffectStorage.getThemePath(), name + ".png"));
    }

    /** An image file as a drawable, or null when it is missing or no image. */
    public Drawable createFromFile(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // decodeFile answers null for a missing or undecodable file, and that null is passed on
        // rather than thrown.
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /** Shows the selected image while selected or pressed, the normal one otherwise. */
    public Drawable createStateListDrawable(String selectedName, String normalName) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable selected = create(selectedName);
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        // The state with no requirements matches every state, so it is added last; when several
        // entries match, the earlier one wins.
        drawable.addState(new int[0], create(normalName));
        return drawable;
    }

    public void createForImageView(ImageView view, String selectedName, String normalName) {
        view.setImageDrawable(createStateListDrawable(selectedName, normalName));
    }

    /**
     * A new drawable of the image each call. Images read from files carry no nine-patch chunk, so
     * this is a plain bitmap drawable.
     */
    public Drawable createUniqNinePatch(String name) {
        return create(name);
    }

    public void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
